package com.valdania.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.DetectedActivity;

/**
 * Drives activity recognition updates and turns the detected activities into start/stop broadcasts
 * for a driving recording.
 */
public class ActivityRecognitionHelper implements
GooglePlayServicesClient.ConnectionCallbacks,
GooglePlayServicesClient.OnConnectionFailedListener {

	public static final int MILLISECONDS_PER_SECOND = 1000;
	public static final int DETECTION_INTERVAL_SECONDS = 20;
	/**
	 * 1000 * 20 = 20000 ms between detections.
	 */
	public static final int DETECTION_INTERVAL_MILLISECONDS =
			MILLISECONDS_PER_SECOND * DETECTION_INTERVAL_SECONDS;
	
	public static final String BROADCAST_ACTIVITY_STARTED =
			ActivityRecognitionHelper.class.getName() + ".ACTIVITY_STARTED";
	public static final String BROADCAST_ACTIVITY_STOPPED =
			ActivityRecognitionHelper.class.getName() + ".ACTIVITY_STOPPED";
	
    private static final String TAG =
            "ActivityRecognitionHelper";
    
    public enum REQUEST_TYPE {START, STOP}

    // Storage for a reference to the calling client
    private Context mContext;
    
    // Store the PendingIntent used to send activity recognition events back to the app
    private PendingIntent mActivityRecognitionPendingIntent;

    //Store the current activity recognition client
    private ActivityRecognitionClient mActivityRecognitionClient;

    /**
     * True from connect() until onConnected or onDisconnected; while set, a new start or stop only
     * changes mRequestType, so the latest request wins when the connection arrives.
     */
    private boolean mInProgress;

    // Store the type of request: start or stop
    private REQUEST_TYPE mRequestType;
    
    private boolean mRecording = false;
    
    private ActivityReceiver mReceiver = new ActivityReceiver();
    private boolean mReceiverRegistered;
    
    public ActivityRecognitionHelper(Context context) {
    	mInProgress = false;
		mContext = context;

        // Instantiate a new activity recognition client.
        mActivityRecognitionClient =
                new ActivityRecognitionClient(mContext, this, this);

        Intent intent = new Intent(mContext, ActivityRecognitionIntentService.class);
        // Create a PendingIntent that Location Services uses to send activity recognition
        // updates back to this app.
        mActivityRecognitionPendingIntent = PendingIntent.getService(
        		mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        // register service receiver
        registerReceiver();
    }

    private void registerReceiver() {
        mContext.registerReceiver(mReceiver,
        		new IntentFilter(ActivityRecognitionIntentService.BROADCAST_ACTIVITY));
        mReceiverRegistered = true;
    }

	@Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.w(ActivityRecognitionHelper.TAG, result.toString());
    }

	@Override
    public void onConnected(Bundle connectionHint) {
        // mRequestType is always set before connect() is called, so it is never null here.
        switch (mRequestType) {
        case START :
        	Log.d(TAG, "Connected:Start");
            /*
             * Request activity recognition updates using the
             * preset detection interval and PendingIntent.
             */
            mActivityRecognitionClient.requestActivityUpdates(
                    ActivityRecognitionHelper.DETECTION_INTERVAL_MILLISECONDS,
                    mActivityRecognitionPendingIntent);
            break;
        case STOP :
        	Log.d(TAG, "Connected:Stop");
            mActivityRecognitionClient.removeActivityUpdates(
                    mActivityRecognitionPendingIntent);
            break;
        /*
         * An enum was added to the definition of REQUEST_TYPE,
         * but not to this switch statement. Alert the
         * developer.
         */
        default:
            throw new IllegalStateException(
                "Unknown request type in onConnected().");
        }
        mInProgress = false;
        // The connection is used only for a single request and dropped afterwards.
        mActivityRecognitionClient.disconnect();
    }

	@Override
    public void onDisconnected() {
    	Log.d(TAG, "Disconnected");
        mInProgress = false;
        // The client is cleared here, so startUpdates or stopUpdates after a disconnect would have
        // no client to connect.
        mActivityRecognitionClient = null;
    }

    public void startUpdates() {
    	Log.d(TAG, "startUpdates");
    	Toast toast = Toast.makeText(mContext, "Activity detection : started", Toast.LENGTH_SHORT);
    	toast.show();
        // Set the request type to START
        mRequestType = REQUEST_TYPE.START;
        // A restart after stopUpdates listens again
        if (!mReceiverRegistered) registerReceiver();
        
        // If a request is not already underway
        if (!mInProgress) {
            // Indicate that a request is in progress
            mInProgress = true;
            // Request a connection to Location Services
            mActivityRecognitionClient.connect();
        }

    }

    public void stopUpdates() {
        // Set the request type to STOP
        mRequestType = REQUEST_TYPE.STOP;

    	Toast toast = Toast.makeText(mContext, "Activity detection : stopped", Toast.LENGTH_SHORT);
    	toast.show();

        // If a request is not already underway
        if (!mInProgress) {

            // Indicate that a request is in progress
            mInProgress = true;

            // Request a connection to Location Services
            mActivityRecognitionClient.connect();
        }
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }

    /**
     * Any type not listed, including unrecognized values, maps to "unknown".
     */
    private String getNameFromType(int activityType) {
        switch(activityType) {
            case DetectedActivity.IN_VEHICLE:
                return "in_vehicle";
            case DetectedActivity.ON_BICYCLE:
                return "on_bicycle";
            case DetectedActivity.ON_FOOT:
                return "on_foot";
            case DetectedActivity.STILL:
                return "still";
            case DetectedActivity.TILTING:
            	return "tilting";
            case DetectedActivity.UNKNOWN:
                return "unknown";
        }
        return "unknown";
    }
    
    /**
     * Edge-triggered: sends ACTIVITY_STARTED only on the change into vehicle, and ACTIVITY_STOPPED
     * only on the change to foot, bicycle or unknown while recording.
     */
    class ActivityReceiver extends BroadcastReceiver {
    	private static final String TAG = "ActivityRecognitionHelper:ActivityReceiver"; 
    	@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra(ActivityRecognitionIntentService.EXTRA_ACTIVITY_TYPE, -1);
			int conf = intent.getIntExtra(ActivityRecognitionIntentService.EXTRA_ACTIVITY_CONF, -1);
			
			// Readings under 40 confidence, including a missing extra read as -1, are ignored and
			// leave the state unchanged.
			if (conf < 40) return;
			
			if (type == DetectedActivity.IN_VEHICLE && !mRecording) {
				mRecording = true;
				mContext.sendBroadcast(new Intent(BROADCAST_ACTIVITY_STARTED));
			} else if (mRecording && (type == DetectedActivity.ON_FOOT || type == DetectedActivity.ON_BICYCLE
					|| type == DetectedActivity.UNKNOWN)) {
				mRecording = false;
				mContext.sendBroadcast(new Intent(BROADCAST_ACTIVITY_STOPPED));
			}
    	}
    }
}
