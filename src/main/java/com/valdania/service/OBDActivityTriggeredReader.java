/*
 * Runs one OBD reading session per activity. The activity-started broadcast starts a background
 * HandlerThread, posts a BTConnectTask and arms a five-minute timeout; the stopped broadcast posts
 * a stop onto that thread. MyExecuter is the callback the tasks share: on connection it queues the
 * initial read, on each speed bundle it updates the scheduler and may queue a full sensor read,
 * and it relays results as broadcasts on mBus. Connection broadcasts and speed bundles go out
 * through mMainHandler, while reads and connection retries run on the background looper.
 */
package com.valdania.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.valdania.activity.ActivityRecognitionHelper;
import com.valdania.bluetooth.BluetoothChannel;
import com.valdania.bluetooth.Events;
import com.valdania.io.BidirectionalChannel;
import com.valdania.obd.test.MockChannel;
import com.utils.BroadcastBus;
import com.utils.BroadcastHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;

/*
 * OBD activity trigger reader is a part of data collection service which reads OBD sensors through activity session. 
 * This periodic read task is a part of activity trigger handler. 
 */
public class OBDActivityTriggeredReader implements BroadcastHandler {
	private static final String TAG = "OBDActivityTriggeredReader";
	private Looper mLooper;
	private Handler mHandler;
	/**
	 * Bound to the looper of the thread that constructs the reader, so construction needs a thread
	 * that has a Looper.
	 */
	private Handler mMainHandler = new Handler();
	private OBDSchedulerInterface mScheduler;
	private OBDReadExecuterInterface mExecuter;
	private BroadcastBus mBus;
	
	/**
	 * Chosen once in the constructor and shared by every session; stop() closes it, but a later
	 * session reuses the same object.
	 */
	private BidirectionalChannel mChannel;
	
	public OBDActivityTriggeredReader(BroadcastBus bus){
		mBus = bus;
		// The channel is the file-backed mock; when that file cannot be read it is the Bluetooth
		// adapter.
		setTestChannel();
		mScheduler = new OBDSchedulerImp();
	}
	
	private void setChannel() {
		mChannel = new BluetoothChannel(mBus);
	}
	
	private void setTestChannel() {
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File (sdCard.getAbsolutePath() + "/btsync");  
		// Only an IOException triggers the Bluetooth fallback; a missing file counts, since
		// FileNotFoundException is an IOException.
		File file = new File(dir, "MERSEDES");
		try {
			FileInputStream fis = new FileInputStream(file);
			MockChannel c = new MockChannel();
			c.populateFromStream(fis);
			fis.close();
			mChannel = c;
		} catch (IOException e) {
			e.printStackTrace();
			setChannel();
		}
	}

