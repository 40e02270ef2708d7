package com.valdania.service.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Sensor log in sensors.db: one row per message (time, pid, value), as DataSource reads and
 * writes it. SQLiteOpenHelper creates the table on first open.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sensors.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_SENSORS = "sensors";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_PID = "pid";
    public static final String COLUMN_VALUE = "value";

    private static final String DATABASE_CREATE = "create table "
        + TABLE_SENSORS + "("
        + COLUMN_TIME + " integer, "
        + COLUMN_PID + " integer, "
        + COLUMN_VALUE + " text"
        + ");";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final int oldVersion,
                          final int newVersion) {
        Log.w(SQLiteHelper.class.getName(),
              "Upgrading database from version " + oldVersion + " to "
              + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SENSORS);
        onCreate(db);
    }

}
