/*
 * Creates and versions a local SQLite file holding one table that pairs a latlon text with a value
 * text. SQLiteOpenHelper calls onCreate when the file is first made and onUpgrade when
 * DATABASE_VERSION rises. An upgrade drops the table and recreates it empty, so every cached row
 * is lost.
 */
package com.valdania.service.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBGeoCacheHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "geocache.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_GEOCACHE = "geocache";
    public static final String COLUMN_LATLON = "latlon";
    public static final String COLUMN_VALUE = "value";

    /**
     * The table has no key or unique constraint, so the same latlon can be stored more than once.
     */
    private static final String DATABASE_CREATE = "create table "
        + TABLE_GEOCACHE + "("
        + COLUMN_LATLON + " text, "
        + COLUMN_VALUE + " text"
        + ");";

    public DBGeoCacheHelper(Context context) {
        super (context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final int oldVersion,
                          final int newVersion) {
        Log.w(DBGeoCacheHelper.class.getName(),
              "Upgrading database from version " + oldVersion + " to "
              + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps the drop from failing when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GEOCACHE);
        onCreate(db);
        
    }

}
