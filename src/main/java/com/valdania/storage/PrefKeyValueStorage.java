/*
 * Implements the key-value store on SharedPreferences with two write paths. Strings, string
 * arrays, integers and booleans go straight into the preferences with an immediate commit.
 * Doubles, double lists and serializable objects are held in in-memory maps that readers consult
 * first, and a runnable posted with a delay on a Handler writes all of them in one commit. The
 * cached writes and putString notify the key's observer and schedule that save.
 */
package com.valdania.storage;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.pig.impl.util.ObjectSerializer;

public class PrefKeyValueStorage implements KeyValueStorageInterface {
    private static final String TAG = "PrefKeyValueStorage";
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPref;

    private KeyValueUpdateTrackerInt mChangeTracker;

    /**
     * Handler() binds to the looper of the constructing thread, so the instance must be created on
     * a thread with a Looper, and the delayed save runs on that thread.
     */
    private Handler mHandler = new Handler();
    private HashMap<String, Double> mDoubleCache= new HashMap<String, Double>();
    private HashMap<String, StorageObserver> mObservers = new HashMap<String, StorageObserver>();
    private HashMap<String, ArrayList<Double>> mDoubleArrayCache = new HashMap<String, ArrayList<Double>>();
    private HashMap<String, Serializable> mSerializableCache = new HashMap<String, Serializable>();
    /**
     * Because the interval is static, setSaveInterval changes the delay for every instance; a save
     * already posted keeps its old delay.
     */
    private static int SAVE_EVERY_MS = 10000;
    /**
     * Stays true from posting the save until it runs, so a burst of writes schedules only one
     * save; three putDouble calls within ten seconds give a single commit ten seconds after the
     * first.
     */
    private boolean isSavePending = false;

    public void setSaveInterval(int intervalms) {
        SAVE_EVERY_MS = intervalms;
    }

    public PrefKeyValueStorage(SharedPreferences p) {
        mPref = p;
        mEditor = mPref.edit();
        mChangeTracker = new KeyValueUpdateTracker();
    }

    /**
     * The observer is called synchronously on the writing thread, before any save is scheduled.
     */
    private void onDataChange(String id, Object data) {
    	StorageObserver ob = mObservers.get(id);
    	if (ob != null) {
    		ob.update(data);
    	}
        if (!isSavePending) {
            isSavePending = true;
            mHandler.postDelayed(mSaveAllRunnable, SAVE_EVERY_MS);
        }
    }


    public void putDouble(String id, Double val) {
        mDoubleCache.put(id, val);
        onDataChange(id, val);
        mChangeTracker.setChanged(id);
    }
    public void putString(String id, String val) {
        mEditor.putString(id, val);
        mEditor.commit();
        onDataChange(id, val);
        mChangeTracker.setChanged(id);
    }

	public void putStringArray(String id, String[] list) {
		// Turning the array into a set drops duplicates and order, so {"a","b","a"} reads back as
		// two entries in set order.
		Set<String> set = new HashSet<String>();
		for (String val : list) {
			set.add(val);
		}
		mEditor.putStringSet(id, set);
		mEditor.commit();
		mChangeTracker.setChanged(id);
    }

    public Double getDouble(String id) {
        // Doubles are persisted as their raw long bits; a key that is neither cached nor saved
        // reads 0 bits, which is 0.0.
        return (mDoubleCache.containsKey(id)) ? mDoubleCache.get(id) : Double.valueOf(Double.longBitsToDouble(mPref.getLong(id, 0)));
    }

    public String getString(String id) {
        return mPref.getString(id, null);
    }

	public String[] getStringArray(String id) {
    	Set<String> r = mPref.getStringSet(id, null);
    	String[] res = null;
    	if (r != null) {
        	res = new String[r.size()];
        	r.toArray(res);
    	}
    	return res;
    }

    public void putInteger(String id, Integer val) {
        mEditor.putInt(id, val);
        mEditor.commit();
        mChangeTracker.setChanged(id);
    }

    public Integer getInteger(String id) {
        // A missing key reads as 0, not null.
        return mPref.getInt(id, 0);
    }

    private void saveDoubleArray(String id, SharedPreferences.Editor editor, ArrayList<Double> arr) {
        try {
            mEditor.putString(id, ObjectSerializer.serialize(arr));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private ArrayList<Double> loadDoubleArray(String id, SharedPreferences pref) {
        return (ArrayList<Double>)loadSerializable(id, pref);

    }



    private Object loadSerializable(String id, SharedPreferences pref) {
        String resStr = mPref.getString(id, null);
        // A missing key gives null, and an IOException during deserialization also leaves null
        // after printing the trace.
        if (resStr == null) return null;
        Object res = null; // default value
        try {
        	res = ObjectSerializer.deserialize(resStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;

    }


    private void saveSerializable(String id, SharedPreferences.Editor editor, Serializable obj) {
        try {
            mEditor.putString(id, ObjectSerializer.serialize(obj));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // writes all cached values to the preferences in one commit
    private Runnable mSaveAllRunnable = new Runnable() {
        @Override
        public void run() {
        	for (String key : mDoubleCache.keySet()) {
        		// Cached entries are never removed, so each run rewrites every double, list and
        		// object ever put, not only the changed ones.
        		mEditor.putLong(key, Double.doubleToLongBits(mDoubleCache.get(key)));
        	}
        	for (String key : mDoubleArrayCache.keySet()) {
        		saveDoubleArray(key, mEditor, mDoubleArrayCache.get(key));
        	}
            for (String key : mSerializableCache.keySet()) {
        		saveSerializable(key, mEditor, mSerializableCache.get(key));
        	}

        	// One commit writes the whole batch; clearing the flag afterwards lets the next write
        	// schedule a new save.
        	mEditor.commit();
        	isSavePending = false;
        }
    };

	@Override
	public void setObserver(String id, StorageObserver observer) {
		mObservers.put(id, observer);
	}


    public void putDoubleArray(String id, ArrayList<Double> val) {
        mDoubleArrayCache.put(id, val);
        onDataChange(id, val);
        mChangeTracker.setChanged(id);
    }

    public ArrayList<Double> getDoubleArray(String id) {
          return (mDoubleArrayCache.containsKey(id)) ? mDoubleArrayCache.get(id) : loadDoubleArray(id, mPref);
    }

    public void putSerializable(String id, Serializable obj) {
        mSerializableCache.put(id, obj);
        onDataChange(id, obj);
        mChangeTracker.setChanged(id);
    }

    public Object getSerializable(String id) {
        return (mSerializableCache.containsKey(id)) ? mSerializableCache.get(id) : loadSerializable(id, mPref);
    }


    @Override
    public KeyValueUpdateTrackerInt getUpdateTracker() {
        return mChangeTracker;
    }

    @Override
    public boolean getBool(String id)  {
    	return mPref.getBoolean(id, false);
    }

    @Override
    public void putBool(String id, boolean val) {
    	// Unlike the cached setters, this one neither notifies an observer nor marks the key in
    	// the tracker.
    	mEditor.putBoolean(id, val);
        mEditor.commit();
    }
}
