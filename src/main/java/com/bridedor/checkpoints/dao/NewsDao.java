/*
 * Caches news items in the local news table and reads them back with their linked checkpoint
 * attached. CreateNewsTransactionDao writes a whole list inside one transaction, and
 * DeleteAllNewsDao empties the table. GetAllNewsDao rebuilds News objects row by row and calls
 * CheckPointService with each row's checkpoint_id to fill in its checkpoints. The context passed
 * to the constructor is used for the database helper and kept for that service.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.News;
import com.bridedor.checkpoints.service.CheckPointService;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {
    private SQliteController.DBInfo dbInfo;
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Kept so GetAllNewsDao can build a CheckPointService.
     */
    private Context context;

    public NewsDao(Context context) {

        dbInfo = new SQliteController.DBInfo(context);
        this.context = context;
    }

    public void DeleteAllNewsDao() {
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // There is no WHERE clause, so every news row is removed.
        sqLiteDatabase.execSQL("delete FROM news");
        sqLiteDatabase.close();
    }

    /**
     * All inserts share one transaction. If any insert throws, control skips
     * setTransactionSuccessful and endTransaction rolls back the whole list. So either every item
     * is saved or none is.
     */
    public void CreateNewsTransactionDao(List<News> newsList) {
        try {
            sqLiteDatabase = dbInfo.getWritableDatabase();
            sqLiteDatabase.beginTransactionNonExclusive();
            // One ContentValues object is reused for every item. All nine keys are overwritten on
            // each pass, so no value carries over from the previous item.
            ContentValues values = new ContentValues();
            // An empty list inserts nothing, and the empty transaction is still marked successful
            // and committed.
            if (newsList.size() != 0) {
                for (News news : newsList) {
                    values.put("id", news.getId());
                    values.put("title", news.getTitle());
                    values.put("content", news.getContent());
                    values.put("city_id", news.getCity_id());
                    values.put("checkpoint_id", news.getCheckpoint_id());
                    values.put("custom_location", news.getCustome_location());
                    values.put("active", news.isActive());
                    values.put("created_at", news.getCreated_at());
                    values.put("updated_at", news.getUpdated_at());

                    sqLiteDatabase.insertOrThrow("news", null, values);
                }
            }
            // This is reached only after every insert succeeded. It is the mark that makes
            // endTransaction commit instead of roll back.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e("SQLite", "News Error Created");
        } finally {
            if (sqLiteDatabase != null) {
                // endTransaction has to run before close. It commits or rolls back depending on
                // whether the transaction was marked successful.
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Reads every row into a News object. For each row it makes one extra CheckPointService lookup
     * while the news cursor is still open, so the work grows with the number of news rows.
     */
    public ArrayList<News> GetAllNewsDao() {
        ArrayList<News> newsArrayList = new ArrayList<>();
        String[] columns = {"id","title","content","city_id","active","checkpoint_id","custom_location","created_at","updated_at"};
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("news", columns, null, null, null, null, null, null);
        // A single service instance is created and reused for every row in the loop.
        CheckPointService checkPointService = new CheckPointService(context);
        while (cursor.moveToNext()) {
            News news = new News();
            news.setId(cursor.getInt(cursor.getColumnIndex("id")));
            news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            news.setContent(cursor.getString(cursor.getColumnIndex("content")));
            news.setCity_id(cursor.getInt(cursor.getColumnIndex("city_id")));
            news.setCheckpoint_id(cursor.getInt(cursor.getColumnIndex("checkpoint_id")));
            news.setCustome_location(cursor.getInt(cursor.getColumnIndex("custom_location")));
            news.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            news.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
            news.setUpdated_at(cursor.getString(cursor.getColumnIndex("updated_at")));
            // Fills in the checkpoints for this row's checkpoint_id, which was set just above.
            news.setCheckpoints(checkPointService.GetCheckPointsByIDService(news.getCheckpoint_id()));
            newsArrayList.add(news);
        }
        cursor.close();
        sqLiteDatabase.close();
        return newsArrayList;
    }
}
