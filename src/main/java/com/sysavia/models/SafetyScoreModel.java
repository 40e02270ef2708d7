/*
 * Counts driving events for a safety score. The speed and acceleration from each MPG broadcast are
 * binned into a speed-by-acceleration grid. The matching cell is then incremented in either an
 * acceleration table or a braking table. Both tables are saved to the car-info storage after every
 * change and loaded back at construction. The receiver is a field, so onRegister and onUnRegister
 * only add and remove it.
 */
package com.sysavia.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.valdania.appdata.AppData;
import com.valdania.appdata.StorageKeys;
import com.valdania.storage.KeyValueStorageInterface;
import com.utils.BroadcastHandler;

import java.util.ArrayList;

public class SafetyScoreModel implements BasicModelInterface,
		BroadcastHandler {
	final private static String TAG = "SafetyScoreModel";

	private ArrayList<Integer> accArray;
	private ArrayList<Integer> brakeArray;
	private KeyValueStorageInterface mStorage;
	public static final String TYPE = SafetyScoreModel.class.getName();

	BroadcastReceiver mMPGReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.sysavia.braodcast.MPG"))
				handleMpgBundle(intent.getBundleExtra("data"));
		}
	};

	public SafetyScoreModel() {
		mStorage = AppData.getInstance().getCarInfoStore().getStorage();
		// Either table may be null on first run; handleMpgBundle then builds empty ones.
		accArray = (ArrayList<Integer>) mStorage.getSerializable("acc_data");
		brakeArray = (ArrayList<Integer>) mStorage.getSerializable("decc_data");
	}

	private void handleMpgBundle(Bundle data) {
		if (data == null)
			return;
		float speed, accel;
		speed = data.getFloat("speed");
		accel = data.getFloat("accel");
		// Speeds below 0.1, negative ones included, are dropped before any table is touched.
		if (speed < 0.1 // drop readings that are too low due to noise
				)
			return;
		int accInd = -1, speedInd = -1, i;
		float accMin, accMax, vMin, vMax;

		// A table that is missing or of another size is rebuilt as fifteen zeroed cells,
		// discarding stored counts, and saved at once.
		if (accArray == null || accArray.size() != 15) {
			accArray = new ArrayList<Integer>(15);
			for (i = 0; i < 15; i++)
				accArray.add(0);
			mStorage.putSerializable("acc_data", accArray);
		}
		if (brakeArray == null || brakeArray.size() != 15) {
			brakeArray = new ArrayList<Integer>(15);
			for (i = 0; i < 15; i++)
				brakeArray.add(0);
			mStorage.putSerializable("decc_data", brakeArray);
		}

		// acc bins: 0: 0-4, 1: 4-8, 2: 8-12, 3: 12-16, 4: 16-20
		for (i = 0; i < StorageKeys.N_ACCEL; i++) {
			accMin = i * StorageKeys.ACCEL_STEP;
			accMax = (i + 1) * StorageKeys.ACCEL_STEP;
			// The bounds are strict, so a magnitude exactly on a step boundary, zero included,
			// matches no bin and leaves accInd at -1, as does one past the last bin.
			if (accMin < Math.abs(accel) && Math.abs(accel) < accMax) {
				accInd = i;
				break;
			}
		}

		// speed bins: 0: 0-30, 1: 30-60, 2: 60-90
		for (i = 0; i < StorageKeys.N_SPEEDS; i++) {
			vMin = i * StorageKeys.SPEED_STEP;
			vMax = (i + 1) * StorageKeys.SPEED_STEP;
			if (vMin < Math.abs(speed) && Math.abs(speed) < vMax) {
				speedInd = i;
				break;
			}
		}

		// Readings outside either range are not counted. With steps of 4 and 30, speed 45 and
		// accel -6 give speedInd 1 and accInd 1, so brakeArray cell N_ACCEL + 1 is incremented.
		if (accInd >= 0 && speedInd >= 0) {
			i = speedInd * StorageKeys.N_ACCEL + accInd; // speed major, acc minor
			if (accel >= 0) {
				accArray.set(i, accArray.get(i) + 1);
				mStorage.putSerializable("acc_data", accArray);
			} else { // update breaking
				brakeArray.set(i, brakeArray.get(i) + 1);
				mStorage.putSerializable("decc_data", brakeArray);
			}
		}
	}

	@Override
	public void onRegister(Context context) {
		IntentFilter inf = new IntentFilter();
		inf.addAction("com.sysavia.braodcast.MPG");
		context.registerReceiver(mMPGReceiver, inf);
	}

	@Override
	public void onUnRegister(Context context) {
		context.unregisterReceiver(mMPGReceiver);
	}
}
