/*
 * Stores one boolean under PREF_TERM_STATE: setTerminateFlag writes true, setNormalTerminate
 * writes false, and getTerminateState reads the value back.
 */
package com.valdania.appdata;

import android.content.SharedPreferences;

import com.valdania.storage.PrefKeyValueStorage;

public class AppInfo {
	PrefKeyValueStorage mStorage;

	public AppInfo(SharedPreferences sp) {
		mStorage = new PrefKeyValueStorage(sp);
	}

	public void setNormalTerminate() {
		mStorage.putBool(StorageKeys.PREF_TERM_STATE, false);
	}

	public void setTerminateFlag() {
		mStorage.putBool(StorageKeys.PREF_TERM_STATE, true);
	}

	public boolean getTerminateState() {
		return mStorage.getBool(StorageKeys.PREF_TERM_STATE);
	}
}
