// STAND-IN for the HockeyApp SDK (net.hockeyapp.android).
// No registry serves it; this file holds only the members this project calls. Crash reports
// go nowhere: register() records the registration, so a test can see it happened.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

/** Crash reporting: register() records the app id and listener of the registration. */
public class CrashManager {
    private static final String TAG = "CrashManager";

    private static String sAppIdentifier;
    private static CrashManagerListener sListener;
    private static boolean sRegistered;

    private CrashManager() {
    }

    public static synchronized void register(Context context, String appIdentifier,
            CrashManagerListener listener) {
        sAppIdentifier = appIdentifier;
        sListener = listener;
        sRegistered = true;
        Log.i(TAG, "crash reporting registered for " + appIdentifier);
    }

    /** Stand-in only: whether register() has been called in this process. */
    public static synchronized boolean isRegistered() {
        return sRegistered;
    }

    /** Stand-in only: the app id of the last registration, or null. */
    public static synchronized String getAppIdentifier() {
        return sAppIdentifier;
    }

    /** Stand-in only: the listener of the last registration, or null. */
    public static synchronized CrashManagerListener getListener() {
        return sListener;
    }
}
