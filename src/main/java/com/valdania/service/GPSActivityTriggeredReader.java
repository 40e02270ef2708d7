package com.valdania.service;

import android.location.Location;
import android.os.Handler;

import com.valdania.gps.GPSProvider;
import com.valdania.storage.Storage;

import java.util.Calendar;

/*
 * GPSActivityTriggeredReader is a part of the data collection service which stores a GPS log through each activity session.
 * It is started and stopped when the activity starts and stops respectively.
 */

public class GPSActivityTriggeredReader {
	private boolean isEnabled = false;
	private Handler mHandler;
	private GPSProvider mGPSProvider;
	private Storage mStorage;
	
	public GPSActivityTriggeredReader(GPSProvider g, Handler h, Storage s){
		mGPSProvider = g;
		mHandler = h;
		mStorage = s;
	}
	
	
	public void onActivityStarted() {
		isEnabled = true;
		mGPSProvider.start();
		// The log task keeps rescheduling itself only while isEnabled is true, so stopping ends
		// the loop at its next run.
		mHandler.post(new GPSLogTask());
	}
	
	public void onActivityStopped() {
		isEnabled = false;
		mGPSProvider.cancel();
	}

	private class GPSLogTask implements Runnable {
		public void run(){
			if (isEnabled){
				Location l = GPSProvider.getLocation();
				if (l != null){
					long t = Calendar.getInstance().getTimeInMillis();
					// Latitude and longitude share one timestamp so they can be paired again
					// later; 1001 and 1002 are their message types.
					mStorage.putMessage(Storage.GPS_LAT_PID, t, Double.toString(l.getLatitude()));
					mStorage.putMessage(Storage.GPS_LON_PID, t, Double.toString(l.getLongitude()));
				}
				/* five second delay */
				mHandler.postDelayed(this, 5000);
			}
		}
	}

}
