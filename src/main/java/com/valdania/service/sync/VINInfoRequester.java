/*
 * Looks up a description for a VIN: syncVIN reads the VIN from the extras, posts it as a JSON
 * object to the VIN endpoint and broadcasts the reply's vininfo object as a JSON string. No
 * broadcast is sent when the VIN is missing or the lookup fails. The public mContext is used for
 * the broadcast, so it has to be assigned before syncVIN runs.
 */
package com.valdania.service.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renravel.webutil.httputil.CTHttpUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VINInfoRequester {
	public static final String BROADCAST_VINDESC = "com.sysavia.braodcast.VINDESC";
	public static final String EXTRA_VIN = "vin";
	public Context mContext;
	private static final String HOST_VIN="https://sync-server.example/vininfo";
	private static final String TAG = "VINInfoRequester";
	
	public static final String EXTRA_VIN_DESC = "vin";
	public void syncVIN(Bundle extras) {
		Log.d(TAG, "onPerformSync");

		String vin = extras.getString(EXTRA_VIN);

		if(vin != null) {
			String info = requestVINInfo(vin);
			if(info != null) {
				// broadcast the VIN description
				Intent intent = new Intent(BROADCAST_VINDESC);
				intent.putExtra(VINInfoRequester.EXTRA_VIN_DESC, info);
				mContext.sendBroadcast(intent);
			}
		}
	}
	
	private String requestVINInfo(String vin) {
		String res = null;
		try {
			JSONObject jres = CTHttpUtil.getInstance().sendDataString(HOST_VIN, (new JSONObject()).put("vin", vin).toString());
			if (jres != null) { //null: no parsable answer, so no description
				Log.i(TAG, jres.toString());
				// Expects data.vininfo in the reply; a missing level throws JSONException, which
				// is logged, and null is returned.
				res = jres.getJSONObject("data").getJSONObject("vininfo").toString();
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		
		return res;
	}
	
	 
}
