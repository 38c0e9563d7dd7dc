/*
 * Local SQLite store of favourite packages, one row per package id. Callers test, add and remove
 * packages by id through the three helpers below.
 */
package com.weldaro.qschool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite packages, keyed by the package id under "id" with the fields the package adapters
 * copy in.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "favourite.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a second insert of the same package fails inside insert() and
        // leaves the first row as it is.
        db.execSQL("create table if not exists favourite (id text primary key,packname text,pack_type text,picurl text,"
                + "rating text,pack_description text,price text,offer_price text,pack_medium text,idclass text,idsubs text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean getFavouriteById(String id) {
        Cursor cursor = getReadableDatabase().rawQuery("select id from favourite where id = ?", new String[]{id});
        try {
            // Returns true exactly when at least one row matches; the cursor is closed in finally
            // even if the move throws.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void removeFavouriteById(String id) {
        getWritableDatabase().delete("favourite", "id = ?", new String[]{id});
    }

    /**
     * Hands the values straight to insert, so the caller names the table and must supply the id
     * column itself.
     */
    public void addFavourite(String table, ContentValues values, String nullColumnHack) {
        getWritableDatabase().insert(table, nullColumnHack, values);
    }
}
