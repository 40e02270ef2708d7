/*
 * Stores sensor readings as time, pid and string-value rows in the SQLite table "sensors" and
 * returns them as time-ordered cursor iterators. A static flag, shared by all instances, says
 * whether the table holds rows. The constructor and clearOlderThan refresh it by querying, and
 * putMessage sets it on a successful insert. The constructor leaves the database closed, so the
 * query and delete methods need open or openRead first, while putMessage opens a writable handle
 * itself.
 */
package com.valdania.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.valdania.appdata.SensorDoublePoint;
import com.valdania.appdata.SensorPoint;
import com.valdania.service.sqlite.SQLiteHelper;

import java.util.Iterator;

public class DataSource implements Storage {
    private static final String TAG = "DataSource";
    private SQLiteDatabase mDatabase;
    private SQLiteHelper mDbHelper;
    /**
     * This order fixes the cursor indices the iterators read: time at 0, pid at 1, value at 2.
     */
    public static String allColumns[] = {
      "time",
      "pid",
      "value",
    };

    private static boolean hasData = false;

    public DataSource(Context context) {
        mDbHelper = new SQLiteHelper(context);
        openRead();
        // The table is queried only while the flag is false; once it is true, new instances skip
        // the query.
        if (!hasData) checkRecords();
        close();
    }

    private void checkRecords() {
        Iterator<SensorPoint> it = getSensorIterator();
        if (it != null) {
            hasData = true;
        } else hasData = false;
    }

    public static boolean hasData() {
        return hasData;
    }

    public void open() {
        mDatabase = mDbHelper.getWritableDatabase();
    }

    public void openRead() {
        mDatabase = mDbHelper.getReadableDatabase();
    }

    public void close() {
        if (mDatabase != null) mDatabase.close();
        mDbHelper.close();
        mDatabase = null;
    }

    public void putMessage(int pid, Long time, String data) {
        if (mDatabase == null) open();
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("pid", pid);
        values.put("value", data);

        long insertId = mDatabase.insert("sensors", null, values);
        // insert returns -1 on failure, so only a real row id sets the flag.
        if (insertId > 0) hasData = true;
        Log.d(TAG, "inserted record " + Long.toString(insertId));
    }

    public void putMessage(int pid, Long time, Double data) {
        // we don't handle double data
    }

    public void setExtra(Bundle b) {

    }

    public void finilize() {
        close();
    }

    public Iterator<SensorPoint> getSensorIterator() {
        StringSensorCursorIterator res = null;
        Cursor c = mDatabase.query(true, "sensors",
          allColumns, null, null, null, null,
          "time", null, null);

        c.moveToFirst();
        // An empty result gives null rather than an empty iterator, and the cursor is closed here.
        if (c.isAfterLast()) {
            c.close();
        } else {
            res = new StringSensorCursorIterator(c);
        }
        return res;
    }

    public Iterator<SensorDoublePoint> getFloatSensorIterator() {
        FloatSensorCursorIterator res = null;
        Cursor c = mDatabase.query(true, "sensors",
          allColumns, null, null, null, null,
          "time", null, null);

        c.moveToFirst();
        if (c.isAfterLast()) {
            c.close();
        } else {
            res = new FloatSensorCursorIterator(c);
        }
        return res;
    }

    public void clearOlderThan(long time) {
        // Only strictly earlier rows are deleted: time 1000 builds "time<1000", which keeps a row
        // stamped exactly 1000.
        mDatabase.delete("sensors",
                "time" + "<" + Long.toString(time), null);
        // update flag if there's still some data
        checkRecords();
    }

}
