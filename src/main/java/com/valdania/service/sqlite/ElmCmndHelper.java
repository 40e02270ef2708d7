/*
 * Reads command and mode lists from the prepackaged "elm.db" asset through BasicDatabaseHelper, at
 * version 2. The constructor throws IllegalStateException when the asset is missing. open() must
 * run before any query. It copies the asset into the app's database path when the copy there is
 * absent or has another version, then opens it read-only. Each query walks its cursor into a new
 * list and closes the cursor.
 */
package com.valdania.service.sqlite;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;

public class ElmCmndHelper implements ElmCmndInterface {
    private static String DB_NAME = "elm.db";
    private BasicDatabaseHelper mDBHelper;

    public ElmCmndHelper(Context context) {
        mDBHelper = new BasicDatabaseHelper(context, DB_NAME, 2);
    }

    public void open() throws IOException {
        mDBHelper.createDataBase();
        mDBHelper.openDataBase();
    }

    @Override
    public ArrayList<String> getTypes() {
        ArrayList<String> res = new ArrayList<String> ();
        // DISTINCT returns each type once. The query sets no order.
        Cursor cursor = mDBHelper.getDatabase().rawQuery("SELECT DISTINCT type FROM cmnds;", null);
        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                res.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return res;
    }

    @Override
    public ArrayList<ElmCmndRecord> getCmndsByType(String type) {
        ArrayList<ElmCmndRecord> res = new ArrayList<ElmCmndRecord> ();
        // Columns are read by position: 1 command, 2 description, 3 type. Column 0 is skipped.
        // A null type gives the commands of every type.
        Cursor cursor = type == null ? mDBHelper.getDatabase().rawQuery("SELECT * FROM cmnds;", null)
                : mDBHelper.getDatabase().rawQuery("SELECT * FROM cmnds WHERE type=?;", new String[] {type});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ElmCmndRecord rec = new ElmCmndRecord();
                rec.cmnd = cursor.getString(1);
                rec.descr = cursor.getString(2);
                rec.type = cursor.getString(3);
                res.add(rec);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return res;
    }

    @Override
    public ArrayList<String> getModePids() {
        ArrayList<String> res = new ArrayList<String> ();
        // Rows are read by position: column 0 as an int mode, 1 as the pid, 2 as the description.
        // For example, the row (1, "0D", "desc") gives "mode 1 pid 0D\tdesc".
        Cursor cursor = mDBHelper.getDatabase().rawQuery("SELECT * FROM modes;", null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String mode = Integer.toString(cursor.getInt(0));
                String pid = cursor.getString(1);
                String descr = cursor.getString(2);
                res.add("mode " + mode + " pid " + pid + "\t" + descr);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return res;
    }

}
