/*
 * Supplies one stored double for its key; BaseKeyProvider leaves the key out when the value read
 * is null.
 */
package com.valdania.service.sync;

import com.valdania.storage.KeyValueStorageInterface;

public class FloatKeyProvider extends BaseKeyProvider<Double> {
	
	public FloatKeyProvider(KeyValueStorageInterface s, String key) {
		super(s, key);
	}

	@Override
	protected Double getValue(String key) {
		return getStorage().getDouble(key);
	}

}
