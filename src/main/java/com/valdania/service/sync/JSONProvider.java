/*
 * Contract for anything that adds its own entries into a shared snapshot JSON object.
 */
package com.valdania.service.sync;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONProvider {
	void updateJSON(JSONObject j) throws JSONException;
}
