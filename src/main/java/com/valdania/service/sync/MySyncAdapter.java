/*
 * Runs the background sync: when the tracked storage has changed keys, it builds a snapshot of
 * those keys plus the stored sensor points, posts it to the data endpoint, then deletes sensor
 * rows older than the sync start time and clears the change tracker. Nothing is sent when no key
 * has changed. The DataSource is opened for each sync and closed both on success and in each catch
 * branch.
 */
package com.valdania.service.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.valdania.appdata.AppData;
import com.valdania.storage.DataSource;
import com.valdania.storage.KeyValueStorageInterface;
import com.renravel.webutil.httputil.CTHttpUtil;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MySyncAdapter  extends AbstractThreadedSyncAdapter {
	private static final String HOST_DATA="https://sync-server.example/data";
	private static final String TAG = "MySyncAdapter";

	Context mContext;
	ContentResolver mContentResolver; 
	DataSource mSource;
	public MySyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContext = context;
		mContentResolver = context.getContentResolver();
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) {

		// send snapshot of data
		Log.d(TAG, "Start Sync");

		
		KeyValueStorageInterface storage = AppData.getInstance().getCarInfoStore().getStorage();
		// Captured before the snapshot is built, so the purge cutoff comes before any point added
		// while the upload runs.
		Long time = Calendar.getInstance().getTimeInMillis();
		if(storage.getUpdateTracker().getChanged().size() == 0) {
			Log.d(TAG, "No sync needed");
		} else {
			Log.d(TAG, "Changed keys " + storage.getUpdateTracker().getChanged().toString() + " need to sync");
			try {
				mSource = new DataSource(mContext);
				mSource.open();
				JSONObject j =  new SnapShotJSONProvider(storage, mSource).getJSON();
				sendSnapshot(j);
				// The purge runs only after sendSnapshot returns without throwing, so a failed
				// upload keeps the sensor data for the next attempt.
				purgeSensorData(time);
				mSource.close();
				// The tracker is reset last; on either exception the changed keys stay marked and
				// the next sync sends them again.
				storage.getUpdateTracker().reset();
			} catch (JSONException e) {
				mSource.close();
				Log.e(TAG, e.getMessage());
			} catch (IOException e) {
				mSource.close();
				if(e.getMessage() != null) {
					Log.e(TAG, e.getMessage());
				}
			}
		}

	}
	
	private void purgeSensorData(Long time) {
		mSource.clearOlderThan(time);		
	}

	/**
	 * Posts the snapshot's string form and only logs the reply; IOException and JSONException
	 * propagate to onPerformSync, which then skips the purge and the reset.
	 */
	private void sendSnapshot(JSONObject input) throws JSONException, IOException {
		Log.d(TAG, "sendSnapshot"); // the snapshot holds the user's token, so it stays out of the log
		JSONObject jres = CTHttpUtil.getInstance().sendDataString(HOST_DATA, input.toString());
		
		if(jres != null) {
			Log.d(TAG, "res=" + jres.toString());
		}
	}

}
