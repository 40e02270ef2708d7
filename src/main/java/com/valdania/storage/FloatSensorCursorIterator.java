/*
 * Walks a sensor cursor row by row, turning each row's time, pid and stored string value into a
 * point with a parsed double value, and closes the cursor once the last row is consumed.
 */
package com.valdania.storage;

import android.database.Cursor;

import com.valdania.appdata.SensorDoublePoint;

import java.util.Iterator;

public class FloatSensorCursorIterator implements Iterator<SensorDoublePoint>
{
    Cursor mCursor;

    public FloatSensorCursorIterator(Cursor c) {
        mCursor = c;
        mCursor.moveToFirst();
    }

    public boolean hasNext() { if (mCursor.isClosed() || mCursor.isAfterLast()) return false; else return true;}
    public SensorDoublePoint next() {
        SensorDoublePoint res = new SensorDoublePoint();
        res.time = mCursor.getLong(0);
        // A stored value that is not numeric text throws NumberFormatException here.
        res.val = Double.parseDouble(mCursor.getString(2));
        res.pid = mCursor.getInt(1);
        // As in the string iterator, the cursor closes itself after the last row.
        if (!mCursor.moveToNext()) {
            mCursor.close();
        }
        return res;
    }
    public void remove() {throw new UnsupportedOperationException("No remove for cursor, sorry...");}
}
