/*
 * Column keys for announcement rows, matching the announcement table columns in IntSqlStatement.
 */
package com.bridedor.checkpoints.constant;

public interface AnnouncementConstants {
    String id = "id";
    String title = "title";
    String content = "content";
    String active = "active";
    String seen = "seen";
    String updated_at = "updated_at";
    String created_at = "created_at";
}
