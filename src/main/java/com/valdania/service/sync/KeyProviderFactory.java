/*
 * Maps a changed storage key to the provider that knows how that key is stored, so the snapshot
 * serializes each key by its type.
 */
package com.valdania.service.sync;

import com.valdania.storage.KeyValueStorageInterface;

public class KeyProviderFactory {
	public static JSONProvider getProvider(KeyValueStorageInterface storage, String key) {
		// Unlisted keys yield null, which SnapShotJSONProvider logs and skips; a null key throws
		// here because equals is called on it. Keys with the same stored shape share a class, e.g.
		// acc_data and decc_data.
		return key.equals("vin") ?  new StringKeyProvider(storage, key):
			key.equals("dist") ? new FloatKeyProvider(storage, key):
			key.equals("fuel") ?  new FloatKeyProvider(storage, key):
			key.equals("fuel_this_week") ?  new FloatKeyProvider(storage, key):
			key.equals("max_speed") ?  new FloatKeyProvider(storage, key):
			key.equals("dtc") ?  new StringArrayKeyProvider(storage, key):
			key.equals("fuel_week") ?  new IntegerKeyProvider(storage, key):
			key.equals("dist_by_speed") ?  new ValueBySpeedKeyProvider(storage, key):
			key.equals("fuel_by_speed") ?  new ValueBySpeedKeyProvider(storage, key):
			key.equals("acc_data") ?  new AccScoreArrayProvider(storage, key):
			key.equals("decc_data") ?  new AccScoreArrayProvider(storage, key):
			null;
	}
}
