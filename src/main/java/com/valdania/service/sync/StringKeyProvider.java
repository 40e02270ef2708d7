/*
 * Supplies one stored string for its key; a null string leaves the key out of the snapshot.
 */
package com.valdania.service.sync;

import com.valdania.storage.KeyValueStorageInterface;

public class StringKeyProvider extends BaseKeyProvider<String> {

	public StringKeyProvider(KeyValueStorageInterface s, String key) {
		super(s, key);
	}

	@Override
	protected String getValue(String key) {
		return getStorage().getString(key);
	}

}
