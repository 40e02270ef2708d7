/*
 * Receives activity recognition results from Google Play services and rebroadcasts one usable
 * detection as a BROADCAST_ACTIVITY intent carrying its type and confidence. IntentService runs
 * onHandleIntent on a worker thread, one intent at a time.
 */
package com.valdania.activity;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;

public class ActivityRecognitionIntentService extends IntentService {
	/**
	 * Receivers must use these constants as the action and extra keys; ActivityRecognitionHelper's
	 * receiver listens for this action.
	 */
	public static final String BROADCAST_ACTIVITY = "B1";
	public static final String EXTRA_ACTIVITY_TYPE = "1";
	public static final String EXTRA_ACTIVITY_CONF = "2";
	
    private static final String TAG =
            "ActivityRecognitionIntentService";

	public ActivityRecognitionIntentService() {
		super("ActivityRecognitionIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents that carry no recognition result are ignored.
		if (ActivityRecognitionResult.hasResult(intent)) {
	        ActivityRecognitionResult result =
	                ActivityRecognitionResult.extractResult(intent);
	        // At most one broadcast is sent per result, and none if every candidate is tilting or
	        // still.
	        List<DetectedActivity> activities = result.getProbableActivities();
	        
	        // Broadcast the first activity that is neither tilting nor still
	        for (DetectedActivity activity : activities) {
	        	if (activity.getType() == DetectedActivity.TILTING
	        		|| activity.getType() == DetectedActivity.STILL) {
	        		continue;
	        	}
	        	Intent i = new Intent(BROADCAST_ACTIVITY);
	        	i.putExtra(EXTRA_ACTIVITY_TYPE, activity.getType());
	        	// ActivityRecognitionHelper's receiver reads this with a default of -1 and drops
	        	// any confidence below 40.
	        	i.putExtra(EXTRA_ACTIVITY_CONF, activity.getConfidence());
	        	sendBroadcast(i);
	        	// Returning here stops at the first entry that qualifies.
	        	return;
	        }
		}
	}
}
