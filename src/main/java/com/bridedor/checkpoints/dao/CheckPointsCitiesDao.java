/*
 * Maintains the checkpoint_cities table, a list of checkpoint ids and names, each with an active
 * flag. Rows are bulk-inserted as inactive in one transaction, then switched on or off one
 * checkpoint at a time, read back by checkpoint id, counted, or deleted all at once. Every method
 * opens a connection from the DBInfo helper and closes it before returning.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.Checkpoints;

import java.util.ArrayList;

public class CheckPointsCitiesDao {

    private SQliteController.DBInfo dbInfo;
    /**
     * Shared by the bulk insert and the row count, which both reassign it before use.
     */
    private SQLiteDatabase sqLiteDatabase;

    public CheckPointsCitiesDao(Context context) {
        dbInfo = new SQliteController.DBInfo(context);
    }

    public void CreateCheckPointsCitiesDao(ArrayList<Checkpoints> checkpointsArray) {
        try {
            sqLiteDatabase = dbInfo.getWritableDatabase();
            sqLiteDatabase.beginTransactionNonExclusive();
            if (checkpointsArray.size() != 0) {
                for (Checkpoints checkpoints : checkpointsArray) {
                    // A fresh ContentValues is made for each row, so only the three keys put here
                    // go into each insert.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("checkpoint_id", checkpoints.getId());
                    contentValues.put("name", checkpoints.getName());
                    // Every row starts inactive (0); UpdateCheclPointStatus is the only method
                    // here that changes the flag.
                    contentValues.put("active", 0);
                    sqLiteDatabase.insertOrThrow("checkpoint_cities", null, contentValues);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // A failed insert skips setTransactionSuccessful, so endTransaction rolls back the
            // whole batch.
            Log.e("Tag CheckPoints", "Not Found new Check Point Created");
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Returns the row count rather than a boolean, so 0 means empty and any positive value is the
     * number of rows.
     */
    public int CheckifTableEmpty() {
        int rowsCount = 0;
        sqLiteDatabase = dbInfo.getReadableDatabase();
        String Select_All_CheckPoint_Cities_Count = "SELECT count(*) FROM checkpoint_cities";
        Cursor cursor = sqLiteDatabase.rawQuery(Select_All_CheckPoint_Cities_Count, null);
        if (cursor.moveToNext()) {
            rowsCount = cursor.getInt(0);
        }
        cursor.close();
        sqLiteDatabase.close();
        return rowsCount;
    }

    public void UpdateCheclPointStatus(int active, int checkpoint_id) {
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // Every row with this checkpoint_id gets the new active value; if no row matches, nothing
        // changes.
        sqLiteDatabase.execSQL("UPDATE checkpoint_cities SET active= " + active + " WHERE checkpoint_id=" + checkpoint_id);
        sqLiteDatabase.close();
    }

    public Checkpoints GetCheckPointsDaoByID(int id) {
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        Checkpoints checkpoints = new Checkpoints();
        String Get_All_Check_Points_CitiesID = "SELECT * FROM checkpoint_cities WHERE checkpoint_id=" + id;
        Cursor cursor = sqLiteDatabase.rawQuery(Get_All_Check_Points_CitiesID, null);
        if (cursor.moveToNext()) {
            int kEY_CHECKPOINT_IDindex = cursor.getColumnIndex("checkpoint_id");
            int kEY_NAMEindex = cursor.getColumnIndex("name");
            int kEY_ACTIVEindex = cursor.getColumnIndex("active");
            // The checkpoint_id column is mapped into the model's id; with no match, the returned
            // object has had no setter called.
            checkpoints.setId(cursor.getInt(kEY_CHECKPOINT_IDindex));
            checkpoints.setName(cursor.getString(kEY_NAMEindex));
            checkpoints.setActive(cursor.getInt(kEY_ACTIVEindex));
        }
        cursor.close();
        sqLiteDatabase.close();
        return checkpoints;
    }

    public void DiabledActiveAllCheckPointsDao() {
        try {
            SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
            // Deletes every row of checkpoint_cities rather than updating the active flags.
            sqLiteDatabase.execSQL("delete from checkpoint_cities");
            sqLiteDatabase.close();
        } catch (Exception e) {
            Log.d("CheckpointCities ", "DeleteAllCheckpointsDao");
        }
    }
}
