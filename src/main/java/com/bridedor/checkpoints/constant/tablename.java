/*
 * SQLite table names for queries; each value is the name to match, since several field names
 * differ from it, for example crossway_requets holds crossway_requests.
 */
package com.bridedor.checkpoints.constant;

public interface tablename  {
         String checkpoint = "checkpoints";
         String checkpoints_cities = "checkpoint_cities";
         String cities = "cities";
         String news = "news";
         String crossway_requets = "crossway_requests";
         String crossing_time_service = "crossing_time_service";
         /**
          * Holds checkpoint_ids_types, the table created by create_allowedIds_vehicleType.
          */
         String allowedIds_vehcileType = "checkpoint_ids_types";
         String inquires = "inquires";
         String images = "images";
         String images_maps = "images_maps";
         String images_announcement = "images_announcement";
         String announcement = "announcement";
         String password_resets = "password_resets";
         String users = "users";
         String setting = "setting";
         String incidents_types  ="incidents_types";
         /**
          * crossing_way holds crossways, the table created by create_crossways.
          */
         String crossing_way = "crossways";
         String entrance = "entrance";
         String entrances_checkpoint = "entrances_checkpoint";
    }
