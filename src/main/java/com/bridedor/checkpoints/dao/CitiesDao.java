/*
 * Reads and writes rows of the SQLite table cities through a database helper built from the given
 * Context. It offers a bulk insert inside one transaction, a full delete, whole-table and
 * single-value lookups, updates to the active flag, a substring search on name, an id check and a
 * row count. Each method gets its own readable or writable handle from the helper and closes it on
 * its normal path, so callers need no open or close step. The field sqLiteDatabase is used only by
 * the bulk insert and the name search; the other methods declare a local handle that shadows it.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.Cities;

import java.util.ArrayList;
import java.util.List;

public class CitiesDao {

    //*Sql Lite Database Member.!!
    private SQliteController.DBInfo dbInfo;
    /**
     * Reassigned on entry by CreateCiteisDao and GetCitiesFromToDirections and closed in their
     * finally blocks, so between calls it refers to a closed database.
     */
    private SQLiteDatabase sqLiteDatabase;

    //*Constructor.!!
    public CitiesDao(Context context) {
        // Only the helper is created here; no database is opened until a method asks for a handle.
        dbInfo = new SQliteController.DBInfo(context);
    }

    //*Method Querry...
    public void CreateCiteisDao(ArrayList<Cities> Ciries){
        try {
            sqLiteDatabase = dbInfo.getWritableDatabase();
            // The whole list goes in as one transaction: the rows are committed only if
            // setTransactionSuccessful is reached, otherwise endTransaction in finally rolls every
            // row back.
            sqLiteDatabase.beginTransactionNonExclusive();
            // An empty list skips the loop but still marks the transaction successful, committing
            // nothing.
            if (Ciries.size()!=0){
                for (Cities item : Ciries){
                        ContentValues Val = new ContentValues();
                        Val.put("id",item.getId());
                        Val.put("name",item.getName());
                        // The active value stored here is read back as an int by GetAllCitiesDao
                        // and isActiveCity.
                        Val.put("active",item.isActive());
                        Val.put("created_at",item.getCreated_at());
                        Val.put("updated_at",item.getUpdated_at());
                    // insertOrThrow raises on a failed insert, which jumps to the catch before
                    // setTransactionSuccessful, so one bad row discards the whole batch, not just
                    // that row.
                    sqLiteDatabase.insertOrThrow("cities",null,Val);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            // The exception is only logged; the caller gets no sign that the batch was rolled
            // back.
            Log.e("Tag Cities","Not Found New Cities.!");
        }finally {
            if (sqLiteDatabase!=null){
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
    }

    public void DeleteAllCitiesDao(){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // Removes every row but keeps the table.
        sqLiteDatabase.execSQL("delete FROM cities");
        sqLiteDatabase.close();
    }

    public ArrayList<Cities> GetAllCitiesDao(){
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        ArrayList<Cities> citieses = new  ArrayList<>();
        // All five columns with no filter and no ORDER BY, so the list follows whatever order
        // SQLite returns the rows in.
        Cursor cursor = sqLiteDatabase.query(
                                                "cities",
                                                new String[]{"id", "name", "active", "created_at", "updated_at"},
                                                null, null, null, null, null
                                            );
        while (cursor.moveToNext()){

            // Indexes are looked up again for each row; with a fixed projection they are the same
            // every time.
            int ID = cursor.getColumnIndex("id");
            int NAME = cursor.getColumnIndex("name");
            int ACTIVE = cursor.getColumnIndex("active");
            int C_AT = cursor.getColumnIndex("created_at");
            int U_AT = cursor.getColumnIndex("updated_at");
            Cities cities = new Cities();
                cities.setId(cursor.getInt(ID));
                cities.setName(cursor.getString(NAME));
                cities.setActive(cursor.getInt(ACTIVE));
                cities.setCreated_at(cursor.getString(C_AT));
                cities.setUpdated_at(cursor.getString(U_AT));
                citieses.add(cities);
        }
        cursor.close();sqLiteDatabase.close();
        return citieses;
    }

    /**
     * Binds name as a parameter and returns the id of the first row whose name equals it, or 0
     * when no row matches.
     */
    public int GetCityID(String name){
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(
                                                "SELECT id FROM cities WHERE name = ?",
                                                new String[]{name}
                                                );
        // 0 is what the caller receives when the cursor has no row.
        int Id=0;
        int ID = 0;
        if (cursor.moveToNext()){
            ID = cursor.getColumnIndex("id");
            Id = cursor.getInt(ID);
        }
        cursor.close();sqLiteDatabase.close();
        return Id;
    }

    /**
     * Returns the name of the row with this id, or null when no row has that id; only the first
     * row is read.
     */
    public String GetCityName(int id){
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(
                                                    "SELECT name,active FROM cities WHERE id="+id,
                                                    null
                                                )
                                                ;
        String Name = null;
        if (cursor.moveToNext()){
            int Name_ = cursor.getColumnIndex("name");
                Name = cursor.getString(Name_);
        }
        sqLiteDatabase.close();
        cursor.close();
        return Name;
    }

    /**
     * The argument is appended right after IN, so it must already be a parenthesised list such as
     * "(3,5)". The result holds each matching row's active value as a string, e.g. ["1","0"], in
     * the order SQLite returns the rows, not the order of the list; ids with no row add nothing.
     */
    public List<String> isActiveCity(String cities){
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
            List<String> state = new ArrayList<>();
            Cursor cursor = sqLiteDatabase.rawQuery(
                                                    "SELECT active FROM cities WHERE id in "+cities,null
                                                );
            while (cursor.moveToNext()){
                int active = cursor.getColumnIndex("active");
                state.add(String.valueOf(cursor.getInt(active)));
            }
        sqLiteDatabase.close();
        cursor.close();
        return state;
    }

    public void UpdateIsActvieCity(int active,int ID_City){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // Sets active on the row whose id is ID_City; if no row has that id, nothing changes and
        // no error is raised.
        sqLiteDatabase.execSQL("UPDATE cities SET active= "+active+
                                " WHERE id="+ID_City);
        sqLiteDatabase.close();
    }

    //*Update Data.!
    public void UpdateSetAllCitiesActive(){
        SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
        // Every row gets active=1, the same value one row gets from UpdateIsActvieCity(1, id).
        sqLiteDatabase.execSQL("UPDATE cities SET active=1");
        sqLiteDatabase.close();
    }

    //*Cities whose name contains the given text.
    public ArrayList<Cities> GetCitiesFromToDirections(String cities){
        ArrayList<Cities> array = new ArrayList<>();
        // An empty string returns an empty list without opening the database; a null argument
        // throws at equals.
        if (cities.equals("")){
            array.clear();
        }else {
            Cursor cursor = null;
            try {
                sqLiteDatabase = dbInfo.getReadableDatabase();
                    // The text is lower-cased and wrapped in %, so it matches anywhere in the
                    // name; for "Ab" the bound pattern is "%ab%".
                    cursor = sqLiteDatabase.rawQuery(
                                                        "SELECT * FROM cities WHERE name LIKE ? ",
                                                        new String[]{"%"+cities.toLowerCase()+"%"}
                                                    );
                    // Only name and id are filled in; every other Cities field keeps its default.
                    while (cursor.moveToNext()){
                        int NAME = cursor.getColumnIndex("name");
                        int ID = cursor.getColumnIndex("id");
                        Cities city = new Cities();
                            city.setName(cursor.getString(NAME));
                            city.setId(cursor.getInt(ID));
                        array.add(city);
                    }
            }catch (Exception e){
                // Errors are logged, and any cities read before the failure are still returned.
                Log.e("SQLite Exception:","cities dao");
            }finally {
                if (cursor!=null){
                    cursor.close();
                }
                if (sqLiteDatabase!=null){
                    sqLiteDatabase.close();
                }
            }

        }
        return array;
    }

    public boolean CitiesIdExist(int id){
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        String querry = "SELECT name from cities WHERE id = "+id;
            Cursor cursor = sqLiteDatabase.rawQuery(querry, null);
            // True when at least one row has this id; only the first step of the cursor is tried.
            boolean exist = cursor.moveToNext();
            cursor.close();
            sqLiteDatabase.close();
            return exist;
    }

    public int getRowCountCities(){
        int count = 0;
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        String querry = "SELECT count(*) FROM cities";
        Cursor cursor = sqLiteDatabase.rawQuery(querry,null);
        // count(*) returns exactly one row, so the loop assigns once, and count is 0 for an empty
        // table.
        while (cursor.moveToNext()){
            count = cursor.getInt(0);
        }
        cursor.close();
        sqLiteDatabase.close();
        return count;
    }
}
