/*
 * Turns a stored flat list of counts, one per speed and acceleration bin, into a JSON array of
 * objects holding each bin's speed, acceleration and count, skipping bins whose count is zero or
 * less. BaseKeyProvider calls getValue with the provider's key and puts the resulting array into
 * the snapshot.
 */
package com.valdania.service.sync;

import com.valdania.appdata.StorageKeys;
import com.valdania.storage.KeyValueStorageInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccScoreArrayProvider extends BaseKeyProvider<JSONArray> {

	public AccScoreArrayProvider(KeyValueStorageInterface s, String key) {
		super(s, key);
	}
	
	@Override
	protected JSONArray getValue(String key) {
		JSONArray jacc = new JSONArray();
		@SuppressWarnings("unchecked")
		ArrayList<Integer>accArr = (ArrayList<Integer>)getStorage().getSerializable(key);
		for(int speedi =0; speedi < StorageKeys.N_SPEEDS; speedi++) {
			for(int acci = 0; acci < StorageKeys.N_ACCEL; acci++) {
				// Row-major index: with N_ACCEL bins per speed, speed bin 2 and accel bin 1 give 2
				// * N_ACCEL + 1, so a non-empty list is read at every index up to N_SPEEDS *
				// N_ACCEL - 1.
				int i =  speedi * StorageKeys.N_ACCEL + acci;
				// A null or empty list yields an empty array, not null, so the key is still
				// written.
				if(accArr != null && accArr.size() > 0 && accArr.get(i) > 0) {
					try {
						jacc.put(getAccSpeedCountJSON(speedi, acci, accArr.get(i)));
					} catch (JSONException e) {
						e.printStackTrace();
						// Returning null makes BaseKeyProvider leave the key out entirely.
						return null;
					}					
				}
			}
		}
		return jacc;
	}
		
		private JSONObject getAccSpeedCountJSON(int v, int a, int c) throws JSONException {
			JSONObject jl = new JSONObject();
			
			// Bin indexes become values through their step: speed bin 3 gives 3 * SPEED_STEP.
			jl.put("v", StorageKeys.SPEED_STEP * v);
			jl.put("a", StorageKeys.ACCEL_STEP * a);
			jl.put("n", c);
			return jl;
		}
	

}
