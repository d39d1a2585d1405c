/*
 * Stores entrances, with their name, range, checkpoint id, coordinates and timestamps, in the
 * entrance table. It can clear that table and list every entrance of one checkpoint with its
 * coordinates, range and id. The bulk insert runs as one transaction that rolls back if any row
 * fails, and each method opens and closes its own handle from the helper.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.Entrance;

import java.util.ArrayList;

public class EntranceDao {

    private SQliteController.DBInfo dbInfo;

    //*Constructor.!!
    public EntranceDao(Context context) {
        dbInfo = new SQliteController.DBInfo(context);
    }

    public void CreateEntranceDao(ArrayList<Entrance> entrances){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // The transaction starts before try, so finally always ends it; without
        // setTransactionSuccessful being reached, endTransaction rolls back every inserted row.
        sqLiteDatabase.beginTransactionNonExclusive();
        try {
            // An empty list skips the loop and commits an empty transaction.
            if (entrances.size()!=0){
                for (Entrance item : entrances){
                        ContentValues values = new ContentValues();
                            values.put("id",item.getId());
                            values.put("name",item.getName());
                            values.put("range",item.getRange());
                            values.put("checkpoint_id",item.getCheckpoint_id());
                            values.put("latitude",item.getLatitude());
                            values.put("longitude",item.getLongitude());
                            values.put("created_at",item.getCreated_at());
                            values.put("updated_at",item.getUpdated_at());
                    sqLiteDatabase.insertOrThrow("entrance",null,values);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            // The failure is printed, and the caller is not told that the batch was discarded.
            e.printStackTrace();
        }finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    public void DeleteAllEntrance(){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // Removes every entrance row.
        sqLiteDatabase.execSQL("delete FROM entrance");
        sqLiteDatabase.close();
    }

    /**
     * Returns every entrance whose checkpoint_id matches, in the order SQLite returns them, or an
     * empty list when there are none.
     */
    public ArrayList<Entrance> GetEntranceByCheckpointId(int checkpoint_id){
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        ArrayList<Entrance> Listentrance = new ArrayList<>();
        // Name and timestamps are not selected, so those fields of each returned Entrance keep
        // their defaults.
        Cursor cursor = sqLiteDatabase.rawQuery(
                "SELECT longitude,latitude,id,range FROM entrance WHERE checkpoint_id = "
                        +checkpoint_id,null
        );

        while (cursor.moveToNext()){
            // Indexes are looked up per row; with a fixed column list they are the same each time.
            int LONG = cursor.getColumnIndex("longitude");
            int LAT  = cursor.getColumnIndex("latitude");
            int RANGE = cursor.getColumnIndex("range");

            int ID_ENTRANCE = cursor.getColumnIndex("id");

            Entrance entrance = new Entrance();
                entrance.setLongitude(cursor.getString(LONG));
                entrance.setLatitude(cursor.getString(LAT));
                entrance.setRange(cursor.getString(RANGE));
                entrance.setId(cursor.getInt(ID_ENTRANCE));
            Listentrance.add(entrance);
        }
        cursor.close();sqLiteDatabase.close();
        return Listentrance;
    }
}
