package com.sysavia.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.utils.Listener;
import com.valdania.appdata.AppData;
import com.valdania.appdata.StorageKeys;
import com.valdania.example.DriveReplay;
import com.valdania.storage.KeyValueStorageInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** MPGSpeedModel and SafetyScoreModel on the MPG broadcasts of the recorded drive. */
@RunWith(RobolectricTestRunner.class)
public class TripModelsTest {

	@Test
	public void theModelsSumUpTheRecordedDrive() throws Exception {
		DriveReplay drive = new DriveReplay();
		drive.logger.connect();
		assertTrue(drive.runUntilStop(1, 120000));
		List<Bundle> readings = drive.mpgBundles;
		assertEquals(36, readings.size());

		// What the readings add up to; the first may carry the time since an earlier session
		double dist = 0, fuel = 0, distNow = 0, fuelNow = 0, distDrive = 0, fuelDrive = 0;
		for (int i = 0; i < readings.size(); i++) {
			Bundle b = readings.get(i);
			dist += b.getFloat("dist");
			fuel += b.getFloat("fuel");
			if (b.getFloat("fuel") > 0) {
				distNow += b.getFloat("dist");
				fuelNow += b.getFloat("fuel");
			}
			if (i > 0) {
				distDrive += b.getFloat("dist");
				fuelDrive += b.getFloat("fuel");
			}
		}
		// The drive at the recording's pace: about 26 MPG
		assertEquals(26, distDrive / fuelDrive, 2);

		MPGSpeedModel mpg = drive.mpg;
		assertEquals(Math.round(dist / fuel), mpg.getMPGAvg());
		assertEquals(Math.round(distNow / fuelNow), mpg.getMPGNow());
		assertEquals(40, mpg.getTopSpeed()); // 65 km/h
		KeyValueStorageInterface store = AppData.getInstance().getCarInfoStore().getStorage();
		// The week's first reading resets the weekly counter to 0, the others add to it
		assertEquals(fuel - readings.get(0).getFloat("fuel"), store.getDouble(StorageKeys.FUEL_THIS_WEEK), 1e-9);
		// By speed: 10 mph bands, none from 45 mph on; the session's first reading makes the tables,
		// the others add up in them
		ArrayList<Double> distBySpeed = store.getDoubleArray(StorageKeys.DIST_BY_SPEED);
		ArrayList<Double> fuelBySpeed = store.getDoubleArray(StorageKeys.FUEL_BY_SPEED);
		assertEquals(distDrive, sum(distBySpeed, 0, 10), 1e-9);
		assertEquals(fuelDrive, sum(fuelBySpeed, 0, 10), 1e-9);
		assertEquals(0, sum(fuelBySpeed, 5, 10), 0);
		assertTrue(distBySpeed.get(4) > 0);

		// Safety: 15 speed-ups and 13 slow-downs while moving, none at 60 mph or more
		@SuppressWarnings("unchecked")
		List<Integer> acc = (List<Integer>) store.getSerializable(StorageKeys.ACC_DATA);
		@SuppressWarnings("unchecked")
		List<Integer> braking = (List<Integer>) store.getSerializable(StorageKeys.DECC_DATA);
		assertEquals(15, count(acc, 0, 15));
		assertEquals(13, count(braking, 0, 15));
		assertEquals(0, count(acc, 10, 15) + count(braking, 10, 15));
		assertTrue(count(acc, 5, 10) > 0 && count(braking, 5, 10) > 0);
		drive.logger.disconnect();
		drive.idle(100);
	}

	@Test
	public void aLowerSpeedAfterARecordKeepsTheRecord() {
		Context context = RuntimeEnvironment.getApplication();
		AppData.getInstance().setContext(context);
		MPGSpeedModel mpg = new MPGSpeedModel();
		mpg.onRegister(context);
		final int[] records = {0};
		mpg.setMaxSpeedListener(new Listener() {
			public void onAction() {
				records[0]++;
			}
		});
		for (float speed : new float[] {40.4f, 40.2f}) {
			Bundle b = new Bundle();
			b.putFloat("speed", speed);
			context.sendBroadcast(new Intent(AppData.BROADCAST_MPG).putExtra("data", b));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, records[0]);
		assertEquals(40.4f, AppData.getInstance().getCarInfoStore().getStorage().getDouble(StorageKeys.MAX_SPEED), 0);
	}

	private static double sum(List<Double> values, int from, int to) {
		double res = 0;
		for (double v : values.subList(from, to))
			res += v;
		return res;
	}

	private static int count(List<Integer> values, int from, int to) {
		int res = 0;
		for (int v : values.subList(from, to))
			res += v;
		return res;
	}
}
