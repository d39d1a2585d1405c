/*
 * Lists the names of all tables in the local SQLite database by querying sqlite_master, and shows
 * each name to the user in its own long Toast.
 */
package com.bridedor.checkpoints.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.bridedor.checkpoints.app.SQliteController;

public class CheckTableAndData {

    private SQliteController.DBInfo dbInfo;
    private Context context;

    public CheckTableAndData(Context context) {
        dbInfo = new SQliteController.DBInfo(context);
        this.context = context;
    }

    public void getTablesName() {
        SQLiteDatabase db = dbInfo.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        // moveToFirst returns false on an empty result, so no Toast appears when the database
        // holds no tables.
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Toast.makeText(context, "Table Name=> " + c.getString(0), Toast.LENGTH_LONG).show();
                c.moveToNext();
            }
        }
        db.close();
    }
}
