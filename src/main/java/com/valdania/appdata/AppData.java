/*
 * Process-wide singleton holding the app's shared state: a car-info store, a user-info store and
 * app-info flags, all backed by one SharedPreferences file, plus a main-holder reference and an
 * optional analytics tracker. getInstance creates the singleton with only a CarInfoStore.
 * setContext must be called before the stores or tracking are used, because it gives the car store
 * its preferences and builds the other stores and the tracker. Every tracking method does nothing
 * while the tracker is null, which holds before setContext or when TRACKING_ENABLED was false when
 * setContext ran.
 */
package com.valdania.appdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sysavia.app.MainHolderInterface;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;

public class AppData {
	private static volatile AppData _instance;
	/**
	 * Read only inside setContext, so changing it afterwards neither creates nor drops the
	 * tracker.
	 */
	public static boolean TRACKING_ENABLED = true;

	private static final String TAG = "AppData";

	private static String PREFS_NAME = "CarPrefs";

	private CarInfoStore mCarInfoStore;

	private UserInfoInterface mUserInfo;

	private MainHolderInterface mHolder;

	private Context mContext;

	public Boolean updated = false;

	private AppInfo mAppInfo;

	public static final String CARINFO = "carinfo";

	private EasyTracker mTracker;

	public static final String BROADCAST_VIN = "com.sysavia.braodcast.VIN";
	public static final String BROADCAST_MPG = "com.sysavia.braodcast.MPG";

	private AppData() {
	}

	/**
	 * The lock covers both the null check and the creation, so concurrent first calls build one
	 * instance; every call still takes the lock.
	 */
	public static AppData getInstance() {
		synchronized (AppData.class) {
			if (_instance == null) {
				_instance = new AppData();
				_instance.mCarInfoStore = new CarInfoStore();
			}
		}
		return _instance;
	}

	public void setContext(Context context) {
		mContext = context;
		// One preferences file is shared by all three stores, so their keys must stay distinct, as
		// listed in StorageKeys.
		SharedPreferences sp = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		mCarInfoStore.setPrefs(sp);
		// Replaces any store set earlier through setUserInfoStore.
		mUserInfo = new UserInfoStore(sp);
		mAppInfo = new AppInfo(sp);
		if (TRACKING_ENABLED) {
			mTracker = EasyTracker.getInstance(mContext);
		}
	}

	public CarInfoStore getCarInfoStore() {
		return mCarInfoStore;
	}

	public void setUserInfoStore(UserInfoInterface userInfo) {
		mUserInfo = userInfo;
	}

	public UserInfoInterface getUserInfoStore() {
		return mUserInfo;
	}

	public AppInfo getAppInfo() {
		return mAppInfo;
	}

	public void setMainHolder(MainHolderInterface h) {
		mHolder = h;
	}

	public MainHolderInterface getMainHolder() {
		return mHolder;
	}

	public void startActivityTrack(Activity a) {
		if (mTracker != null) {
			mTracker.activityStart(a);
		}
	}

	public void stopActivityTrack(Activity a) {
		if (mTracker != null) {
			mTracker.activityStop(a);
		}
	}

	public void addUIClickedEvent(String label) {
		if (mTracker != null) {
			// Each click event carries the value 1, whereas addUIEvent sends its events with no
			// value.
			mTracker.send(MapBuilder.createEvent("UI", "clicked", label, 1L).build());
		}
	}

	public void addUIEvent(String action, String label) {
		if (mTracker != null) {

			mTracker.send(MapBuilder.createEvent("UI", action, label, null).build());
		}
	}

	public void reportExceptionOnTracker(Exception e) {
		if (mTracker != null) {

			mTracker.send(MapBuilder.createException(new StandardExceptionParser(mContext, null)
					.getDescription(Thread.currentThread().getName(), e), false).build());
		}
	}

	public void setScreen(String s) {
		if (mTracker != null) {
			// Sets the screen name on the tracker, so this hit and later ones carry it, then sends
			// an app-view hit.
			mTracker.set("&cd", s);
			mTracker.send(MapBuilder.createAppView().build());
		}
	}
}
