/*
 * Plays a recorded drive into LoggerModel through DriveReplay, which counts the broadcasts,
 * connection statuses and MPG bundles the session produces. The first test connects directly and
 * checks what ends up on the car store and in the sensor table. The second lets
 * activity-recognition results start and stop the same session, and the third has no recording and
 * expects a failed connect to end not listening. The tests ask for replies without delay, and the
 * @After hook sets MockChannel's static delay back to the replay pace after every test.
 */
package com.valdania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.location.DetectedActivity;
import com.sysavia.models.Events;
import com.sysavia.models.LoggerModel;
import com.utils.ContextBroadcastBus;
import com.valdania.activity.ActivityRecognitionHelper;
import com.valdania.activity.ActivityRecognitionIntentService;
import com.valdania.appdata.AppData;
import com.valdania.appdata.CarInfoStore;
import com.valdania.appdata.SensorPoint;
import com.valdania.appdata.StorageKeys;
import com.valdania.example.DriveReplay;
import com.valdania.obd.test.MockChannel;
import com.valdania.storage.DataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

/** A logging session on the recorded drive, from LoggerModel and from activity recognition. */
@RunWith(RobolectricTestRunner.class)
public class LoggingSessionTest {
	private static final String VIN = "WDDGF8BB1CR215937";

	@After
	public void adapterPace() {
		// CMND_DELAY is static and outlives the test, so it is put back whatever the replay set it
		// to.
		MockChannel.CMND_DELAY = DriveReplay.ADAPTER_PACE_MS;
	}

	@Test
	public void connectReadsTheCarUntilTheRecordingEnds() throws Exception {
		// Replies without delay: the rounds of the MPG loop are paced by the looper's clock alone
		DriveReplay drive = new DriveReplay(DriveReplay.RECORDING, 0);
		// No sensor rows yet, and the engine has run long enough: a snapshot at the first idle
		DataSource rows = new DataSource(drive.context);
		rows.open();
		// Deleting every row older than Long.MAX_VALUE empties the table, so the rows read later
		// are only the snapshot's.
		rows.clearOlderThan(Long.MAX_VALUE);
		long now = Calendar.getInstance().getTimeInMillis();
		// This is a separate scheduler, so its readings do not touch the session's.
		OBDSchedulerImp threeMinutes = new OBDSchedulerImp();
		threeMinutes.onSpeedValueReceived(now - 180000, 0f);
		threeMinutes.onSpeedValueReceived(now, 0f);
		assertFalse(threeMinutes.isSnapshotEnabled()); // the engine has not run ten minutes
		// Reflection reaches the session's own scheduler and gives it a zero-speed point 660000 ms
		// (11 minutes) back, past the ten-minute threshold, so the first idle round of the drive
		// takes the snapshot.
		scheduler(drive.logger).onSpeedValueReceived(now - 660000, 0f);

		drive.logger.connect();
		assertTrue(drive.runUntilStop(1, 120000));
		// Running out of recording only returns the status to listening; STATUS_NOT_LISTENING
		// comes only from disconnect, which is checked at the end.
		assertEquals(Arrays.asList(LoggerModel.STATUS_IS_LISTENING, LoggerModel.STATUS_CONNECTING,
				LoggerModel.STATUS_CONNECTED, LoggerModel.STATUS_IS_LISTENING), drive.statuses);

		CarInfoStore car = AppData.getInstance().getCarInfoStore();
		assertEquals(VIN, car.getVin());
		assertEquals(VIN, car.getStorage().getString(StorageKeys.PREF_REAL_VIN));
		assertEquals(new HashSet<String>(Arrays.asList("P0420", "P0171")),
				new HashSet<String>(Arrays.asList(car.getStorage().getStringArray(StorageKeys.DTC))));
		// PID 32 is in the merged list because it announces the next range, and the snapshot below
		// leaves it out.
		assertEquals(Arrays.asList(1, 4, 5, 11, 12, 13, 15, 16, 17, 28, 32, 33, 47, 51), car.getSensorList());
		assertEquals(1, drive.count(AppData.BROADCAST_VIN));
		assertEquals(1, drive.count(Events.BROADCAST_DTC));
		// 36 rounds in the recording, one of which the snapshot read
		assertEquals(35, drive.mpgBundles.size());

		// The snapshot: every listed sensor below 0x40 but the range PIDs, one row each
		TreeMap<Integer, String> stored = new TreeMap<Integer, String>();
		for (Iterator<SensorPoint> it = rows.getSensorIterator(); it != null && it.hasNext();) {
			SensorPoint p = it.next();
			stored.put(p.pid, p.val);
		}
		rows.close();
		// Worked: the 14 listed PIDs less the range PID 32 give 13 values, and each is broadcast
		// once.
		assertEquals(13, drive.count(Events.BROADCAST_SENSOR_VALUE));
		assertEquals(Arrays.asList(1, 4, 5, 11, 12, 13, 15, 16, 17, 28, 33, 47, 51), Arrays.asList(stored.keySet().toArray()));
		assertEquals("750.0", stored.get(12));
		assertEquals("101.0", stored.get(51));

		drive.logger.disconnect();
		// The disconnect needs the replay to idle before the status reads as not listening.
		drive.idle(100);
		assertEquals(LoggerModel.STATUS_NOT_LISTENING, drive.logger.getConnectionStatus());
		assertEquals(LoggerModel.STATUS_NOT_LISTENING, (int) drive.statuses.get(drive.statuses.size() - 1));
	}

