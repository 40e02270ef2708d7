/*
 * Base for providers that each write one storage key into a JSON object: subclasses read and
 * convert the stored value in getValue, and updateJSON puts it under that same key unless the
 * value is null.
 */
package com.valdania.service.sync;

import com.valdania.storage.KeyValueStorageInterface;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BaseKeyProvider<T> implements JSONProvider {
	private KeyValueStorageInterface mStorage;
	protected String mKey;
	
	public BaseKeyProvider(KeyValueStorageInterface s,
			String key) {
		mStorage = s;
		mKey = key;
	} 
	
	abstract
	    protected
	    T getValue(String key);
	
	protected final KeyValueStorageInterface getStorage() {
		return mStorage;
	}
	
	
	@Override
	public final void updateJSON(JSONObject j) throws JSONException {
		T val = getValue(mKey);
		if(val != null) {
			j.put(mKey, val);
		}		
	}
}
