// HOST PROGRAM (test class path, not a test: surefire does not pick it up): the library's example.
// Run as the README says:
//   mvn -q test-compile exec:exec@start -Dstart.class=com.valdania.example.DriveExample
package com.valdania.example;


import com.valdania.appdata.AppData;
import com.valdania.appdata.CarInfoStore;
import com.valdania.appdata.StorageKeys;
import com.valdania.storage.KeyValueStorageInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replays the recorded drive (stubs/drive/MERSEDES) through LoggerModel: connect(), the session
 * reads the car until the recording ends (STOP), then disconnect(). Prints what the session
 * stored and the trip figures MPGSpeedModel and SafetyScoreModel computed from it.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveExample {
	private static final String[] STATUS = {"?", "connecting", "not listening", "listening", "connected"};

	@Test
	public void replayTheRecordedDrive() throws Exception {
		if (!new File(DriveReplay.RECORDING).isFile())
			throw new IllegalStateException("No recording at " + new File(DriveReplay.RECORDING).getAbsolutePath()
					+ ": run it from the project dir as the README says");
		quietRobolectric();
		System.out.println("Replaying " + DriveReplay.RECORDING + " through LoggerModel");

		DriveReplay drive = new DriveReplay();
		drive.logger.connect();
		boolean stopped = drive.runUntilStop(1, 120000);
		String session = names(drive.statuses) + (stopped ? ", STOP after " : ", NO STOP after ")
				+ drive.mpgBundles.size() + " MPG readings";
		drive.logger.disconnect();
		drive.idle(100);

		CarInfoStore car = AppData.getInstance().getCarInfoStore();
		KeyValueStorageInterface store = car.getStorage();
		System.out.println("VIN:           " + car.getVin() + " (real VIN: " + store.getString(StorageKeys.PREF_REAL_VIN) + ")");
		System.out.println("trouble codes: " + String.join(" ", car.getDTC()));
		System.out.println("sensor list:   " + hex(car.getSensorList()));
		System.out.println("session:       " + session);
		System.out.println("MPG now:       " + drive.mpg.getMPGNow());
		System.out.println("MPG average:   " + drive.mpg.getMPGAvg());
		System.out.println("top speed:     " + drive.mpg.getTopSpeed() + " mph");
		System.out.printf("distance:      %.3f mi, fuel %.4f gal, this week %.4f gal%n", store.getDouble(StorageKeys.DIST),
				store.getDouble(StorageKeys.FUEL), store.getDouble(StorageKeys.FUEL_THIS_WEEK));
		System.out.println("MPG by speed:  " + bySpeed(store));
		System.out.println("acceleration:  " + bins(store.getSerializable(StorageKeys.ACC_DATA)));
		System.out.println("braking:       " + bins(store.getSerializable(StorageKeys.DECC_DATA)));
		System.out.println("disconnect():  " + STATUS[drive.logger.getConnectionStatus()]);
		if (!stopped)
			throw new AssertionError("the session did not stop");
	}

	private static String names(List<Integer> statuses) {
		List<String> res = new ArrayList<String>();
		for (int s : statuses)
			res.add(STATUS[s]);
		return String.join(" -> ", res);
	}

	private static String hex(List<Integer> pids) {
		List<String> res = new ArrayList<String>();
		for (int pid : pids)
			res.add(String.format("%02X", pid));
		return String.join(" ", res);
	}

	/** MPG per 10 mph speed band, for the bands driven in. */
	private static String bySpeed(KeyValueStorageInterface store) {
		ArrayList<Double> dist = store.getDoubleArray(StorageKeys.DIST_BY_SPEED);
		ArrayList<Double> fuel = store.getDoubleArray(StorageKeys.FUEL_BY_SPEED);
		List<String> res = new ArrayList<String>();
		for (int i = 0; i < dist.size(); i++)
			if (fuel.get(i) > 0)
				res.add(String.format("~%d mph: %.0f", i * 10, dist.get(i) / fuel.get(i)));
		return String.join(", ", res);
	}

	/** The 15 counts as 3 speed bands (0-30, 30-60, 60-90 mph) of 5 bins (0-4 ... 16-20 mph/s). */
	@SuppressWarnings("unchecked")
	private static String bins(Object counts) {
		List<Integer> c = (List<Integer>) counts;
		if (c == null)
			return "none";
		return Arrays.asList(c.subList(0, 5), c.subList(5, 10), c.subList(10, 15)).toString();
	}

	/** Robolectric writes a line to standard error for every broadcast; those are left out. */
	private static void quietRobolectric() {
		final PrintStream err = System.err;
		System.setErr(new PrintStream(new OutputStream() {
			private final StringBuilder line = new StringBuilder();

			@Override
			public void write(int b) {
				line.append((char) b);
				if (b == '\n') {
					if (line.indexOf("Intent = ") != 0)
						err.print(line);
					line.setLength(0);
				}
			}
		}, true));
	}
}
