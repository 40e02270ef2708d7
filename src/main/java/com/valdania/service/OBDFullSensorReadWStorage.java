/*
 * Performs one snapshot pass on the session thread. It reads each supported PID from the car info
 * store's sensor list through the executer's channel, reports every value with its read time, and
 * finally records the snapshot time in the scheduler.
 */
package com.valdania.service;

import android.util.Log;

import com.valdania.appdata.AppData;
import com.valdania.io.ChannelInstruction;
import com.valdania.obd.SensorReadInst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class OBDFullSensorReadWStorage implements Runnable{
	private static final String TAG = OBDFullSensorReadWStorage.class.getName();
	OBDReadExecuterInterface mExec;
	public static final String SENSOR_VALUES = "sensor_values";
	
	public OBDFullSensorReadWStorage(OBDReadExecuterInterface exec) {
		mExec = exec;
	}

	@Override
	public void run() {
		Log.d(TAG, "Start read sensors");
		mSensors = AppData.getInstance().getCarInfoStore().getSensorList();
		if (mSensors == null) 
			throw new IllegalStateException("Sensors not set");
		/* reading all sensors */
		for (Integer sensor : mSensors)
		{	
			/* PIDs that are multiples of 32 and PIDs above 63 are skipped */
			if (sensor % 32 == 0 || sensor > 63) continue;
			// For a list such as [1, 12, 32, 64], only 1 and 12 reach this point.
			ChannelInstruction inst = new SensorReadInst(sensor);
			String res;
			try {
				res = (String)inst.getResult(mExec.getChannel());
			} catch (IOException e) {	
				// Any read failure abandons the rest of the pass and leaves the snapshot time
				// unchanged.
				Log.e(TAG, e.getMessage());
				return;
			}

			// The timestamp is taken after the reply has arrived.
			Long t0 = Calendar.getInstance().getTimeInMillis();

			mExec.onSensorValueReceived(sensor, t0, res);
		}
		mExec.getScheduler().setSnapshotTime(Calendar.getInstance().getTimeInMillis());
	}

	private ArrayList<Integer> mSensors;
}
