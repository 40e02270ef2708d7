package com.valdania.service.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Sensor log in sensors.db: one row per message (time, pid, value), as DataSource reads and
 * writes it. SQLiteOpenHelper creates the table on first open.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sensors.db";
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_CREATE =
        "create table sensors(time integer, pid integer, value text);";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * There has been one version only.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final int oldVersion,
                          final int newVersion) {
    }

}
