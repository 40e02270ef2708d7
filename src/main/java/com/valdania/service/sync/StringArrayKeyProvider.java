/*
 * Copies a stored string array into a JSON array in the same order; a missing array returns null
 * so the key is left out of the snapshot.
 */
package com.valdania.service.sync;

import com.valdania.storage.KeyValueStorageInterface;

import org.json.JSONArray;

public class StringArrayKeyProvider extends BaseKeyProvider<JSONArray> {

	public StringArrayKeyProvider(KeyValueStorageInterface s, String key) {
		super(s, key);
	}

	@Override
	protected JSONArray getValue(String key) {
		JSONArray jarr = null;
		String[] values = getStorage().getStringArray(key);
		if(values != null) {
			jarr = new JSONArray();
			for(String el: values) {
				jarr.put(el);
			}
		}
		return jarr;
	}

}
