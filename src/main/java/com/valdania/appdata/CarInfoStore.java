/*
 * Keeps the car's VIN, trouble-code list and sensor list in key-value storage built over
 * SharedPreferences, and caches the two lists in memory after their first read or write. setPrefs
 * must run before any other method, since every accessor uses the storage it creates;
 * AppData.setContext does this. The StreamSavable methods write and read nothing.
 */
package com.valdania.appdata;

import android.content.SharedPreferences;
import android.util.Log;

import com.valdania.storage.KeyValueStorageInterface;
import com.valdania.storage.PrefKeyValueStorage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;

public class CarInfoStore implements StreamSavable {
	private static final String TAG = CarInfoStore.class.getName();

	private String[] mDTCs = null;
	private ArrayList<Integer> mSensors = null;

	private KeyValueStorageInterface mStorage;

	public void setPrefs(SharedPreferences sp) {
		mStorage = new PrefKeyValueStorage(sp);
	}

	public String getVin() {
		return mStorage.getString(StorageKeys.PREF_VIN);
	}

	public void setVin(String s) {
		String currentVIN = getVin();
		// Empty strings and values equal to the stored VIN are skipped, so this never clears an
		// existing VIN; a null s throws.
		if (!s.equals(currentVIN) && s.length() > 0) {
			mStorage.putString(StorageKeys.PREF_VIN, s);
		}
	}

	public void setSensorList(ArrayList<Integer> s) {
		mSensors = s;
		mStorage.putSerializable(StorageKeys.SENSORS, mSensors);
	}

	public void setDTC(String[] s) {
		mDTCs = s;
		mStorage.putStringArray(StorageKeys.DTC, mDTCs);
	}

	public String[] getDTC() {
		// Cached after the first read, so later writes to the DTC key made directly through
		// getStorage are not seen here.
		if (mDTCs == null) {
			mDTCs = mStorage.getStringArray(StorageKeys.DTC);
		}
		return mDTCs;
	}

	public ArrayList<Integer> getSensorList() {
		if (mSensors == null) {
			try {
				mSensors = (ArrayList<Integer>) mStorage.getSerializable(StorageKeys.SENSORS);
			} catch (ClassCastException e) {
				mSensors = null;
				Log.e(TAG, e.getMessage());
			}
		}
		return mSensors;
	}

	// Use it with care
	public KeyValueStorageInterface getStorage() {
		return mStorage;
	}

	@Override
	public void save(ObjectOutputStream os) throws IOException {
	}

	@Override
	public void read(ObjectInputStream is) throws OptionalDataException, ClassNotFoundException, IOException {
	}
}
