/*
 * Signs a user in to a sync service and then pulls stored car values from it. gConnected records
 * the user, the sign-in token and the callback, then runs AuthenticateTask, which posts the user
 * and token and keeps the service token from an OK response. Its onPostExecute saves the token and
 * name and chains UpdateStateFromServerTask. That task requests data with lastSyncTime 0 and
 * writes vin, max_speed, fuel and dist into the car store, each key independently. Results reach
 * the caller through the callback's failed or success.
 */
package com.sysavia.models;

import android.os.AsyncTask;
import android.util.Log;

import com.valdania.appdata.AppData;
import com.valdania.storage.KeyValueStorageInterface;
import com.renravel.webutil.httputil.CTHttpUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BasicModel implements LoginModelInterface {
	private static final String TAG = "UserLoginService";
	
	/**
	 * Both endpoints receive a JSON string and answer with a JSON object whose response field is
	 * checked for OK.
	 */
	private static final String HOST = "https://sync-service.example/auth"; 
	private static final String DATASYNC_HOST = "https://sync-service.example/datasync";
	
	private ModelCallbackInterface mCallback;
	private String mUser;
	private String mGToken;
	private String mToken;
	

	@Override
	public void gConnected(String user, String token, ModelCallbackInterface callback) {
		mUser = user;
		mGToken = token;
		mCallback = callback;
		mToken = null; //a token from an earlier sign-in is no answer to this one
		
		new AuthenticateTask().execute();
	}
	
	@Override
	public void setTryAccount() {
		// Stores a fixed token directly in the user store without contacting the server and
		// without invoking any callback.
		AppData.getInstance().getUserInfoStore().setToken("testtoken");
	}

	private class AuthenticateTask extends AsyncTask<Void, Void, Void> {
		private static final String TAG = "TokenRequesterTask";
		
		String ErrMsg;
		
		@Override
		protected Void doInBackground(Void... params) {
		    try {
		    	// The request body is a JSON object with user and token fields; sendDataString
		    	// runs on the background thread.
		    	JSONObject res = CTHttpUtil.getInstance().sendDataString(HOST, (new JSONObject()).put("user", mUser).put("token", mGToken).toString());
		    	// A missing response, data or token field throws JSONException, whose message
		    	// becomes ErrMsg.
		    	if ( res.getString("response").equals("OK") ) {
		    		mToken = res.getJSONObject("data").getString("token");
		    		Log.d(TAG, "Server authentication successful");
		    	} else {
		    		ErrMsg = "Server responded with error "+res.toString();
					Log.e(TAG, ErrMsg);
		    	}
			} catch (IOException e) {
				ErrMsg = "Network Connection Failed";
				e.printStackTrace();
			} catch (JSONException e) {
				ErrMsg = e.getMessage();
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// An empty token counts as failure. If ErrMsg is also unset, for example when an OK
			// response carries an empty token, no callback is invoked.
			if (mToken == null || mToken.equals("")) {
		        if (ErrMsg != null) {
		        	mCallback.failed(ErrMsg);
		        }
			} else {
				AppData.getInstance().getUserInfoStore().setToken(mToken);
				AppData.getInstance().getUserInfoStore().setName(mUser);
				
				new UpdateStateFromServerTask().execute();
			}
		}
	}
	
	/**
	 * Runs one JSON read and logs any JSONException instead of propagating it. One missing key
	 * therefore does not stop the others: a response without fuel still stores vin, max_speed and
	 * dist.
	 */
	private abstract class JSONKeyTry {
		public abstract void onProcess() throws JSONException;
		
		public void process() {
			try {
				onProcess();
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
	
	private class UpdateStateFromServerTask extends AsyncTask<Void, Void, Void> {
		private static final String TAG = "UpdateStateFromServerTask";
		
		JSONObject data = null;
		KeyValueStorageInterface storage;
		
		String ErrMsg;
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
		    	JSONObject res = CTHttpUtil.getInstance().sendDataString(
		    			DATASYNC_HOST, 
		    			(new JSONObject()).put("token", mToken).put("lastSyncTime", 0L).toString());
		    	
		    	if ( res.getString("response").equals("OK") ) {
		    		data = res.getJSONObject("data");
		    	} else {
		    		ErrMsg = "Server responded with error "+res.toString();
		    		Log.e(TAG, ErrMsg);
		    	}
			} catch (IOException e) {
				ErrMsg = "Network Connection Failed";
				e.printStackTrace();
			} catch (JSONException e) {
				//a malformed response leaves data unset
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// With no error message but no data, which follows a JSONException, success is
			// reported and nothing is stored.
			if (ErrMsg != null || data == null) {
				if (ErrMsg != null) {
					mCallback.failed(ErrMsg);
				} else {
					mCallback.success();
				}
				
				return;
			}
			
			// The car store is read here on the UI thread, and each key is written in its own
			// JSONKeyTry.
			storage = AppData.getInstance().getCarInfoStore().getStorage();
			new JSONKeyTry() {
				@Override
				public void onProcess() throws JSONException {
					AppData.getInstance().getCarInfoStore().setVin(data.getString("vin"));
				}
			}.process();
			new JSONKeyTry() {
				@Override
				public void onProcess() throws JSONException {
					storage.putDouble("max_speed", data.getDouble("max_speed"));
				}
			}.process();
			new JSONKeyTry() {
				@Override
				public void onProcess() throws JSONException {
					storage.putDouble("fuel", data.getDouble("fuel"));
				}
			}.process();
			new JSONKeyTry() {
				@Override
				public void onProcess() throws JSONException {
					storage.putDouble("dist", data.getDouble("dist"));
				}
			}.process();
			
			//reset the update tracker after storing the values fetched from the server
			storage.getUpdateTracker().reset();
			
			// Success is reported after the reset, whether or not each individual key was found.
			mCallback.success();
		}
	}
}
