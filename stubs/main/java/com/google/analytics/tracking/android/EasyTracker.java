// STAND-IN for Google Analytics for Android v3 (com.google.analytics.tracking.android).
// No registry serves it; this file holds only the members this project calls. Nothing is sent
// anywhere: hits are written to the log only.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** The app's tracker. Hits carry the fields set with set(); they go to the log, not to a server. */
public class EasyTracker {
    private static final String TAG = "EasyTracker";
    private static EasyTracker sInstance;

    private final Map<String, String> mFields = new HashMap<String, String>();

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void activityStart(Activity activity) {
        set("&cd", activity.getClass().getCanonicalName());
        send(MapBuilder.createAppView().build());
    }

    public void activityStop(Activity activity) {
    }

    /** Sets a field every later hit carries (e.g. "&cd", the screen name). */
    public synchronized void set(String key, String value) {
        mFields.put(key, value);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(mFields);
        hit.putAll(params);
        Log.d(TAG, "hit " + hit);
    }
}
