/*
 * Column keys for checkpoint rows, matching the checkpoints table DDL in IntSqlStatement.
 */
package com.bridedor.checkpoints.constant;

public interface CheckPointConstants {
    String id = "id";
    String name = "name";
    String crossing_time = "crossing_time";
    String allowed_ids = "allowed_ids";
    String vehicle_types = "vehicle_types";
    String radius = "radius";
    String status = "status";
    String latitude = "latitude";
    String longitude = "longitude";
    String city_id = "city_id";
    String active = "active";
    /**
     * The field is c_type, but its value is type, the checkpoints column name.
     */
    String c_type = "type";
    String updated_at = "updated_at";
    String created_at = "created_at";
    /**
     * time is not a checkpoints column; it appears in crossing_time_service and crossways.
     */
    String time = "time";
}
