/*
 * Implements UserInfoInterface by storing each value as a string under its StorageKeys key in the
 * shared preferences. AppData.setContext creates it, and BluetoothChannel.open reads the device
 * address from it.
 */
package com.valdania.appdata;

import android.content.SharedPreferences;

import com.valdania.storage.PrefKeyValueStorage;

public class UserInfoStore implements UserInfoInterface {
	PrefKeyValueStorage mStorage;

	public UserInfoStore(SharedPreferences sp) {
		mStorage = new PrefKeyValueStorage(sp);
	}

	@Override
	public String getName() {
		return mStorage.getString(StorageKeys.PREF_NAME);
	}

	@Override
	public String getToken() {
		return mStorage.getString(StorageKeys.TOKEN);
	}

	@Override
	public void setName(String val) {
		mStorage.putString(StorageKeys.PREF_NAME, val);
	}

	@Override
	public void setToken(String val) {
		mStorage.putString(StorageKeys.TOKEN, val);
	}

	@Override
	public void setBTDevice(String addr) {
		mStorage.putString(StorageKeys.BT_DEVICE, addr);
	}

	@Override
	public String getBTDevice() {
		// The address returned here is the one BluetoothChannel connects to and matches broadcasts
		// against.
		return mStorage.getString(StorageKeys.BT_DEVICE);
	}
}
