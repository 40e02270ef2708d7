/*
 * Turns a stored list of doubles, one per speed bucket, into x/y points, keeping only positive
 * values.
 */
package com.valdania.service.sync;

import com.valdania.storage.KeyValueStorageInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValueBySpeedKeyProvider extends BaseKeyProvider<JSONArray> {

	public ValueBySpeedKeyProvider(KeyValueStorageInterface s, String key) {
		super(s, key);
	}

	@Override
	protected JSONArray getValue(String key) {
		JSONArray jarr = null;
		ArrayList<Double> floatArr = getStorage().getDoubleArray(key);
		// Null or empty storage returns null, so the key is left out.
		if(floatArr == null || floatArr.size() <=0) {
			return jarr;		
		} else {
			jarr = new JSONArray();
			for(int i =0; i < floatArr.size(); i++) {
				double val = floatArr.get(i);
				if(val > 0 ) {
					try {
						// x is the bucket's speed at 10 per bucket: index 4 gives x = 40.0.
						jarr.put(new JSONObject().put("x", (i * 10f)).put("y", val));
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}					
				}
			}
		}
		
		return jarr;
	}

}
