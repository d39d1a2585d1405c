/*
 * Stores and reads announcements and their image thumbnails in the local SQLite database. Each
 * method opens its own connection from the DBInfo helper. Announcements are bulk-inserted in one
 * transaction, listed with the highest id first, flagged as seen one at a time, and cleared all at
 * once. Images live in a separate images_announcement table keyed by the announcement id.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.Announcement;
import com.bridedor.checkpoints.model.Images;

import java.util.ArrayList;

public class AnnouncementDao {
    private SQliteController.DBInfo dbInfo;
    /**
     * Held in a field rather than a local variable so that the finally block of the bulk insert
     * can end the transaction and close the connection.
     */
    private SQLiteDatabase sqLiteDatabase;

    public AnnouncementDao(Context context) {
        dbInfo = new SQliteController.DBInfo(context);
    }

    public void InsertAnnouncementDao(ArrayList<Announcement> announcementArray) {
        try {
            sqLiteDatabase = dbInfo.getWritableDatabase();
            // One ContentValues is reused for every row; each put overwrites the same six keys, so
            // no value carries over from one announcement to the next.
            ContentValues contentValues = new ContentValues();
            sqLiteDatabase.beginTransactionNonExclusive();
            if (announcementArray.size() != 0) {
                for (Announcement announcement : announcementArray) {
                    contentValues.put("id", announcement.getId());
                    contentValues.put("title", announcement.getTitle());
                    contentValues.put("content", announcement.getContent());
                    // Every inserted announcement is stored as active, with an empty updated_at;
                    // the seen column is not set here, so it takes whatever default the table
                    // defines.
                    contentValues.put("active", 1);
                    contentValues.put("created_at", announcement.getCreated_at());
                    contentValues.put("updated_at", "");
                    sqLiteDatabase.insertOrThrow("announcement", null, contentValues);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("AnnouncementDoa", "Something Error");
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
    }

    public ArrayList<Announcement> getAllAnnouncement() {
        ArrayList<Announcement> announcementArray = new ArrayList<>();
        SQLiteDatabase db = dbInfo.getReadableDatabase();
        // Sorting by id DESC returns the highest id first, so ids 3, 7 and 5 come back as 7, 5, 3.
        String Select_All_Announcement = "SELECT * FROM announcement ORDER BY id DESC";
        Cursor cursor = db.rawQuery(Select_All_Announcement, null);
        while (cursor.moveToNext()) {
            Announcement announcement = new Announcement();
            announcement.setId(cursor.getInt(cursor.getColumnIndex("id")));
            announcement.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            announcement.setContent(cursor.getString(cursor.getColumnIndex("content")));
            announcement.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
            announcementArray.add(announcement);
        }
        db.close();
        cursor.close();
        return announcementArray;
    }

    /**
     * Removes every announcement row but leaves the images_announcement table untouched.
     */
    public void DeleteAllTabel() {
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        sqLiteDatabase.execSQL("delete FROM announcement");
        sqLiteDatabase.close();
    }

    public void UpdateSeenofItem(int id) {
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        sqLiteDatabase.execSQL("UPDATE announcement SET seen= 1 WHERE id=" + id);
        sqLiteDatabase.close();
    }

    public int getStatusOfItemIfseenOrNotSeen(String id) {
        SQLiteDatabase db = dbInfo.getReadableDatabase();
        // The id is bound as a query parameter rather than concatenated into the SQL.
        Cursor cursor = db.rawQuery("SELECT seen FROM announcement WHERE id = ?", new String[]{id});
        // Stays 0 when no announcement has this id, so an unknown id reads the same as an unseen
        // one.
        int seenOrNotSeen = 0;
        if (cursor.moveToNext()) {
            seenOrNotSeen = cursor.getInt(cursor.getColumnIndex("seen"));
        }
        cursor.close();
        db.close();
        return seenOrNotSeen;
    }

    public ArrayList<Images> GetAnnouncementImagesByID(int id) {
        SQLiteDatabase db = dbInfo.getReadableDatabase();
        // Every images_announcement row carrying this id is returned, so one announcement can
        // yield several thumbnails.
        String Get_Announcement_Images = "SELECT * FROM images_announcement WHERE id=" + id;
        ArrayList<Images> imagesArrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery(Get_Announcement_Images, null);
        while (cursor.moveToNext()) {
            Images images = new Images();
            images.setId(cursor.getInt(cursor.getColumnIndex("id")));
            images.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
            imagesArrayList.add(images);
        }
        db.close();
        cursor.close();
        return imagesArrayList;
    }

    public void CreateAnnouncementImagesDao(int id, String thumb) {
        try {
            SQLiteDatabase db = dbInfo.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", id);
            contentValues.put("thumb", thumb);
            // insertOrThrow raises on a failed insert; the catch blocks below only log it, so the
            // caller gets no signal.
            db.insertOrThrow("images_announcement", null, contentValues);
        } catch (NullPointerException e) {
            Log.e("NullPointerException:", "AnnouncementDao");
        } catch (Exception e) {
            Log.d("Exception:", "CreateAnnouncementImages");
        }
    }
}
