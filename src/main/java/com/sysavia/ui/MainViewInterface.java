/*
 * Declares the string tags that name the app's views, and the methods of whatever holds those
 * views. It can register a view under a name, look one up by tag, keep the current Activity, and
 * take an activity listener.
 */
package com.sysavia.ui;

import android.app.Activity;

import com.utils.Listener;

public interface MainViewInterface {
	/**
	 * Interface fields are implicitly public, static and final, so these tags are constants even
	 * without the final keyword.
	 */
	public static String VIEW_MAIN_ACTIVITY = "main_act";
	public static String VIEW_TERM = "term";
	public static String VIEW_FUEL_COST = "fuelcost";
	public static String VIEW_BT_LIST = "btlist";
	public static String VIEW_BT_CONN = "btconnection";
	public static String VIEW_MPG_SPEED = "mpgspeed";
	public static String VIEW_CAR_MAKE = "carmake";
	public static String VIEW_NEXT_SERVICE = "nextservice";
	
	public static String VIEW_LOC_TIME = "loc_time";
	
	public static String VIEW_ENGINE_STATUS = "enginestatus";
	public static String VIEW_IGNITION = "ignition";
	public static String VIEW_LOGIN = "login";

	public void setView(BasicViewInterface view, String name);
	public BasicViewInterface getViewByTag(String tag);
	public Activity getActivity();
	public void setActivity(Activity act);
	
	public void setActivityListener(Listener pListener);
}
