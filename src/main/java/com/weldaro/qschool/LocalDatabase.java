/*
 * Opens the qschool SQLite file at a fixed absolute path and keeps one table, msg, whose picpath
 * column was added in version 2.
 */
package com.weldaro.qschool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDatabase extends SQLiteOpenHelper {
    /**
     * Because the name is an absolute path, SQLiteOpenHelper opens this file directly rather than
     * one in the app's default database folder.
     */
    public static final String DB_NAME = "//data/data/com.weldaro.qschool/database/qschool.db";
    public static final int DB_VERSION = 2;
    public LocalDatabase(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // New installs create picpath right away, so onUpgrade has nothing to add for them.
        sqLiteDatabase.execSQL("create table if not exists msg (idmsg integer primary key autoincrement,msgdate text null,msgtitle text null,msgdata text null,picpath text null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // DB_VERSION = 2 for add picpath table msg
      if (oldVersion == 1 && newVersion == 2)
        {
            // Only the step from 1 to 2 changes the schema. Any other version pair leaves it as it
            // is.
            sqLiteDatabase.execSQL("alter table msg add column picpath text null;");
        }
    }
}
