/*
 * Supplies one stored integer for its key; BaseKeyProvider leaves the key out when the value read
 * is null.
 */
package com.valdania.service.sync;

import com.valdania.storage.KeyValueStorageInterface;

public class IntegerKeyProvider extends BaseKeyProvider<Integer> {
	
	public IntegerKeyProvider(KeyValueStorageInterface s, String key) {
		super(s, key);
	}

	@Override
	protected Integer getValue(String key) {
		return getStorage().getInteger(key);
	}

}
