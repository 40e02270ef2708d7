/*
 * Receives the repeating alarm broadcast set up by SyncHelper.startPeriodic and asks SyncHelper to
 * request a sync, ignoring a null context.
 */
package com.valdania.service.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DataSyncReceiver extends BroadcastReceiver {
	private static final String TAG = "DataSyncReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "received");
		if(context != null) {
			SyncHelper.getInstance().requestSync(context);
		}
	}
}
