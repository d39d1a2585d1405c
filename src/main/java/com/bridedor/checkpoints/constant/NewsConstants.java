/*
 * Column keys for news rows, matching the news table in IntSqlStatement.
 */
package com.bridedor.checkpoints.constant;

public interface NewsConstants {
    String id = "id";
    String title = "title";
    String content = "content";
    String city_id = "city_id";
    String checkpoint_id = "checkpoint_id";
    String active = "active";
    String custom_location = "custom_location";
    String updated_at = "updated_at";
    String created_at = "created_at";

    /**
     * Unlike the keys above, images names no column of the news table.
     */
    String images = "images";

}
