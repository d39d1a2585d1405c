/*
 * Keeps the checkpoints table in the local SQLite database in step with the checkpoint list
 * through a bulk insert in one transaction, a wipe of all rows, a per-id update, and lookups by
 * id, rowid, name and city id. Each method obtains a connection from the DBInfo helper and closes
 * it before returning. Some methods keep the connection in the shared sqLiteDatabase field, which
 * the next such call overwrites. Lookups that find nothing return an empty Checkpoints, an empty
 * list, 0 or false rather than null.
 */
package com.bridedor.checkpoints.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.bridedor.checkpoints.app.SQliteController;
import com.bridedor.checkpoints.model.Checkpoints;

import java.util.ArrayList;

public class CheckPointDao {

    private SQliteController.DBInfo dbInfo;
    /**
     * Shared by the bulk insert, the update and the city lookup; each of them reassigns it before
     * use and closes it in its finally block.
     */
    private SQLiteDatabase sqLiteDatabase;

    public CheckPointDao(Context context) {
        dbInfo = new SQliteController.DBInfo(context);
    }

    public void CreateCheckPointsDao(ArrayList<Checkpoints> checkpointsArray) {
        try {
            sqLiteDatabase = dbInfo.getWritableDatabase();
            sqLiteDatabase.beginTransactionNonExclusive();
            // Reused across rows; all twelve keys are put on every pass, so each insert carries
            // only the current checkpoint's values.
            ContentValues contentValues = new ContentValues();
            if (checkpointsArray.size() != 0) {
                for (Checkpoints checkpoints : checkpointsArray) {
                    contentValues.put("id", checkpoints.getId());
                    contentValues.put("name", checkpoints.getName());
                    contentValues.put("crossing_time", checkpoints.getCrossing_time());
                    contentValues.put("radius", checkpoints.getRadius());
                    contentValues.put("status", checkpoints.getStatus());
                    contentValues.put("latitude", checkpoints.getLatitude());
                    contentValues.put("longitude", checkpoints.getLongitude());
                    contentValues.put("city_id", checkpoints.getCity_id());
                    // The value of isActive() is stored in the active column, which the readers
                    // below fetch back with getInt.
                    contentValues.put("active", checkpoints.isActive());
                    contentValues.put("type", checkpoints.getType());
                    contentValues.put("created_at", checkpoints.getCreated_at());
                    contentValues.put("updated_at", checkpoints.getUpdated_at());
                    sqLiteDatabase.insertOrThrow("checkpoints", null, contentValues);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("SQLite", "Table is Created");
        } finally {
            // The null check covers a failure in getWritableDatabase before the field was ever
            // assigned.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
    }

    public void DeleteAllCheckPointsDao() {

        try {
            SQLiteDatabase sqLiteDatabase = dbInfo.getWritableDatabase();
            // Deletes every row because there is no WHERE clause; a failure is logged and
            // otherwise ignored.
            sqLiteDatabase.execSQL("delete from checkpoints");
            sqLiteDatabase.close();
        } catch (Exception e) {
            Log.d("Checkpoint dao ", "DeleteAllCheckpointsDao");
        }
    }

    public Checkpoints GetCheckPointsDaoByID(int id) {
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        Checkpoints checkpoints = new Checkpoints();
        String Get_All_Check_Points_ID = "SELECT * FROM checkpoints WHERE id=" + id;
        Cursor cursor = sqLiteDatabase.rawQuery(Get_All_Check_Points_ID, null);
        // A while loop is used rather than a single step, so if several rows shared the id, the
        // last one's values would win. With no match, no setter runs and the fresh Checkpoints is
        // returned as it is.
        while (cursor.moveToNext()) {
            // Column indexes are looked up by name on each pass, so the column order of SELECT *
            // does not matter.
            int kEY_IDindex = cursor.getColumnIndex("id");
            int kEY_NAMEindex = cursor.getColumnIndex("name");
            int kEY_CROSSING_TIMEindex = cursor.getColumnIndex("crossing_time");
            int kEY_RADIUSindex = cursor.getColumnIndex("radius");
            int kEY_STATUSindex = cursor.getColumnIndex("status");
            int kEY_LATITUDEindex = cursor.getColumnIndex("latitude");
            int kEY_LONGITUDEindex = cursor.getColumnIndex("longitude");
            int kEY_CITY_IDindex = cursor.getColumnIndex("city_id");
            int kEY_ACTIVEindex = cursor.getColumnIndex("active");
            int kEY_TYPEindex = cursor.getColumnIndex("type");
            int kEY_CREATED_ATindex = cursor.getColumnIndex("created_at");
            int kEY_UPDATED_ATindex = cursor.getColumnIndex("updated_at");
            checkpoints.setId(cursor.getInt(kEY_IDindex));
            checkpoints.setName(cursor.getString(kEY_NAMEindex));
            checkpoints.setCrossing_time(cursor.getString(kEY_CROSSING_TIMEindex));
            checkpoints.setRadius(cursor.getString(kEY_RADIUSindex));
            checkpoints.setStatus(cursor.getString(kEY_STATUSindex));
            checkpoints.setLatitude(cursor.getString(kEY_LATITUDEindex));
            checkpoints.setLongitude(cursor.getString(kEY_LONGITUDEindex));
            checkpoints.setCity_id(cursor.getInt(kEY_CITY_IDindex));
            checkpoints.setActive(cursor.getInt(kEY_ACTIVEindex));
            checkpoints.setType(cursor.getString(kEY_TYPEindex));
            checkpoints.setCreated_at(cursor.getString(kEY_CREATED_ATindex));
            checkpoints.setUpdated_at(cursor.getString(kEY_UPDATED_ATindex));
        }
        cursor.close();
        sqLiteDatabase.close();
        return checkpoints;
    }

    public ArrayList<Checkpoints> GetAllCheckPointsDao() {
        ArrayList<Checkpoints> checkpointsArray = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        // The projection order differs from the setter order below, which does no harm because
        // every value is fetched through getColumnIndex by name.
        String[] columns = new String[]{
                "id",
                "name",
                "crossing_time",
                "radius",
                "status",
                "latitude",
                "type",
                "longitude",
                "active",
                "city_id",
                "created_at",
                "updated_at",
        };
        Cursor cursor = sqLiteDatabase.query("checkpoints", columns, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Checkpoints checkpoints = new Checkpoints();
            checkpoints.setId(cursor.getInt(cursor.getColumnIndex("id")));
            checkpoints.setName(cursor.getString(cursor.getColumnIndex("name")));
            checkpoints.setCrossing_time(cursor.getString(cursor.getColumnIndex("crossing_time")));
            checkpoints.setRadius(cursor.getString(cursor.getColumnIndex("radius")));
            checkpoints.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            checkpoints.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            checkpoints.setCity_id(cursor.getInt(cursor.getColumnIndex("city_id")));
            checkpoints.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            checkpoints.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            checkpoints.setType(cursor.getString(cursor.getColumnIndex("type")));
            checkpoints.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
            checkpoints.setUpdated_at(cursor.getString(cursor.getColumnIndex("updated_at")));
            // time is not a column of this table; it is reset to an empty string on every loaded
            // checkpoint.
            checkpoints.setTime("");
            checkpointsArray.add(checkpoints);
        }
        cursor.close();
        sqLiteDatabase.close();
        return checkpointsArray;
    }

    public int GetCheckPointIDByName(String cpName) {
        SQLiteDatabase db = dbInfo.getReadableDatabase();
        // The name is bound as a query parameter; when several checkpoints share a name, only the
        // first row returned is used.
        Cursor cursor = db.rawQuery("SELECT id FROM checkpoints WHERE name = ?", new String[]{cpName});
        // 0 is returned when no checkpoint has this name, so callers cannot tell that case apart
        // from a real id of 0.
        int itemID = 0;
        if (cursor.moveToNext()) {

            itemID = (cursor.getInt(cursor.getColumnIndex("id")));

        }
        cursor.close();
        db.close();
        return itemID;
    }

    public boolean CheckExistId(int id) {
        SQLiteDatabase sqLiteDatabase = dbInfo.getReadableDatabase();
        Cursor cursor = null;
        boolean isExist = false;
        // If the connection is not open, the query is skipped and false is returned.
        if (sqLiteDatabase.isOpen()) {
            try {

                String Get_All_Check_Points_IDCheck = "SELECT name FROM checkpoints WHERE id=" + id;
                cursor = sqLiteDatabase.rawQuery(Get_All_Check_Points_IDCheck, null);
                // Existence is decided by whether the cursor has at least one row; the name value
                // itself is never read.
                isExist = cursor.moveToNext();
            } catch (Exception e) {
                Log.e("SQLException: ", "DatabaseClosed");
            }
            if (cursor != null) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        return isExist;
    }

    public Checkpoints GetLatLng(int rowID) {
        SQLiteDatabase db = dbInfo.getReadableDatabase();
        // Looks up by SQLite's implicit rowid, not the id column; the two agree only if the table
        // declares id as its integer primary key. Only longitude, latitude, id, radius and name
        // are filled in.
        String Get_All_Check_Points_LatLng = "SELECT longitude,latitude,id,radius,name From checkpoints WHERE rowid = " + rowID;
        Checkpoints checkpoints = new Checkpoints();
        Cursor cursor = db.rawQuery(Get_All_Check_Points_LatLng, null);
        try {
            if (cursor.moveToNext()) {
                String Longitude = (cursor.getString(cursor.getColumnIndex("longitude")));
                String Latitude = (cursor.getString(cursor.getColumnIndex("latitude")));
                String Radius = (cursor.getString(cursor.getColumnIndex("radius")));
                String name = (cursor.getString(cursor.getColumnIndex("name")));
                int ID = (cursor.getInt(cursor.getColumnIndex("id")));
                checkpoints.setLongitude(Longitude);
                checkpoints.setLatitude(Latitude);
                checkpoints.setRadius(Radius);
                checkpoints.setName(name);
                checkpoints.setId(ID);
            }
        } catch (Exception e) {
            // A read failure leaves the partly filled Checkpoints in place and is only logged;
            // finally still closes the cursor and the connection.
            Log.d("Logged Out", "done");
        } finally {
            cursor.close();
            db.close();
        }

        return checkpoints;
    }

    public int getRowCount() {

        SQLiteDatabase db = dbInfo.getReadableDatabase();
        int rowsCount = 0;

        Cursor cursor = null;
        try {
            // count(*) yields exactly one row, so the if succeeds on a working query, and
            // getInt(0) reads that single column.
            String Select_All_CheckPoint_Count = "SELECT count(*) FROM checkpoints";
            cursor = db.rawQuery(Select_All_CheckPoint_Count, null);
            if (cursor.moveToNext()) {
                rowsCount = cursor.getInt(0);

            }
            cursor.close();


        } catch (SQLiteException e) {
            // A SQLite error such as a locked database leaves rowsCount at 0, so callers see an
            // empty table rather than an exception.
            Log.e("SQLiteLockedNow", "ReReadData");
            if (cursor != null) {
                cursor.close();
            }


        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }


        return rowsCount;
    }

    public void UpdateCheckPoints(int id, String name, String crossing_time, String radius, String status, String latitude, String longitude, int city_id, int active, String type, String created_at, String updated_at) {
        try {
            // Unlike the bulk insert, this opens no transaction, so the single update commits on
            // its own.
            sqLiteDatabase = dbInfo.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", name);
            contentValues.put("crossing_time", crossing_time);
            contentValues.put("radius", radius);
            contentValues.put("status", status);
            contentValues.put("latitude", latitude);
            contentValues.put("longitude", longitude);
            contentValues.put("city_id", city_id);
            contentValues.put("active", active);
            contentValues.put("type", type);
            contentValues.put("created_at", created_at);
            contentValues.put("updated_at", updated_at);
            // id is used only in the WHERE clause and is not put in the values, so the row keeps
            // its id. If no row has that id, nothing changes and no error is raised.
            sqLiteDatabase.update("checkpoints", contentValues, "id=" + id, null);
        } catch (Exception e) {
            Log.d("UpdateCheckpoint EX:", "Error Update News Checkpoints");
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }

    public ArrayList<Checkpoints> GetCheckPointsByCityId(int city_ID) {
        sqLiteDatabase = dbInfo.getReadableDatabase();
        // Only id and name are selected, so the returned checkpoints carry just those two fields.
        String Get_All_Check_Points_cityID = "SELECT id,name From checkpoints WHERE city_id = " + city_ID;
        Cursor cursor = sqLiteDatabase.rawQuery(Get_All_Check_Points_cityID, null);
        ArrayList<Checkpoints> checkpointsArrayList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Checkpoints checkpoints = new Checkpoints();
                String name = (cursor.getString(cursor.getColumnIndex("name")));
                int ID = (cursor.getInt(cursor.getColumnIndex("id")));
                checkpoints.setName(name);
                checkpoints.setId(ID);
                checkpointsArrayList.add(checkpoints);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("Error: ", "Something Error.!");
        } finally {
            sqLiteDatabase.close();
        }
        return checkpointsArrayList;
    }
}
