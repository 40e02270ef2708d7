package com.valdania.service.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Serves a prebuilt SQLite database shipped in assets. It is copied to the app database path when
 * that file is missing, cannot be opened, or has a different user_version.
 */
public class BasicDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "BasicDatabaseHelper";
    private String mDBName;
    private int mVersion;
    private SQLiteDatabase myDataBase;

    private Context myContext;

    private File mDBPath;

    /**
     * Constructor
     * Takes and keeps a Context object as the Context of the calling application to be
     * able to access resources.
     *
     * @param context
     * @param name
     * @param version
     */
    public BasicDatabaseHelper(Context context, String name, int version) {
        // Throws IllegalStateException when no asset of this name exists at the assets root.
        super(context, name, null, version);
        this.mVersion = version;
        this.mDBName = name;
        this.myContext = context;
        mDBPath = myContext.getDatabasePath(mDBName);
        if (!checkDBAssetExists(mDBName))
            throw new IllegalStateException("Database file "
                                            + mDBName + " does not exist");
    }

    private boolean checkDBAssetExists(String name) {
        List<String> assetNames;
        boolean checkDBFile = false;
        try {
            // Only the top level of assets is listed, so a file in a subfolder is not found. An
            // IOException while listing also counts as missing.
            assetNames = Arrays.asList(myContext.getAssets().list(""));
            if ( assetNames.contains(mDBName) )
                checkDBFile = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return checkDBFile;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {
        Log.d( TAG, "createDataBase");

        // If this is true the existing file is kept. If false, the asset overwrites whatever is at
        // mDBPath.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            Log.d( TAG, "db exists ");
            // do nothing - database already exist
        } else {
            // By calling this method an empty database will be created into the default system path
            // of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // A copy failure surfaces as an Error, not as the declared IOException.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the
     * application.
     * Return true if it exists.
     * Return false if it doesn't exist.
     */
    public boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        // A file that fails to open, or has another user_version, is reported as absent so
        // createDataBase recopies it.
        if (mDBPath.exists()) {
            try {
                checkDB = SQLiteDatabase.openDatabase(mDBPath.getPath(),
                                                      null,
                                                      SQLiteDatabase.OPEN_READWRITE);
                if (checkDB.getVersion() != mVersion) {
                    Log.d(TAG,
                          "Version is "
                          + Integer.toString(checkDB.getVersion())
                          + " still need to upgrade");
                    checkDB.close();
                    checkDB = null;
                }
            } catch (SQLiteException e) {
                Log.d(TAG, "Cant open database " + mDBPath);
            }

            if (checkDB != null) {
                Log.d (TAG, "Found db ver=" + Integer.toString(checkDB.getVersion()));
                checkDB.close();
            }
        }
        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder.
     */
    private void copyDataBase() throws IOException {
        Log.d (TAG,"copyDataBase");
        // Open your local db as the input stream;
        InputStream myInput = myContext.getAssets().open(mDBName);

        // Path to the just created empty db
        File myPath = myContext.getDatabasePath(mDBName);
        // OutputStream zero len file
        OutputStream myOutput = new FileOutputStream(myPath.getPath());

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read() returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        // The copy is stamped with mVersion, so the next checkDataBase accepts it and does not
        // copy again.
        myDataBase = SQLiteDatabase.openDatabase(mDBPath.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        if (myDataBase.getVersion() != mVersion)
            myDataBase.setVersion(mVersion);
        myDataBase.close();
    }

    /**
     * Opens read-only. createDataBase must run first, or the file may be missing or stale.
     */
    public void openDataBase() throws SQLException {
        // Open the database
        myDataBase = SQLiteDatabase.
            openDatabase(mDBPath.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * Only logs. The schema and rows come from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d (TAG,"onCreate()");
    }

    /**
     * Only logs. Version changes are handled by recopying in createDataBase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d (TAG, "Upgrade database frome " +
               Integer.toString(oldVersion) + " to " +
               Integer.toString(newVersion));
    }

    /**
     * Null until openDataBase has been called.
     */
    public SQLiteDatabase getDatabase() {
        return myDataBase;
    }

}
