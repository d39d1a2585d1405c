/*
 * Defines the app's local SQLite schema through an SQLiteOpenHelper. The framework calls onCreate
 * the first time the database is opened, and onUpgrade when the stored schema version is lower
 * than the declared one. onCreate builds fifteen tables, then seeds four pairs of allowed IDs and
 * vehicle types through the private insert helper. onUpgrade drops those same fifteen tables and
 * rebuilds them by calling onCreate, so an upgrade throws away every locally cached row instead of
 * migrating it.
 */
package com.bridedor.checkpoints.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQliteController {
    /**
     * Only this nested helper holds logic; callers construct it with a Context and open the
     * database through the inherited getReadableDatabase or getWritableDatabase.
     */
    public static class DBInfo extends SQLiteOpenHelper {
        /**
         * Raising this number makes the next open run onUpgrade, which wipes and recreates every
         * table. Lowering it below the installed version sends SQLiteOpenHelper down its downgrade
         * path, which this class does not override.
         */
        private static final int Version = 40;
        private static final String DBName = "MashiDB";
        /**
         * Joined with a table name in onUpgrade; IF EXISTS lets the drop succeed even when a table
         * is missing, for example after an earlier onCreate stopped part way.
         */
        private String DROP_TABLE = "DROP TABLE IF EXISTS ";
        public DBInfo(Context context) {
            super(context, DBName, null, Version);
        }

        @Override
        public void onCreate(SQLiteDatabase sql) {
            try {
                // SQLite reads declared types such as int(10) and varchar(191) only as type
                // affinities and does not enforce the lengths; most columns here, latitude and
                // longitude included, hold text.
                sql.execSQL("CREATE TABLE checkpoints(id int(10) NOT NULL, name varchar(191) DEFAULT NULL, crossing_time varchar(40) DEFAULT NULL, allowed_ids varchar(40) DEFAULT NULL, vehicle_types varchar(40) DEFAULT NULL, radius varchar(40) DEFAULT NULL, status varchar(40) DEFAULT NULL,latitude varchar(40) default null,longitude varchar(40) default null,city_id int(11) NOT NULL,active tinyint(1) NOT NULL DEFAULT '1',type varchar(11) default null,created_at varchar(40) NULL DEFAULT NULL,updated_at varchar(40) NULL DEFAULT NULL);");
                sql.execSQL("CREATE TABLE cities(`id` int(10) NOT NULL,`name` varchar(191) NOT NULL UNIQUE, `active` tinyint(1) NOT NULL DEFAULT '1',`created_at` varchar(40) NULL DEFAULT NULL,`updated_at` varchar(40) NULL DEFAULT NULL);");
                sql.execSQL("CREATE TABLE news (`id` int(10) NOT NULL,`title` varchar(191) DEFAULT NULL,`content` text,`city_id` int(11) NOT NULL,`checkpoint_id` int(11) NOT NULL,`active` tinyint(1) NOT NULL DEFAULT '1',`custom_location` int(11) NOT NULL,`created_at` varchar(40) NULL DEFAULT NULL,`updated_at` varchar(40) NULL DEFAULT NULL);");
                sql.execSQL("CREATE TABLE images (`id` int(10) NOT NULL,`thumb` text,`image` text,`sort` int(10));");
                sql.execSQL("CREATE TABLE images_maps (`id` int(10) NOT NULL,`thumb` text,`image` text,`sort` int(10));");
                sql.execSQL("CREATE TABLE announcement (`id` int(10) UNIQUE NOT NULL,`title` varchar(191) DEFAULT NULL,`content` text,`active` tinyint(1) NOT NULL DEFAULT '1', `seen` tinyint(1) NOT NULL DEFAULT '0',`created_at` varchar(40) NULL DEFAULT NULL,`updated_at` varchar(40) NULL DEFAULT NULL);");
                sql.execSQL("CREATE TABLE images_announcement (`id` int(10) NOT NULL,`thumb` text);");
                sql.execSQL("CREATE TABLE checkpoint_ids_types (`id` int(10) UNIQUE NOT NULL,`allowed_ids` varchar(40) NULL DEFAULT NULL,`vehicle_type` varchar(40) NULL DEFAULT NULL)");
                sql.execSQL("CREATE TABLE incidents_types (`id` int(11) NOT NULL,`name` varchar(40) NULL DEFAULT NULL);");
                sql.execSQL("CREATE TABLE entrance(`id` int(11) NOT NULL,`name` varchar(255),`range` varchar(40),`checkpoint_id` int(11),`latitude` varchar(50),`longitude` varchar(50),`active` int(11),`created_at` varchar(40) ,`updated_at` varchar(40));");
                sql.execSQL("CREATE TABLE crossways(`id` int(11) NOT NULL,`name` varchar(255),`crossing_time` varchar(40),`entrance` int(11),`exit` int(11),`checkpoint_id` int(11),`time` varchar(50),`active` int(11),`created_at` varchar(40) ,`updated_at` varchar(40));");
                // This table and crossway_requests have an autoincrement key plus a UNIQUE
                // crossing_way_id, so a second plain insert for the same crossing way fails with a
                // constraint error.
                sql.execSQL("CREATE TABLE crossing_time_service(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crossing_way_id` int(10) UNIQUE NOT NULL,`time` varchar(50));");
                sql.execSQL("CREATE TABLE entrances_checkpoint(`id` int(11) NOT NULL,`range` varchar(40),`checkpoint_id` int(11),`latitude` varchar(50),`longitude` varchar(50));");
                sql.execSQL("CREATE TABLE crossway_requests(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crossing_way_id` int(10) UNIQUE NOT NULL, `requests` int(11) DEFAULT 0);");
                sql.execSQL("CREATE TABLE checkpoint_cities(`checkpoint_id` int(10) UNIQUE NOT NULL, `name` varchar(40),`active` tinyint(1) NOT NULL DEFAULT '1');");
                //Inserting default allowed ids / vehicle types
                InsertDataOfVehicleTypeAllowedIds(0, "الأجانب", "مركبات خاصة", sql);
                // Seeds ids 0 to 3 into checkpoint_ids_types, where id is UNIQUE. A rejected row
                // is caught inside the helper, so the remaining seeds still run.
                InsertDataOfVehicleTypeAllowedIds(1, "سكان الضفة الغربية", "شاحنات", sql);
                InsertDataOfVehicleTypeAllowedIds(2, "سكان غزة", "باصات", sql);
                InsertDataOfVehicleTypeAllowedIds(3, "سكان القدس والداخل", "مركبات دولية", sql);
            } catch (SQLException e ){
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sql, int oldVersion, int newVersion) {
            // Ignores both version numbers: every upgrade, whatever the gap, drops all fifteen
            // tables and recreates them through onCreate. Drop order does not matter because no
            // table declares a foreign key.
            try {
                sql.execSQL(DROP_TABLE +"checkpoints");
                sql.execSQL(DROP_TABLE +"cities");
                sql.execSQL(DROP_TABLE +"news");
                sql.execSQL(DROP_TABLE +"images");
                sql.execSQL(DROP_TABLE +"images_maps");
                sql.execSQL(DROP_TABLE +"announcement");
                sql.execSQL(DROP_TABLE +"images_announcement");
                sql.execSQL(DROP_TABLE +"checkpoint_ids_types");
                sql.execSQL(DROP_TABLE +"incidents_types");
                sql.execSQL(DROP_TABLE +"entrance");
                sql.execSQL(DROP_TABLE +"crossways");
                sql.execSQL(DROP_TABLE +"crossing_time_service");
                sql.execSQL(DROP_TABLE +"entrances_checkpoint");
                sql.execSQL(DROP_TABLE +"crossway_requests");
                sql.execSQL(DROP_TABLE +"checkpoint_cities");
                onCreate(sql);
                Log.e("SQLiteDatabase:","Upgraded");
            } catch (SQLException e){
                // A failing drop skips onCreate and is only logged, which leaves the schema partly
                // dropped.
                Log.e("Downgrade ","Re install App ");
            }
        }

        /**
         * Uses the database handed in by onCreate, because the helper cannot reopen its own
         * database while it is being created. insertOrThrow turns a duplicate id or any other
         * failure into an exception, which is caught and logged here so that a failed seed never
         * aborts onCreate.
         */
        private void InsertDataOfVehicleTypeAllowedIds(int id, String allowedIds, String vehicleType,SQLiteDatabase db){
            try {
                ContentValues values = new ContentValues();
                values.put("id", id);
                values.put("allowed_ids", allowedIds);
                values.put("vehicle_type", vehicleType);
                db.insertOrThrow("checkpoint_ids_types", null, values);
            }catch (Exception e){
                Log.d("Tag Cities","Not Found New Cities.!");
            }
        }
    }
}
