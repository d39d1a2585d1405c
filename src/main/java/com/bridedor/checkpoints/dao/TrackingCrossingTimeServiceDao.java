/*
 * Records crossing-time entries, each a crossing way id with a time string, in the
 * crossing_time_service table. Insert returns the new row id, delete removes every entry for one
 * crossing way, and the other two methods list all entries or count them. Each call opens its own
 * handle from the helper. The count method keeps its handle in the field so its finally block can
 * close it.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.Crossways;

import java.util.ArrayList;

public class TrackingCrossingTimeServiceDao {

    private SQliteController.DBInfo dbInfo;
    private SQLiteDatabase sqLiteDatabase;

    public TrackingCrossingTimeServiceDao(Context con) {
        dbInfo = new SQliteController.DBInfo(con);
    }

    /**
     * Returns the row id from insertOrThrow, or 0 when the insert throws. Any failure is logged
     * under the same message and reported as 0.
     */
    public long InsertNewCrossingTime(Crossways crossways) {
        long res = 0;
        try {
            SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("crossing_way_id", crossways.getCrossing_way_id());
            values.put("time", crossways.getTime());
            res = sqLiteDatabase.insertOrThrow("crossing_time_service", null, values);
        } catch (Exception ex) {
            Log.e("CrossWayId: ", "CrossWayId Exist");
        }
        return res;
    }

    public void DeleteCrossingWayById(int id){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // Removes every row with the given crossing_way_id. If no row matches, nothing changes.
        sqLiteDatabase.execSQL("delete from  crossing_time_service WHERE crossing_way_id=" + id);
        sqLiteDatabase.close();
    }

    /**
     * Returns one Crossways per row with its id, crossing way id and time. An empty table gives an
     * empty list.
     */
    public ArrayList<com.bridedor.checkpoints.model.Crossways> GetAllCrosswayDao() {
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        ArrayList<com.bridedor.checkpoints.model.Crossways> crosswaysArrayList = new ArrayList<>();
        String coln[] = {"id", "crossing_way_id", "time"};
        Cursor cursor = sqLiteDatabase.query("crossing_time_service", coln, null, null, null, null, null);
        com.bridedor.checkpoints.model.Crossways crosswaysCon;
        while (cursor.moveToNext()) {
            crosswaysCon = new com.bridedor.checkpoints.model.Crossways();
            int id = cursor.getColumnIndex("id");
            int crossing_way_id = cursor.getColumnIndex("crossing_way_id");
            int time = cursor.getColumnIndex("time");

            crosswaysCon.setId(cursor.getInt(id));
            crosswaysCon.setCrossing_way_id(cursor.getInt(crossing_way_id));
            crosswaysCon.setTime(cursor.getString(time));

            crosswaysArrayList.add(crosswaysCon);
        }
        cursor.close();
        sqLiteDatabase.close();
        return crosswaysArrayList;
    }

    /**
     * Any SQLiteException while opening or querying is logged, and the method returns 0, the same
     * result as an empty table.
     */
    public int getRowCountCrossingway() {
        int count = 0;
        Cursor cursor;
        try {
            sqLiteDatabase = dbInfo.getReadableDatabase();
            cursor = sqLiteDatabase.rawQuery("SELECT count(*) FROM crossing_time_service", null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLiteException ex) {
            Log.e("SQLiteLockedNow", "ReReadData");
        } finally {
            // The handle sits in the field so this finally block can see it after the try body has
            // assigned it.
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
        }
        return count;
    }

}
