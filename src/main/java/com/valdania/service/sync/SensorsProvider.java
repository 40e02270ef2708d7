/*
 * Adds every point from the data source's sensor iterator to the snapshot under "sensors", each as
 * an object with its time, value and pid.
 */
package com.valdania.service.sync;

import com.valdania.appdata.SensorPoint;
import com.valdania.storage.DataSource;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsProvider implements JSONProvider {
	DataSource data;
	public SensorsProvider(DataSource d) {
		data = d;
	}

	private JSONArray getSensors() {
		JSONArray j = new JSONArray();
		Iterator<SensorPoint> it = data.getSensorIterator();
		// A null iterator means no sensors key is written at all, while an empty iterator gives an
		// empty array.
		if(it == null) {
			j = null;
		} else {
			try {
				while(it.hasNext()) {
					SensorPoint pt = it.next();
					j.put(new JSONObject().put("time", pt.time).put("value", pt.val).put("pid", pt.pid));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// One failing point drops the whole array, so a partial list is never sent.
				j = null;
			}
		}
		
		return j;
	}
	@Override
	public void updateJSON(JSONObject j) throws JSONException {
		
		JSONArray val = getSensors();
		if(val != null) {
			j.put("sensors", val);
		}
	}

}
