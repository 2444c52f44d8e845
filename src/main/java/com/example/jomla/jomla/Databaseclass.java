/*
 * Keeps a handful of named string settings in a local SQLite database called "cars", one table per
 * setting, each with an autoincrement id column and one text value column. onCreate builds every
 * table and seeds it with a default row. Each setting then has three methods: add appends a row,
 * delete empties the table, and get scans every row and returns the value of the last one read.
 * Each of these methods opens the database, does its work and closes the connection.
 */
package com.example.jomla.jomla;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Databaseclass extends SQLiteOpenHelper {
    private static final String DATABASE_NAME="cars";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file, and
     * calls onUpgrade only when this number is higher.
     */
    private static final int DATABASE_VERSION=1;
    public Databaseclass(Context context){
      super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this once, when the database file is first created inside the first
     * getWritableDatabase call. So on a fresh install, a getter's first call returns the seeded
     * value, for example "0" from getRun, before any add has run.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table holds single values; the last inserted row is the current one


        db.execSQL("CREATE TABLE IF NOT EXISTS "+" last_id"+"("+" last_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+" last_value TEXT"+")");
        // Without this seed row, getLast would still return "-1", because that is also its
        // empty-table fallback.
        ContentValues values = new ContentValues();
        values.put("last_value", "-1");
        db.insert("last_id", null, values);


        db.execSQL("CREATE TABLE IF NOT EXISTS "+" start_table"+"("+" start_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+" start_value TEXT"+")");
        ContentValues values2 = new ContentValues();
        // The seed is "0", but getStart falls back to "-1" once the table is emptied, so "never
        // set" and "deleted" read differently.
        values2.put("start_value", "0");
        db.insert("start_table", null, values2);

        db.execSQL("CREATE TABLE IF NOT EXISTS "+" max_table"+"("+" max_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+" max_value TEXT"+")");
        ContentValues values3 = new ContentValues();
        values3.put("max_value", "0");
        db.insert("max_table", null, values3);

        db.execSQL("CREATE TABLE IF NOT EXISTS "+" run_table"+"("+" run_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+" run_value TEXT"+")");
        ContentValues values4 = new ContentValues();
        values4.put("run_value", "0");
        db.insert("run_table", null, values4);



        db.execSQL("CREATE TABLE IF NOT EXISTS "+" time_table"+"("+" time_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+" time_value TEXT"+")");
        ContentValues values5 = new ContentValues();
        values5.put("time_value", "0");
        db.insert("time_table", null, values5);




        db.execSQL("CREATE TABLE IF NOT EXISTS "+" type_table"+"("+" type_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+" type_value TEXT"+")");
        ContentValues values6 = new ContentValues();
        // Seed and fallback in getType are both "-1", so a fresh table and an emptied one look the
        // same to callers.
        values6.put("type_value", "-1");
        db.insert("type_table", null, values6);



        db.execSQL("CREATE TABLE IF NOT EXISTS "+" vpn_table"+"("+" vpn_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+" vpn_value TEXT"+")");
        ContentValues values7 = new ContentValues();
        // getvpn's fallback is also "0", so this seed matches the empty-table result.
        values7.put("vpn_value", "0");
        db.insert("vpn_table", null, values7);



    }


//vpn data

    public void addvpn(String value ) {
        // Appends a new row and keeps the earlier ones, so the table grows with each call. Call
        // deletevpn first to keep only one row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("vpn_value", value);

        // Inserting Row
        try
        {
            // Any exception thrown here is caught and ignored, so the caller gets no sign that the
            // value was not stored.
            db.insert("vpn_table", null, values);
            db.close(); // Closing database connection
        }
        catch (Exception e)
        {

        }
    }

    public void deletevpn(){
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row. getvpn then returns its fallback "0" until the
        // next addvpn.
        db.delete("vpn_table", null, null);
        db.close();
    }

    public String getvpn(){
        // This read uses the writable connection, which also triggers onCreate on a database that
        // does not exist yet.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " +" vpn_table";

        // This is the only getter whose empty-table fallback is "0". The others use "-1".
        String value ="0";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {

            do {
                // Column 1 is vpn_value, and each row read overwrites value.
                value = c.getString(1);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return value;
    }



//type data



    public void addType(String value ) {
        // Same append behaviour as addvpn. Old type rows remain until deleteType runs.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("type_value", value);

        // Inserting Row
        try
        {
            db.insert("type_table", null, values);
            db.close(); // Closing database connection
        }
        catch (Exception e)
        {

        }
    }

    public void deleteType(){
        SQLiteDatabase db = this.getWritableDatabase();
        // After this, getType returns "-1" until the next addType.
        db.delete("type_table", null, null);
        db.close();
    }

    public String getType(){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " +" type_table";

        // Returned unchanged when moveToFirst finds no rows.
        String value ="-1";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {

            do {
                value = c.getString(1);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return value;
    }


// time data



    public void addTime(String value ) {
        // Appends without replacing. getTime reports the value of the last row it reads.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("time_value", value);

        // Inserting Row
        try
        {
            db.insert("time_table", null, values);
            db.close(); // Closing database connection
        }
        catch (Exception e)
        {

        }
    }

    public void deleteTime(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Example: the seed was "0", but after this call getTime returns "-1", its fallback, until
        // addTime runs.
        db.delete("time_table", null, null);
        db.close();
    }

    public String getTime(){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " +" time_table";

        String value ="-1";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {

            do {
                value = c.getString(1);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return value;
    }


//run data



    public void addRun(String value ) {
        // Appends a run_value row. Pair it with deleteRun to keep the table at one row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("run_value", value);

        // Inserting Row
        try
        {
            db.insert("run_table", null, values);
            db.close(); // Closing database connection
        }
        catch (Exception e)
        {

        }
    }

    public void deleteRun(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("run_table", null, null);
        db.close();
    }

    public String getRun(){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " +" run_table";

        // Empty-table result. It differs from the "0" seeded in onCreate.
        String value ="-1";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {

            do {
                value = c.getString(1);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return value;
    }


// max data



    public void addMax(String value ) {
        // Appends a max_value row. Earlier rows stay until deleteMax runs.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("max_value", value);

        // Inserting Row
        try
        {
            db.insert("max_table", null, values);
            db.close(); // Closing database connection
        }
        catch (Exception e)
        {

        }
    }

    public void deleteMax(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("max_table", null, null);
        db.close();
    }

    public String getMax(){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " +" max_table";

        // Returned only when max_table has no rows, for example right after deleteMax.
        String value ="-1";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {

            do {
                value = c.getString(1);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return value;
    }

// start data



    public void addStart(String value ) {
        // Appends a start_value row. Earlier rows stay until deleteStart runs.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("start_value", value);

        // Inserting Row
        try
        {
            db.insert("start_table", null, values);
            db.close(); // Closing database connection
        }
        catch (Exception e)
        {

        }
    }

    public void deleteStart(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("start_table", null, null);
        db.close();
    }

    public String getStart(){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " +" start_table";

        // Fallback for an empty start_table, which differs from the seed "0".
        String value ="-1";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {

            do {
                value = c.getString(1);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return value;
    }


// last data



    public void addLast(String value ) {
        // Writes into the table named last_id, whose key column has the same name.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("last_value", value);

        // Inserting Row
        try
        {
            db.insert("last_id", null, values);
            db.close(); // Closing database connection
        }
        catch (Exception e)
        {

        }
    }

    public void deleteLast(){
        SQLiteDatabase db = this.getWritableDatabase();
        // After this, getLast returns "-1", the same value as the seed row.
        db.delete("last_id", null, null);
        db.close();
    }

    public String getLast(){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " +" last_id";

        String value ="-1";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {

            do {
                // Column 1 is the value column, since column 0 is the autoincrement id. The loop
                // overwrites value on every row, so the value of the last row the cursor returns
                // wins.
                value = c.getString(1);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return value;
    }


    /**
     * This runs only when DATABASE_VERSION is raised above the version stored on the device. As
     * written, it leaves existing tables and rows unchanged and creates nothing new.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
