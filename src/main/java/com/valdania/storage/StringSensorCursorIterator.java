/*
 * Walks a sensor cursor row by row, copying time, pid and the raw string value into a point, and
 * closes the cursor after the last row.
 */
package com.valdania.storage;

import android.database.Cursor;

import com.valdania.appdata.SensorPoint;

import java.util.Iterator;

public class StringSensorCursorIterator implements Iterator<SensorPoint>
{
    Cursor mCursor;

    public StringSensorCursorIterator(Cursor c) {
        mCursor = c;
        // This rewinds to the first row, so a cursor the caller has already advanced restarts from
        // the top.
        mCursor.moveToFirst();
    }

    public boolean hasNext() { if (mCursor.isClosed() || mCursor.isAfterLast()) return false; else return true;}
    public SensorPoint next() {
        SensorPoint res = new SensorPoint();
        res.time = mCursor.getLong(0);
        res.val = mCursor.getString(2);
        res.pid = mCursor.getInt(1);
        // The cursor closes itself after the last row; hasNext() then answers false.
        if (!mCursor.moveToNext()) {
            mCursor.close();
        }
        return res;
    }
    public void remove() {throw new UnsupportedOperationException("No remove for cursor, sorry...");}
}
