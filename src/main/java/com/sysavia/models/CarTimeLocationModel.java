/*
 * Records when the ignition goes off and then fetches a precise location. onRegister installs a
 * receiver for the ignition-off broadcast. Each event stores the current time under ign_off_time,
 * starts a high-accuracy location client, schedules it to stop five minutes later and notifies the
 * listener. Fixes better than 1000 m become the current location, and one better than 50 m stops
 * updates early. getTime and getLocation read these results back.
 */
package com.sysavia.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.valdania.appdata.AppData;
import com.valdania.storage.KeyValueStorageInterface;
import com.utils.BroadcastHandler;
import com.utils.Listener;

import java.util.Calendar;

public class CarTimeLocationModel extends BasicModel implements CarLocatorInterface, BroadcastHandler {
	Location currentLocation = null;
	Handler mHandler = new Handler();
	private boolean isRecording = false;
	
	private Listener updateListener;
	
	KeyValueStorageInterface mStorage;
	
	/**
	 * Milliseconds: updates are requested every 1000 ms and accepted no more often than every 300
	 * ms.
	 */
	private static final long UPDATE_INTERVAL = 1000, FASTEST_INTERVAL = 300;
	
	public CarTimeLocationModel() {
		mStorage = AppData.getInstance().getCarInfoStore().getStorage();
	}
	
	@Override
	public Long getTime() {
		double res = mStorage.getDouble("ign_off_time");
		// The time is stored as a double and truncated back to long; millisecond timestamps stay
		// exact because they are far below 2^53.
		return (long)res;
	}
	
	public void stop() {
		stopGPS();
	}

	public void setDataChangeListener (Listener l) {
		updateListener = l;
	}


	@Override
	public Location getLocation() {
		return  currentLocation;
	}

	private LocationClient mLocationClient;
	private LocationRequest mLocationRequest;
	
	private LocationListener mLocListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Accuracy is a radius in meters. A 30 m fix is stored and also stops GPS, a 500 m fix
			// is stored while GPS keeps running, and a 1500 m fix is ignored.
			if (location.getAccuracy() < 1000) {
				currentLocation = location;
			}
			
			if (location.getAccuracy() < 50) {
				//we got location clear enough to stop GPS
				stopGPS();
			}
		}
	};


	private void startGPS(Context context) {	
		stopGPS(); //a client from an earlier ignition off stops before it is replaced
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		mLocationClient = new LocationClient(context, new GooglePlayServicesClient.ConnectionCallbacks() {
			
			@Override
			public void onDisconnected() {
				
			}
			
			@Override
			public void onConnected(Bundle connectionHint) {
				isRecording = true;
				// Updates are requested only from the connected callback, after the client has
				// finished connecting.
				mLocationClient.requestLocationUpdates(mLocationRequest, mLocListener);
			}
		}, 
		new GooglePlayServicesClient.OnConnectionFailedListener() {
			
			@Override
			public void onConnectionFailed(ConnectionResult result) {
			}
		}
		);
		
		mLocationClient.connect();
	}
	
	private void stopGPS() {
		if (mLocationClient == null) return; //GPS was never started
		// Updates are removed only on a connected client, but disconnect is called either way.
		if (mLocationClient.isConnected()) {
			mLocationClient.removeLocationUpdates(mLocListener);
		}
		mLocationClient.disconnect();
	}
	

	private BroadcastReceiver mIgnitionOffReceiver;

	//ignition off
	@Override
	public void onRegister(final Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.BROADCAST_IGNITION_OFF);
		context.registerReceiver(mIgnitionOffReceiver = new BroadcastReceiver(){
			
			@Override
			public void onReceive(Context _context, Intent intent) {
				mStorage.putDouble("ign_off_time", Double.valueOf(Calendar.getInstance().getTimeInMillis()));
				//ignition off, we better enable GPS
				startGPS(_context);
				
				// 1000 * 60 * 5 = 300000 ms. The runnable stops whatever client the field holds
				// when it fires, which may be one started by a later ignition-off.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						stopGPS();
					}
				}, 1000 * 60 * 5);//stop GPS after 5 minutes
				
				// The listener is notified after GPS has been started; when no listener is set,
				// the notification is skipped.
				if (updateListener != null)
					updateListener.onAction();
			}

			
		}, intentFilter);
	}

	@Override
	public void onUnRegister(Context context) {
		// Must follow onRegister on the same context; Android throws IllegalArgumentException for
		// a receiver that is not registered.
		context.unregisterReceiver(mIgnitionOffReceiver);
	}

}
