/*
 * Stores and reads incident types, each an integer id with a name, in the incidents_types SQLite
 * table through a SQliteController.DBInfo helper built from the given context. Each method gets
 * its own database handle from the helper, runs a single insert, delete, count or query, and
 * closes the handle before it returns, so no connection stays open between calls. Lookups that
 * find no row return a fixed value instead of throwing: null for a name, 0 for an id, and false
 * for an existence check.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.IncidentsTypes;

import java.util.ArrayList;

public class IncidentsTypesDao {
    private SQliteController.DBInfo dbInfo;
    /**
     * Only InsertIncidentsTypesDao keeps its handle in this field. The other methods declare a
     * local variable of the same name, which hides it.
     */
    private SQLiteDatabase sqLiteDatabase;

    public IncidentsTypesDao(Context context) {
        dbInfo = new SQliteController.DBInfo(context);
    }

    /**
     * insertOrThrow throws on any failed insert. The catch below only logs it, so the caller
     * cannot tell whether the row was written.
     */
    public void InsertIncidentsTypesDao(int id, String name) {
        try {
            sqLiteDatabase = dbInfo.getWritableDatabase();
            ContentValues cotentValues = new ContentValues();
            cotentValues.put("id", id);
            cotentValues.put("name", name);
            sqLiteDatabase.insertOrThrow("incidents_types", null, cotentValues);
        } catch (Exception ex) {
            Log.e("IncidentsTypes", "InsertIncidentsTypesDao");
        } finally {
            // finally closes the handle whether or not the insert threw. The field is null only if
            // getWritableDatabase has never returned a handle.
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
        }
    }

    public int getRowCount() {
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        // count(*) always yields exactly one row, so moveToNext succeeds and an empty table gives
        // 0.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT count(*) FROM incidents_types", null);
        int count = 0;
        if (cursor.moveToNext())
            count = cursor.getInt(0);
        cursor.close();
        sqLiteDatabase.close();
        return count;
    }

    public void DeleteIncidentsTypesDao() {
        SQLiteDatabase database = dbInfo.getWritableDatabase();
        // A null where clause deletes every row but leaves the table in place.
        database.delete("incidents_types", null, null);
        database.close();
        Log.e("IncidentsType", "Deleted.!");
    }

    /**
     * Returns the name from the first row whose id matches, or null when no row matches. For
     * example, asking for id 3 with no such row returns null.
     */
    public String GetIncidentsTypeByIdDao(int id) {
        String titlename = null;
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT name from incidents_types WHERE id=" + id, null);

        if (cursor.moveToNext()) {
            titlename = cursor.getString(cursor.getColumnIndex("name"));
        }
        sqLiteDatabase.close();
        cursor.close();

        return titlename;
    }

    public int GetIncidentIDByNameDao(String name) {
        int typeId = 0;
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        // The name is bound as a selection argument. When no row has that name the method returns
        // 0, so 0 also means not found.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id from incidents_types WHERE name = ?", new String[]{name});
        if (cursor.moveToNext()) {
            typeId = cursor.getInt(cursor.getColumnIndex("id"));
        }
        sqLiteDatabase.close();
        cursor.close();
        return typeId;
    }

    public boolean IncidentsIdExist(int id) {
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT name FROM incidents_types WHERE id=" + id, null);
        // moveToNext is true exactly when the query returned at least one row.
        boolean exist = cursor.moveToNext();
        cursor.close();
        sqLiteDatabase.close();
        return exist;

    }

    /**
     * Builds one IncidentsTypes per row. An empty table gives an empty list, never null.
     */
    public ArrayList<IncidentsTypes> GetAllIncidentsDao() {
        SQLiteDatabase database = dbInfo.getReadableDatabase();
        String field[] = {"id", "name"};
        ArrayList<IncidentsTypes> incidentsTypesArrayList = new ArrayList<>();
        Cursor cursor = database.query("incidents_types", field, null, null, null, null, null);

        IncidentsTypes incidentsTypes;
        while (cursor.moveToNext()) {
            incidentsTypes = new IncidentsTypes();
            // The column indexes are looked up on every row, but they are the same on each pass.
            int id = cursor.getColumnIndex("id");
            int name = cursor.getColumnIndex("name");

            incidentsTypes.setId(cursor.getInt(id));
            incidentsTypes.setName(cursor.getString(name));
            incidentsTypesArrayList.add(incidentsTypes);
        }
        cursor.close();
        database.close();
        return incidentsTypesArrayList;
    }

}
