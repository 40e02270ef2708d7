// STAND-IN for the HockeyApp SDK (net.hockeyapp.android).
// No registry serves it; this file holds only the members this project calls. Crash reports
// go nowhere: register() logs the registration, so a reader can see it happened.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

/** Crash reporting: register() logs the app id it was registered for. */
public class CrashManager {
    private static final String TAG = "CrashManager";

    private CrashManager() {
    }

    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
        Log.i(TAG, "crash reporting registered for " + appIdentifier);
    }
}
