/*
 * Column keys for city rows, matching the cities table in IntSqlStatement.
 */
package com.bridedor.checkpoints.constant;

public  interface CitiesConstants {
    String id = "id";
    String name = "name";
    String active = "active";
    /*cities fields */
    String updated_at = "updated_at";
    String created_at = "created_at";
}
