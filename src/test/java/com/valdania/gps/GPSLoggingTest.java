/*
 * Drives the GPS-triggered reader through an activity start, one simulated fix and an activity
 * stop, then reads back what it stored in the sensors table. Time moves only through runFor, which
 * advances the main looper's clock so that the reader's handler callbacks fire. rows opens a new
 * SQLiteHelper on each call and lists the rows as pid=value pairs.
 */
package com.valdania.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.valdania.service.GPSActivityTriggeredReader;
import com.valdania.service.sqlite.SQLiteHelper;
import com.valdania.storage.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GPSLoggingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String rows() {
        SQLiteHelper db = new SQLiteHelper(app);
        // Rows with the same time come out ordered by pid, so the expected string has a fixed
        // order.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT pid, value FROM sensors ORDER BY time, pid", null);
        StringBuilder res = new StringBuilder();
        while (c.moveToNext()) res.append(c.getInt(0)).append('=').append(c.getString(1)).append(' ');
        c.close();
        db.close();
        return res.toString();
    }

    private void runFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void latitudeAndLongitudeLoggedWhileTheActivityRuns() {
        GPSActivityTriggeredReader reader = new GPSActivityTriggeredReader(
                new GPSProvider(app), new Handler(Looper.getMainLooper()), new DataSource(app));
        reader.onActivityStarted();
        runFor(5000);
        assertEquals("", rows()); // no location yet: nothing stored

        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(48.5);
        l.setLongitude(11.25);
        l.setTime(System.currentTimeMillis());
        // The shadow LocationManager delivers this fix to its registered listeners, so GPSProvider
        // gets it without a device.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        runFor(5000);
        assertEquals("1001=48.5 1002=11.25 ", rows());

        reader.onActivityStopped();
        runFor(20000);
        // Twenty seconds after the stop the rows are unchanged, so no sample is written once the
        // activity has ended.
        assertEquals("1001=48.5 1002=11.25 ", rows());
    }
}
