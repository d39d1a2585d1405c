/*
 * Stores crossing ways, each row tying an entrance and an exit to a checkpoint, in the crossways
 * table. It also clears that table and looks up a crossing way's id from its entrance and exit
 * pair. The bulk insert runs as one transaction that rolls back if any row fails, and every method
 * opens and closes its own handle from the helper.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.Crossways;

import java.util.ArrayList;

public class CrossingwaysDao {

    /**
     * Helper kept for the life of the object; each method asks it for a fresh handle.
     */
    private SQliteController.DBInfo dbInfo;

    //*Constructor.!!
    public CrossingwaysDao(Context context) {
        dbInfo = new SQliteController.DBInfo(context);
    }

    //*Insert New Crossways.
    public void CreateCrossingWayDao(ArrayList<Crossways> crossways){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // The transaction begins before try, so the endTransaction in finally always pairs with
        // it, and a failing insert skips setTransactionSuccessful and rolls back the whole list.
        sqLiteDatabase.beginTransactionNonExclusive();
        try {
            if (crossways.size()!=0){
                for (Crossways item : crossways){
                        ContentValues values = new ContentValues();
                        values.put("id",item.getId());
                        values.put("name",item.getName());
                        values.put("entrance",item.getEntrance());
                        values.put("exit",item.getExit());
                        values.put("checkpoint_id",item.getCheckpoint_id());
                        values.put("created_at",item.getCreated_at());
                        values.put("updated_at",item.getCreated_at());
                        values.put("time",item.getTime());
                    sqLiteDatabase.insertOrThrow("crossways",null,values);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            // The stack trace is printed, and the caller is not told that the batch was dropped.
            e.printStackTrace();
        }finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    public void DeleteCrossingwayDao(){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
                            // Removes every crossing way row.
                            sqLiteDatabase.execSQL("delete FROM crossways");
                            sqLiteDatabase.close();
    }

    /**
     * Returns the id of the first row matching both values, or 0 when none does; entrance 4 and
     * exit 7 produce WHERE entrance=4 and exit=7, so the pair (7,4) would look for a different
     * row.
     */
    public int GetCrossingWayId(int Entrance,int Exit){
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id FROM crossways WHERE entrance="+
                                                Entrance+" and exit="+
                                                Exit,null);
        int CropId = 0;
        if (cursor.moveToNext()){
            int CROSSWAY_ID = cursor.getColumnIndex("id");
                CropId = cursor.getInt(CROSSWAY_ID);
        }
        cursor.close();sqLiteDatabase.close();
        return CropId;
    }

}
