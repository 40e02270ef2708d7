/*
 * Checks PrefKeyValueStorage on real SharedPreferences under Robolectric: each put reaches the
 * key's observer and the update tracker at once. A second storage opened on the same preferences
 * shows what has been written. It is opened again after the main looper's clock moves on 10
 * seconds, which runs the delayed batch save.
 */
package com.valdania.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrefKeyValueStorageTest {

	@Test
	public void valuesReachObserversTheTrackerAndThePreferencesAfterTheSaveDelay() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("car", Context.MODE_PRIVATE);
		PrefKeyValueStorage store = new PrefKeyValueStorage(prefs);
		final Object[] seen = new Object[1];
		store.setObserver("dist", new StorageObserver() {
			public void update(Object val) {
				seen[0] = val;
			}
		});
		store.putDouble("dist", 12.5);
		store.putDoubleArray("dist_by_speed", new ArrayList<Double>(Arrays.asList(1.0, 2.0)));
		store.putString("vin", "WDDGF8BB1CR215937");
		// The same code is written twice, and a later read of this array gives it once.
		store.putStringArray("dtc", new String[] {"P0420", "P0420"});
		store.putInteger("fuel_week", 51);
		assertEquals(12.5, seen[0]);
		assertTrue(store.getUpdateTracker().getChanged().containsAll(Arrays.asList("dist", "dist_by_speed", "vin", "dtc")));

		// Doubles and arrays wait for the delayed batch save; the rest is written at once
		PrefKeyValueStorage reread = new PrefKeyValueStorage(prefs);
		// Until the batch save runs, a double reads as 0.0 and a double array reads as null.
		assertEquals(0.0, reread.getDouble("dist"), 0);
		assertEquals(null, reread.getDoubleArray("dist_by_speed"));
		assertEquals("WDDGF8BB1CR215937", reread.getString("vin"));
		assertEquals(Arrays.asList("P0420"), Arrays.asList(reread.getStringArray("dtc")));
		assertEquals(51, (int) reread.getInteger("fuel_week"));
		// Ten seconds of looper time is enough for the delayed batch save to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		reread = new PrefKeyValueStorage(prefs);
		assertEquals(12.5, reread.getDouble("dist"), 0);
		assertEquals(Arrays.asList(1.0, 2.0), reread.getDoubleArray("dist_by_speed"));
	}
}
