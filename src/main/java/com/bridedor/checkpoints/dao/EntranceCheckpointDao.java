/*
 * Copies a list of entrance points, each with an id, range, checkpoint id and coordinates, into
 * the entrances_checkpoint table. It reads them back one at a time by SQLite rowid, counts them
 * and deletes them all. The insert runs as one transaction that rolls back if any row fails. Each
 * method gets its own handle from the helper and closes it.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.Entrance;

import java.util.ArrayList;

public class EntranceCheckpointDao {

    private SQliteController.DBInfo dbInfo;

    public EntranceCheckpointDao(Context context) {
            dbInfo = new SQliteController.DBInfo(context);
    }

    public void InsertEntrancesCheckpointDao(ArrayList<Entrance> entrances){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // One transaction for the whole list: endTransaction in finally commits only when
        // setTransactionSuccessful was reached, so any failing insert discards every row.
        sqLiteDatabase.beginTransactionNonExclusive();
        try {
            // An empty list inserts nothing but still commits the empty transaction.
            if (entrances.size()!=0){
                for (Entrance item : entrances){
                        ContentValues values = new ContentValues();
                            values.put("id",item.getId());
                            values.put("range",item.getRange());
                            values.put("checkpoint_id",item.getCheckpoint_id());
                            values.put("latitude",item.getLatitude());
                            values.put("longitude",item.getLongitude());
                    sqLiteDatabase.insertOrThrow("entrances_checkpoint",null,values);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Looks a row up by rowid, SQLite's internal row key, which is separate from the id column
     * written by the insert; when no row has that rowid, the Entrance keeps its default fields.
     */
    public Entrance GetEntranceByRowidDao(int rowid){
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
            String querry = "SELECT * From entrances_checkpoint WHERE rowid = "+rowid;

            Entrance entrance = new Entrance();
            Cursor cursor = sqLiteDatabase.rawQuery(querry,null);
            try {
                if (cursor.moveToNext()){

                    int LongTude = cursor.getColumnIndex("longitude");
                    int Latitude = cursor.getColumnIndex("latitude");
                    int Range = cursor.getColumnIndex("range");
                    int IDENTRANCE = cursor.getColumnIndex("id");

                    // Coordinates and range are read as strings to match the String setters,
                    // whatever the stored column type is.
                    String long_tude = cursor.getString(LongTude);
                    String latitude = cursor.getString(Latitude);
                    String range = cursor.getString(Range);
                    int  IDEntrance = cursor.getInt(IDENTRANCE);

                    entrance.setLongitude(long_tude);
                    entrance.setLatitude(latitude);
                    entrance.setRange(range);
                    entrance.setId(IDEntrance);
                }
                cursor.close();sqLiteDatabase.close();
            }catch (Exception e){
                // Any exception is logged, and the Entrance is returned with whatever fields were
                // set before it.
                Log.d("Logged Out", "done");
            }
            return entrance;
    }

    /**
     * Returns the number of rows; if the query throws an SQLiteException, it is logged and 0 is
     * returned.
     */
    public int getRowCount(){
        int count = 0;
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        String querry = "SELECT count(*) FROM entrances_checkpoint";
        Cursor cursor = null;
        try{
            cursor = sqLiteDatabase.rawQuery(querry,null);
            // count(*) yields a single row, so count is assigned once.
            while (cursor.moveToNext()){
                count = cursor.getInt(0);
            }

        }catch (SQLiteException e){
            Log.e("SQLiteLockedNow","ReReadData");
        }finally {
            if (cursor!=null){
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        return count;
    }

    public void DeleteEntrancesCheckPointDao(){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
                            // Removes every row, leaving the table itself in place.
                            sqLiteDatabase.execSQL("delete FROM entrances_checkpoint");
                            sqLiteDatabase.close();
    }

}