	@Test
	public void activityRecognitionStartsAndStopsTheSession() throws Exception {
		final DriveReplay drive = new DriveReplay(DriveReplay.RECORDING, 0);
		drive.logger.startLogging();
		drive.detect(DetectedActivity.IN_VEHICLE, 90);
		assertEquals(1, drive.count(ActivityRecognitionHelper.BROADCAST_ACTIVITY_STARTED));
		assertTrue(drive.runUntil(() -> drive.mpgBundles.size() >= 3, 60000));

		drive.detect(DetectedActivity.ON_FOOT, 90);
		assertEquals(1, drive.count(ActivityRecognitionHelper.BROADCAST_ACTIVITY_STOPPED));
		assertTrue(drive.runUntilStop(1, 10000));
		// Fewer than 10 rounds of the 35 that the full drive gives, so the ON_FOOT result cut the
		// drive short.
		assertTrue(drive.mpgBundles.size() < 10);
		assertEquals(Arrays.asList(LoggerModel.STATUS_IS_LISTENING, LoggerModel.STATUS_CONNECTING,
				LoggerModel.STATUS_CONNECTED, LoggerModel.STATUS_IS_LISTENING), drive.statuses);
		drive.logger.disconnect();
		drive.idle(100);

		ActivityRecognitionHelper helper = new ActivityRecognitionHelper(drive.context);
		Intent activity = new Intent(ActivityRecognitionIntentService.BROADCAST_ACTIVITY);
		// Receivers for the activity broadcast are counted before and after stop, stop, start; an
		// equal count means the repeated stop does no harm and the restart registers again.
		int listening = shadowOf((Application) drive.context).getReceiversForIntent(activity).size();
		helper.stopUpdates();
		helper.stopUpdates(); // a second stop has nothing to drop
		helper.startUpdates(); // and a restart listens again
		assertEquals(listening, shadowOf((Application) drive.context).getReceiversForIntent(activity).size());
	}

	@Test
	public void withoutTheRecordingTheSessionTriesTheAdapter() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppData.getInstance().setContext(app);
		LoggerModel logger = new LoggerModel(app, new ContextBroadcastBus(app));
		logger.connect(); // Bluetooth is off: the channel fails to open
		logger.disconnect();
		assertEquals(LoggerModel.STATUS_NOT_LISTENING, logger.getConnectionStatus());
	}

	/** The session's scheduler, which decides on snapshots. */
	private static OBDSchedulerInterface scheduler(LoggerModel logger) throws Exception {
		// The private fields mOBDTrigger and mScheduler are looked up by name, so renaming either
		// one fails here at run time with NoSuchFieldException.
		Field trigger = LoggerModel.class.getDeclaredField("mOBDTrigger");
		trigger.setAccessible(true);
		Field scheduler = OBDActivityTriggeredReader.class.getDeclaredField("mScheduler");
		scheduler.setAccessible(true);
		return (OBDSchedulerInterface) scheduler.get(trigger.get(logger));
	}
}
