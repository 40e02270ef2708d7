/*
 * Keys for the shared preferences file, plus a few numeric constants. Every store using the file
 * shares one namespace, so each key must be unique.
 */
package com.valdania.appdata;

public interface StorageKeys {
	/**
	 * TOKEN, PREF_NAME and BT_DEVICE are used by UserInfoStore; PREF_NAME holds the user name, not
	 * the name of the preferences file.
	 */
	String TOKEN = "token";
	String PREF_NAME = "username";
	String BT_DEVICE = "btdevice";

	String FUEL = "fuel";

	String DIST = "dist";
	String FUEL_BY_SPEED = "fuel_by_speed";
	String DIST_BY_SPEED = "dist_by_speed";

	String MAX_SPEED = "max_speed";

	String FUEL_THIS_WEEK = "fuel_this_week";
	String FUEL_WEEK = "fuel_week";
	String IGN_OFF_LOC = "ign_off_loc";
	String IGN_OFF_TIME = "ign_off_time";
	/**
	 * Used by CarInfoStore for the VIN.
	 */
	String PREF_VIN = "vin";
	String PREF_REAL_VIN = "realvin";
	String DTC = "dtc";
	String SENSORS = "sensors";
	int N_SPEEDS = 3;
	float SPEED_STEP = 30;
	float ACCEL_STEP = 4;
	int N_ACCEL = 5;
	String ACC_DATA = "acc_data";
	String DECC_DATA = "decc_data";
	/**
	 * Read and written only by AppInfo.
	 */
	String PREF_TERM_STATE = "term_state";
	String LAST_SYNC = "lastsync";
	String ENGINE_SMOG_STATUS = "engine_smog_status";
	String ENGINE_STATUS = "engine_status";
}