	public void onActivityStarted(){
		/*
		 * start looper
		 * post task to connect
		 * stop looper if not connected within 5 minutes
		 * */
		if (mExecuter == null) mExecuter = new MyExecuter();
		// A non-null looper means a session is already running, so a repeated start does nothing.
		if (mLooper == null) {
			startLooper();
			Intent i = new Intent(Events.BROADCAST_BT_CONNECTING);
			mBus.sendBroadcast(i);
			mHandler.post(new BTConnectTask(mExecuter));
			// Runs on the session thread 300000 ms (five minutes) later and only quits the looper,
			// without closing the channel or broadcasting a stop; stop() removes it earlier by
			// clearing the handler's queue.
			mHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					if (! mChannel.isConnected()) 
						stopLooper();
				}
			}, 300000);
		} 
	}
	
	/**
	 * Ends a running session on its own thread, after the read in progress.
	 */
	public void onActivityStopped() {
		// With no session running there is no handler, and the stop request is dropped.
		if (mHandler != null) mHandler.post(new Runnable() {
			@Override
			public void run() {
				mExecuter.stop();
			}
		});
	}
	
	private void startLooper(){
		HandlerThread looperThread = new HandlerThread("Bluetooth Thread");
		looperThread.start();
		// getLooper blocks until the new thread has prepared its Looper, so the handler can be
		// built and posted to at once.
		mLooper = looperThread.getLooper();
		mHandler = new MyHandler(mLooper);
	}
	
	private void stopLooper(){
		if (mLooper != null) {
			// quit discards pending messages, so queued reads and retries never run after this.
			mLooper.quit();
			mLooper = null;
			mHandler = null;
		}
	}
	
	public void stop() {
		// Quitting first discards queued tasks before the channel is closed; the stop broadcast
		// goes out last.
		stopLooper();
		closeChannel();
		sendStopBroadcast();
	}

	private void sendStopBroadcast() {
		Intent i = new Intent("com.sysavia.models.STOP");
		mBus.sendBroadcast(i);
	}

	private void closeChannel() {
		try {
			mChannel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private class MyHandler extends Handler {
		public MyHandler(Looper l) {
			super(l);
		}
	}

	private class MyExecuter implements OBDReadExecuterInterface {
		@Override
		public BidirectionalChannel getChannel() {
			return mChannel;
		}

		
		@Override
		public OBDSchedulerInterface getScheduler() {
			return mScheduler;
		}
		
		
		@Override
		public void onBTConnected() {
			// The initial read is queued only while a session thread exists; the connected
			// broadcast is sent through the main handler either way.
			if (mHandler != null) mHandler.post(new OBDInitialRead(mExecuter));
			/*broadcasting*/
			mMainHandler.post(new Runnable(){
				public void run() {
					Intent i = new Intent(Events.BROADCAST_BT_CONNECTED);
					mBus.sendBroadcast(i);
				}
			});
		}

		@Override
		public void onSpeedBundleReceived(Bundle data) {
			// The bundle is broadcast before scheduling; the speed comes from its "speed" float,
			// which reads as 0 when the key is absent.
			mMainHandler.post(new BroadcastRunnable(data));
			/*scheduling*/
			float speed = data.getFloat("speed");
			mScheduler.onSpeedValueReceived(Calendar.getInstance().getTimeInMillis(), speed);
			// The scheduler decides from the timed speed values whether a snapshot is due; the
			// full read runs on the session thread and writes its finish time back into the
			// scheduler.
			if (mScheduler.isSnapshotEnabled()) 
				mHandler.post(new OBDFullSensorReadWStorage(mExecuter));
		}

		@Override
		public void stop() {
			Log.d(TAG, "stop");
			// A null token removes every pending runnable, including connect retries, queued reads
			// and the timeout, before the looper is quit.
			if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
			OBDActivityTriggeredReader.this.stop();
		}

		/* Broadcasts the speed data bundle */
		private class BroadcastRunnable implements Runnable{
			Bundle data;
			public BroadcastRunnable(Bundle data) {
				this.data = data;
			}
			
			@Override
			public void run() {
				Intent i = new Intent("com.sysavia.braodcast.MPG");
				i.putExtra("data", data);
				mBus.sendBroadcast(i);
			}
		}

		@Override
		public void onSensorValueReceived(int pid, Long time, String value) {
			// Sent directly on the calling thread, unlike the connection and speed broadcasts,
			// which go through mMainHandler.
			Intent i = new Intent("com.sysavia.models.SENSOR_VALUE");
			i.putExtra("pid", pid);
			i.putExtra("time", time);
			i.putExtra("value", value);
			mBus.sendBroadcast(i);			
		}

		@Override
		public void onVINReceived() {
			Intent intent = new Intent("com.sysavia.braodcast.VIN");
			mBus.sendBroadcast(intent);
		}

		@Override
		public void onDTCReceived() {
			Intent intent = new Intent("com.sysavia.models.DTC");
			mBus.sendBroadcast(intent);
		}

	}
	
	/*Intent Filter methods*/
	/**
	 * A {@link android.content.BroadcastReceiver receiver} which handles the activity
	 * started and stopped broadcasts.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
		/*
		 * When the broadcast receiver receives an Intent broadcast, checks
		 * the Action value
		 */
			String event = intent.getAction();
			Log.d(TAG, "Received " + event);
			// Start and stop map directly onto the session methods: a repeated start is ignored,
			// and a stop without a session does nothing.
			if (event.equals(ActivityRecognitionHelper.BROADCAST_ACTIVITY_STARTED)) {
				onActivityStarted();
			}
			else if (event.equals(ActivityRecognitionHelper.BROADCAST_ACTIVITY_STOPPED)){
				onActivityStopped();
			}
		}
	};

	@Override
	public void onRegister(Context c) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ActivityRecognitionHelper.BROADCAST_ACTIVITY_STARTED);
		filter.addAction(ActivityRecognitionHelper.BROADCAST_ACTIVITY_STOPPED);
		// Registered without a handler, so onReceive, and with it the session methods, run on the
		// main thread.
		c.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onUnRegister(Context c) {
		// Must be paired with onRegister, because unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		c.unregisterReceiver(mReceiver);

	}


}
