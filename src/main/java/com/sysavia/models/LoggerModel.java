/*
 * Drives logging of vehicle sensor data and publishes its state as a status broadcast. connect
 * opens a data source, starts activity recognition and starts the OBD trigger; disconnect undoes
 * all three. The registered receivers map Bluetooth connecting, Bluetooth connected and stop
 * broadcasts to status codes. setStatus stores each code and rebroadcasts it on the bus. Each
 * sensor-value broadcast is written through the data source, which only startLogging creates, so
 * logging must start before sensor values arrive.
 */
package com.sysavia.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.valdania.activity.ActivityRecognitionHelper;
import com.valdania.service.OBDActivityTriggeredReader;
import com.valdania.storage.DataSource;
import com.utils.BroadcastBus;
import com.utils.BroadcastHandler;

public class LoggerModel implements BTConnectionModelInterface, BroadcastHandler {
	private static final String TAG = LoggerModel.class.getName();
	
	private OBDActivityTriggeredReader mOBDTrigger;
	
	public static boolean safeMode = false;
	
    /**
     * Status codes sent in the logger-status broadcast; after a stop the status falls back to
     * listening or not listening depending on whether logging is enabled.
     */
    public static final int STATUS_CONNECTING = 1;
	public final static int STATUS_NOT_LISTENING = 2; 
	public final static int STATUS_IS_LISTENING = 3;
	public final static int STATUS_CONNECTED = 4;
	
	int mStatus = STATUS_NOT_LISTENING;
	private Context mContext;

	private DataSource mStorage;
	private ActivityRecognitionHelper mActivityRecognition;
	private BroadcastBus mBus;
	private boolean mIsListeningEnabled = false;

	public LoggerModel(Context context, BroadcastBus bus) {
		Log.d(TAG, "LoggerModel CREATE");
		mBus = bus;
		mContext = context;
		mOBDTrigger = new OBDActivityTriggeredReader(mBus);
	}
	
	/**
	 * Every call broadcasts, even when the status is unchanged.
	 */
	private void setStatus(int status) {
		mStatus = status;
		Intent i = new Intent(Events.BROADCAST_LOGGER_STATUS);
		i.putExtra(Events.EXTRA_LOGGER_STATUS, mStatus);
		mBus.sendBroadcast(i);
	}
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String event = intent.getAction();
			Log.d(TAG, "Received " + event);
			if (event.equals(com.valdania.bluetooth.Events.BROADCAST_BT_CONNECTING)) {
				setStatus(STATUS_CONNECTING);
			} else if (event.equals(com.valdania.bluetooth.Events.BROADCAST_BT_CONNECTED)) {
				setStatus(STATUS_CONNECTED);
			} else if (event.equals(Events.BROADCAST_STOP)) {
				// For example, a stop broadcast received after connect gives STATUS_IS_LISTENING
				// (3), and one received after disconnect gives STATUS_NOT_LISTENING (2).
				if (mIsListeningEnabled) {
					setStatus(STATUS_IS_LISTENING);
				} else {
					setStatus(STATUS_NOT_LISTENING);
				}
			}	
		}
	};
	
	BroadcastReceiver mSensorValueReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (intent.getAction().equals(Events.BROADCAST_SENSOR_VALUE)) {
				// Missing extras fall back to pid -1 and time 0, and the value is null when
				// absent.
				mStorage.putMessage(
						intent.getIntExtra("pid", -1), 
						intent.getLongExtra("time", 0), 
						intent.getStringExtra("value")
				);
			}
		}
	};
	
	/**
	 * Each call creates and opens a fresh DataSource and starts a fresh activity-recognition
	 * helper.
	 */
	public void startLogging() {
		Log.d(TAG, "startLogging");
		
		mStorage = new DataSource(mContext);
		mStorage.open();
		
		mActivityRecognition = new ActivityRecognitionHelper(mContext);
		mActivityRecognition.startUpdates();
	
		mIsListeningEnabled = true;
		// The status moves to listening only from not listening, so a connecting or connected
		// status already set is kept.
		if (mStatus == STATUS_NOT_LISTENING) {
			setStatus(STATUS_IS_LISTENING);
		}
	}
	
	/**
	 * Needs a prior startLogging, because mStorage and mActivityRecognition are null until then.
	 */
	private void stopLogging() {
		Log.d(TAG, "Stop logging");
		mStorage.close();
		mActivityRecognition.stopUpdates();
		mIsListeningEnabled = false;
		setStatus(STATUS_NOT_LISTENING);
	}
	
	
	@Override
	public void connect() {
		startLogging();
		mOBDTrigger.onActivityStarted();
	}
	
	@Override
	public void disconnect() {
		stopLogging();
		mOBDTrigger.stop();
	}
	
	@Override
	public int getConnectionStatus() {
		return mStatus;
	}
	
	
	@Override
	public void onRegister(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(com.valdania.bluetooth.Events.BROADCAST_BT_CONNECTED);
		intentFilter.addAction(com.valdania.bluetooth.Events.BROADCAST_BT_CONNECTING);
		intentFilter.addAction(Events.BROADCAST_STOP);
		context.registerReceiver(mReceiver, intentFilter);
		
		// The OBD trigger registers its own receivers on the same context and is unregistered
		// first in onUnRegister.
		mOBDTrigger.onRegister(context);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.BROADCAST_SENSOR_VALUE);
		context.registerReceiver(mSensorValueReceiver, filter);
	}

	/**
	 * Must follow onRegister with the same context, since unregistering a receiver that was never
	 * registered throws IllegalArgumentException.
	 */
	@Override
	public void onUnRegister(Context context) {
		mOBDTrigger.onUnRegister(context);
		
		context.unregisterReceiver(mReceiver);
		context.unregisterReceiver(mSensorValueReceiver);
	}
}
