/*
 * Looks up makes, years and models in the "vins" table of the prepackaged "vin.db" asset, at
 * version 1, through BasicDatabaseHelper. open() must be called first: it copies the asset when
 * needed and opens it read-only. Years are stored as two digits and returned as four. getModels
 * takes the four-digit form and strips the century before querying, so the year strings from
 * getYears can be passed back unchanged.
 */
package com.valdania.service.sqlite;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;

public class VinsDBHelper implements CarDbInterface {
    private static final String TAG = "VinsDBHelper";
    // asset file name of the database
    private static String DB_NAME = "vin.db";
    private BasicDatabaseHelper mDBHelper;

    public VinsDBHelper(Context context) {
        mDBHelper = new BasicDatabaseHelper(context, DB_NAME, 1);
    }

    public void open() throws IOException {
        mDBHelper.createDataBase();
        mDBHelper.openDataBase();
    }

    @Override
    public ArrayList<String> getMakes() {
        ArrayList<String> res = new ArrayList<String> ();
        // Returns an empty list when the query finds no rows.
        Cursor cursor = mDBHelper.getDatabase().rawQuery("SELECT DISTINCT make FROM vins;", null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                while (!cursor.isAfterLast()) {
                    res.add(cursor.getString(0));
                    cursor.moveToNext();
                }
                cursor.close();
                return res;
            }
            cursor.close();
        }
        return res;
    }

    @Override
    public ArrayList<String> getYears(String make) {
        ArrayList<String> res = new ArrayList<String> ();
        // String.valueOf turns a null make into the text "null", so the query then only matches
        // rows whose make is that literal text.
        Cursor cursor = mDBHelper.getDatabase().rawQuery("SELECT DISTINCT year FROM vins" +
                                                         " WHERE make=?;",
                                                         new String[] {String.valueOf(make)});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                while (!cursor.isAfterLast()) {
                    String year = cursor.getString(0);
                    // Two-digit years below 60 count as 2000s and the rest as 1900s: "05" becomes
                    // "2005" and "98" becomes "1998". A non-numeric year makes parseInt throw
                    // NumberFormatException.
                    if (Integer.parseInt(year) < 60)
                        year = "20" + year;
                    else
                        year = "19" + year;
                    res.add(year);
                    cursor.moveToNext();
                }
                cursor.close();
                return res;
            }
            cursor.close();
        }
        return res;
    }

    @Override
    public ArrayList<String> getModels(String make, String year) {
        ArrayList<String> res = new ArrayList<String> ();
        // substring(2) expects the four-digit year from getYears, turning "2005" into "05". A year
        // shorter than two characters throws.
        Cursor cursor = mDBHelper.getDatabase().rawQuery("SELECT DISTINCT model FROM vins" +
                                                         " WHERE make=?" +
                                                         " and year=?;",
                                                         new String[] {String.valueOf(make), year.substring(2)});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                while (!cursor.isAfterLast()) {
                    res.add(cursor.getString(0));
                    cursor.moveToNext();
                }
                cursor.close();
                return res;
            }
            cursor.close();
        }
        return res;
    }
}
