// HOST-SIDE driver (test class path): plays the car and the device for a logging session under
// Robolectric. The car is a recorded drive (stubs/drive/MERSEDES) put where
// OBDActivityTriggeredReader reads it, btsync/MERSEDES in external storage.
package com.valdania.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.sysavia.models.Events;
import com.sysavia.models.LoggerModel;
import com.sysavia.models.MPGSpeedModel;
import com.sysavia.models.SafetyScoreModel;
import com.utils.ContextBroadcastBus;
import com.valdania.activity.ActivityRecognitionHelper;
import com.valdania.activity.ActivityRecognitionIntentService;
import com.valdania.appdata.AppData;
import com.valdania.obd.test.MockChannel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * One logging session on the recorded drive: the app's LoggerModel, MPGSpeedModel and
 * SafetyScoreModel on a ContextBroadcastBus, and a log of the broadcasts they send.
 */
public class DriveReplay {
	/** The recording, relative to the project dir (the working dir of mvn test and exec:exec). */
	public static final String RECORDING = System.getProperty("drive.recording", "stubs/drive/MERSEDES");

	public final Context context = RuntimeEnvironment.getApplication();
	public final ContextBroadcastBus bus;
	public final LoggerModel logger;
	public final MPGSpeedModel mpg;
	public final SafetyScoreModel safety;

	/** Logger statuses in the order they were broadcast. */
	public final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());
	/** The data bundle of every MPG broadcast. */
	public final List<Bundle> mpgBundles = Collections.synchronizedList(new ArrayList<Bundle>());
	/** Actions of the other broadcasts: VIN, DTC, STOP, sensor values, activity started/stopped. */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/** The adapter's pace: how long MockChannel takes for each reply (its default). */
	public static final long ADAPTER_PACE_MS = 200;

	/** The recorded drive at the adapter's pace, which the trip figures depend on. */
	public DriveReplay() throws IOException {
		this(RECORDING, ADAPTER_PACE_MS);
	}

	/**
	 * Puts the recording in place (none for null), sets the pace of its replies (MockChannel's
	 * CMND_DELAY) and builds the session's parts, as the app does.
	 */
	public DriveReplay(String recording, long paceMs) throws IOException {
		MockChannel.CMND_DELAY = paceMs;
		File dir = new File(Environment.getExternalStorageDirectory(), "btsync");
		dir.mkdirs();
		File car = new File(dir, "MERSEDES");
		if (recording != null)
			Files.copy(new File(recording).toPath(), car.toPath(), StandardCopyOption.REPLACE_EXISTING);
		else
			car.delete();
		AppData.TRACKING_ENABLED = false;
		AppData.getInstance().setContext(context);
		bus = new ContextBroadcastBus(context);
		logger = new LoggerModel(context, bus);
		mpg = new MPGSpeedModel();
		safety = new SafetyScoreModel();
		bus.registerReceivable(logger);
		bus.registerReceivable(mpg);
		bus.registerReceivable(safety);
		IntentFilter filter = new IntentFilter();
		for (String action : Arrays.asList(Events.BROADCAST_LOGGER_STATUS, AppData.BROADCAST_MPG,
				AppData.BROADCAST_VIN, Events.BROADCAST_DTC, Events.BROADCAST_STOP, Events.BROADCAST_SENSOR_VALUE,
				ActivityRecognitionHelper.BROADCAST_ACTIVITY_STARTED,
				ActivityRecognitionHelper.BROADCAST_ACTIVITY_STOPPED))
			filter.addAction(action);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				String action = intent.getAction();
				if (action.equals(Events.BROADCAST_LOGGER_STATUS))
					statuses.add(intent.getIntExtra(Events.EXTRA_LOGGER_STATUS, -1));
				else if (action.equals(AppData.BROADCAST_MPG))
					mpgBundles.add(intent.getBundleExtra("data"));
				else
					events.add(action);
			}
		}, filter);
	}

	public int count(String action) {
		synchronized (events) {
			return Collections.frequency(events, action);
		}
	}

	/**
	 * Runs the main looper (and with it the clock the session's handlers wait on) until the
	 * session has sent {@code stops} STOP broadcasts in all, or the time runs out.
	 */
	public boolean runUntilStop(final int stops, long timeoutMs) throws InterruptedException {
		return runUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return count(Events.BROADCAST_STOP) >= stops;
			}
		}, timeoutMs);
	}

	/** Runs the main looper until {@code done} holds (true) or the time runs out (false). */
	public boolean runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			idle(50);
			if (done.getAsBoolean())
				return true;
			Thread.sleep(10);
		}
		return false;
	}

	/** Lets {@code ms} pass on the main looper's clock and runs what is due. */
	public void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Plays the device's activity recognition: a result with one detected activity goes to the
	 * PendingIntent the app asked updates for, and the service it starts handles it.
	 */
	public void detect(int activityType, int confidence) throws PendingIntent.CanceledException {
		idle(0);
		PendingIntent pi = ActivityRecognitionClient.getRequestedPendingIntent();
		if (pi == null)
			throw new IllegalStateException("no activity updates requested");
		Intent result = new Intent();
		result.putExtra(ActivityRecognitionResult.EXTRA_ACTIVITY_RESULT, new ActivityRecognitionResult(
				Arrays.asList(new DetectedActivity(activityType, confidence)), System.currentTimeMillis(), 0));
		pi.send(context, 0, result);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(ActivityRecognitionIntentService.class, started).create().handleIntent();
		idle(0);
	}
}
