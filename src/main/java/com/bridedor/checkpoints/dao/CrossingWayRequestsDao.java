/*
 * Keeps a request counter per crossing way id in the crossway_requests table. A row is inserted
 * with a count of 0, read back as a CrosswayRequests object, overwritten with a new count, or all
 * rows are deleted. Every method reassigns the single field sqLiteDatabase and closes it before
 * returning. Errors raised inside the try blocks are logged and do not reach the caller.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.CrosswayRequests;

public class CrossingWayRequestsDao {

    //*Sql Lite Dao.
    private SQliteController.DBInfo dbInfo;
    private SQLiteDatabase sqLiteDatabase;

    //*Constructor.!!
    public CrossingWayRequestsDao(Context Context) {
        this.dbInfo = new SQliteController.DBInfo(Context);
    }

    public void InsertCrosswayRequestsDao(int CrossingWayID){
        try {
            sqLiteDatabase = dbInfo.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("crossing_way_id",CrossingWayID);
                // A new row starts at 0 requests; UpdateRequestCountDao later replaces that
                // number.
                values.put("requests",0);
            sqLiteDatabase.insertOrThrow("crossway_requests",null,values);
        }catch (Exception e){
            // A failed insert is only logged and does not reach the caller.
            Log.e("CrossingWayRequests","CrossWayExists");
        }finally {
            if (sqLiteDatabase!=null){
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Returns a CrosswayRequests holding the stored count for this crossing way; when no row
     * exists, its requests value is whatever the constructor leaves.
     */
    public CrosswayRequests GetCrosswayRequestsCountDao(int CrossingWay){
        sqLiteDatabase = dbInfo.getReadableDatabase();
        String SqlQuerry = "SELECT requests FROM crossway_requests WHERE crossing_way_id= "+CrossingWay;
            Cursor cursor = sqLiteDatabase.rawQuery(SqlQuerry,null);
            CrosswayRequests crosswayRequests = new CrosswayRequests();
        try {
            if (cursor.moveToNext()){
                int REQUESTS = cursor.getColumnIndex("requests");
                    crosswayRequests.setRequests(cursor.getInt(REQUESTS));
            }
        }catch (Exception e){
            Log.e("CrossingWayCounts:","Error Get Index");
        }finally {
            if (sqLiteDatabase!=null){
                sqLiteDatabase.close();cursor.close();
            }
        }
        return crosswayRequests;
    }

    public void DeleteCrosswayRequestsDao(){
        try {
            sqLiteDatabase = dbInfo.getWritableDatabase();
            // Empties the table in one statement; an error is logged at debug level.
            sqLiteDatabase.execSQL("delete from crossway_requests");
            sqLiteDatabase.close();
        }catch (Exception e){
            Log.d("CrossingWayRequestsDe","Delete Error");
        }
    }

    public void UpdateRequestCountDao(int CrossingWayID,int req_count){
        try {
            sqLiteDatabase = dbInfo.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("requests",req_count);
                // Overwrites the count with req_count rather than adding to it; a crossing way
                // with no row updates nothing, and the catch sees only database errors, not a
                // missing row.
                sqLiteDatabase.update("crossway_requests",values,
                        "crossing_way_id ="+CrossingWayID,null);
        }catch (Exception e){
            Log.e("UpdateCrossingWayRe:","Error Not Exist");
        }finally {
            if (sqLiteDatabase!=null){
                sqLiteDatabase.close();
            }
        }
    }

}
