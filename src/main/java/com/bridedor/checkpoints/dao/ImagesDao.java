/*
 * Writes image rows (id, image, thumb, sort) into a table whose name the caller passes, clears
 * such a table, and reads thumbnails back. Thumbnails come either from a caller-named table, as a
 * list for one id, or from the fixed table images, as a single value. The table name is
 * concatenated into the SQL, so each call chooses which table it touches.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.Images;

import java.util.ArrayList;

public class ImagesDao {

    //*Member.!!
    private SQliteController.DBInfo dbInfo;
    /**
     * Reassigned and closed by CreateImagesRescource; the other methods use a local handle
     * instead.
     */
    private SQLiteDatabase sqLiteDatabase;
    private Context context;

    //*Constructor.!!
    public ImagesDao(Context context) {
        dbInfo = new SQliteController.DBInfo(context);
        this.context = context;
    }

    /**
     * Inserts one row per call with no transaction; a failed insert is logged and dropped.
     */
    public void CreateImagesRescource(int id,String image,String thumb,int sort,String TableName){
        try {
            sqLiteDatabase = dbInfo.getWritableDatabase();
            ContentValues values = new ContentValues();
                values.put("id",id);
                values.put("image",image);
                values.put("thumb",thumb);
                values.put("sort",sort);
            sqLiteDatabase.insertOrThrow(TableName,null,values);
        }catch (Exception e){
            Log.e("ImagesDao:","CreateImagesDao");
        }finally {
            if (sqLiteDatabase!=null){
                sqLiteDatabase.close();
            }
        }
    }

    public void DeleteAllImages(String TableImagesName){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // Removes every row of the table named by the caller.
        sqLiteDatabase.execSQL("delete FROM "+TableImagesName);
        sqLiteDatabase.close();
    }

    /**
     * Collects every row in the named table that has this id, copying only id and thumb into each
     * Images; returns an empty list when there are none.
     */
    public ArrayList<Images> GetImagesByID(int id,String TB_Name){
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        String querry = "SELECT * FROM "+TB_Name+" WHERE id="+id;
        ArrayList<Images> Listmages = new ArrayList<>();
            Cursor cursor = sqLiteDatabase.rawQuery(querry,null);
            while (cursor.moveToNext()){
                int ID = cursor.getColumnIndex("id");
                int THM = cursor.getColumnIndex("thumb");

                Images images = new Images();
                    images.setId(cursor.getInt(ID));
                    images.setThumb(cursor.getString(THM));
                Listmages.add(images);
            }
        cursor.close();sqLiteDatabase.close();
        return Listmages;
    }

    public String GetImageBySelectID(int id){
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        // Always reads the table images, whatever table the rows were written to.
        Cursor cursor = sqLiteDatabase.rawQuery(
                "SELECT thumb FROM images WHERE id="+id,null);
        String Thumb = null;
        // Only the first matching row is read; null is returned when no row has this id.
        if (cursor.moveToNext()){
            int THM = cursor.getColumnIndex("thumb");
                Thumb = cursor.getString(THM);
        }
        cursor.close();sqLiteDatabase.close();
        return Thumb;
    }

}
