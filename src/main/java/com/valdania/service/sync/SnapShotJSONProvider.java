/*
 * Builds the upload body: the user's token at top level and a snapshot object with each changed
 * key's value, the sensor points and the VIN. getDataAsJSON asks KeyProviderFactory for a provider
 * per changed key and lets each one write itself, then appends the sensors.
 */
package com.valdania.service.sync;

import android.util.Log;

import com.valdania.appdata.AppData;
import com.valdania.storage.DataSource;
import com.valdania.storage.KeyValueStorageInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SnapShotJSONProvider {

	KeyValueStorageInterface mStorage;
	DataSource data;
	private static final String TAG = "SnapShotJSONProvider";
	public SnapShotJSONProvider(KeyValueStorageInterface s, DataSource data) {
		mStorage = s;
		this.data = data;
	}
	
	public JSONObject getJSON() throws JSONException {
		JSONObject j = new JSONObject();
		// add token
		j.put("token", AppData.getInstance().getUserInfoStore().getToken());
		
		JSONObject jsnap = getDataAsJSON(mStorage);
		
		String vin = AppData.getInstance().getCarInfoStore().getVin();
		if(vin != null) {
			// Written after the providers run, so this VIN replaces any value a vin provider put
			// there.
			jsnap.put("vin", vin);
		}
		j.put("snapshot", jsnap);
		return j;
		
	}

	private JSONObject getDataAsJSON(KeyValueStorageInterface storage) throws JSONException {
		JSONObject j = new JSONObject();
		for(String key : storage.getUpdateTracker().getChanged() ) {
			// get provider & add to JSON
			JSONProvider p = KeyProviderFactory.getProvider(storage, key);
			if(p != null) {
				p.updateJSON(j);
			} else {
				// An unmapped key is skipped so it does not stop the rest of the snapshot.
				Log.e(TAG, "Provider does not exist for key=" + key);
			}
		}
		
		// add sensor data
		(new SensorsProvider(data)).updateJSON(j);
		
		return j;
	}
}
