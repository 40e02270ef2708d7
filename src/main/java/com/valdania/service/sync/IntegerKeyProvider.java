package com.valdania.service.sync;

import com.valdania.storage.KeyValueStorageInterface;

public class IntegerKeyProvider extends BaseKeyProvider<Integer> {
	
	public IntegerKeyProvider(KeyValueStorageInterface s, String key) {
		super(s, key);
	}

	@Override
	protected Integer getValue(String key) {
		Integer val = getStorage().getInteger(key);

		return val;
	}

}
