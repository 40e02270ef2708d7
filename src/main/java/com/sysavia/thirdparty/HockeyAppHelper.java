/*
 * Process-wide singleton that registers the HockeyApp crash manager once. The listener it supplies
 * logs crash report events, reports the user name from AppData's user info store as the user ID,
 * and attaches a dump of the device log as the crash description. The crashRegistered flag makes
 * later prepHockey calls do nothing, so the id and Context from the first call are the ones in
 * effect.
 */
package com.sysavia.thirdparty;

import android.content.Context;
import android.util.Log;

import com.valdania.appdata.AppData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class HockeyAppHelper {
    private static final String TAG = "HockeyAppHelper";
    private static HockeyAppHelper _instance;
    private boolean crashRegistered = false;
    private HockeyAppHelper() {}
    public static HockeyAppHelper getInstance() {
        if (_instance == null) {
            _instance = new HockeyAppHelper();
        }
        return _instance;
    }
    public void prepHockey(String id, Context con) {
        if (!crashRegistered) {
            Log.i(TAG, "register hockeyapp crashes");
            // Set before registering, so a later call, even with a different id, never registers a
            // second time.
            crashRegistered = true;
            CrashManager.register(con, id, new CrashManagerListener() {
                @Override
                public boolean onCrashesFound() {
                    Log.d(TAG, "crashes found");
                    return true;
                }
                @Override
                public String getUserID() {
                    String id = AppData.getInstance().getUserInfoStore().getName();
                    Log.d(TAG, "crash user id "+id);
                    return id;
                }
                @Override
                public void onCrashesNotSent() {
                    Log.d(TAG, "crashes not sent");
                }
                @Override
                public void onCrashesSent() {
                    Log.d(TAG, "crashes sent");
                }
                public String getDescription() {
                    String description = "";
                    try {
                        // The -d option dumps the current log buffer and exits instead of
                        // streaming, which lets the read loop below reach end of input; -v time
                        // prefixes each line with a timestamp.
                        String baseCommand = "logcat -d -v time";
                        Process process = Runtime.getRuntime().exec(baseCommand);
                        BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                        StringBuilder log=new StringBuilder();
                        String line;
                        // readLine strips line terminators, so each line gets the platform
                        // separator appended again.
                        while ((line = bufferedReader.readLine()) != null) {
                            log.append(line);
                            log.append(System.getProperty("line.separator"));
                        }
                        bufferedReader.close();
                        // Assigned only after the whole log has been read, so an IOException while
                        // starting or reading the process returns the empty string instead of a
                        // partial log.
                        description = log.toString();
                    } catch (IOException e) {
                    }
                    return description;
                }
            });
        }
    }
}
