/*
 * Accessors for the user name, token and Bluetooth device address, letting AppData hold a
 * replaceable user-info source.
 */
package com.valdania.appdata;

public interface UserInfoInterface {
	String getName();

	String getToken();

	void setName(String val);

	void setToken(String val);

	void setBTDevice(String addr);

	String getBTDevice();
}
