/*
 * Reads one row of the checkpoint_ids_types table by its id and copies its allowed_ids and
 * vehicle_type columns into an AllowedIdsVehicleType, opening and closing the database connection
 * within the single call.
 */
package com.bridedor.checkpoints.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.AllowedIdsVehicleType;

public class AllowedIdsVehicleTypeDao {
    private SQliteController.DBInfo dbInfo;

    public AllowedIdsVehicleTypeDao(Context context) {
        dbInfo = new SQliteController.DBInfo(context);
    }

    public AllowedIdsVehicleType GetAllowedIds(int id) {
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        String Select_Alloed_Ids_VehicleType = "SELECT * FROM checkpoint_ids_types WHERE id=" + id;
        Cursor cursor = sqLiteDatabase.rawQuery(Select_Alloed_Ids_VehicleType, null);
        // Created before the query so that a missing id still yields a non-null object on which no
        // setter has been called.
        AllowedIdsVehicleType allowedIdsVehicleType = new AllowedIdsVehicleType();
        // Only the first matching row is copied, and any further rows are ignored.
        if (cursor.moveToNext()) {
            allowedIdsVehicleType.setId(cursor.getInt(cursor.getColumnIndex("id")));
            allowedIdsVehicleType.setAllowed_ids(cursor.getString(cursor.getColumnIndex("allowed_ids")));
            allowedIdsVehicleType.setVehicle_type(cursor.getString(cursor.getColumnIndex("vehicle_type")));
        }
        cursor.close();
        sqLiteDatabase.close();
        return allowedIdsVehicleType;
    }
}
