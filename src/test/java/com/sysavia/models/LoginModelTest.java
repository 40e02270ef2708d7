/*
 * Exercises LoginModel.gConnected against ServerStandIn. A successful sign-in must store a fresh
 * token, the user name and the car snapshot uploaded earlier for that user. An empty token must
 * end in the failed callback. The test posts straight to the server through CTHttpUtil to seed and
 * check its state, and it waits for the callback by draining the main looper.
 */
package com.sysavia.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renravel.server.ServerStandIn;
import com.renravel.webutil.httputil.CTHttpUtil;
import com.valdania.appdata.AppData;
import com.valdania.storage.KeyValueStorageInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LoginModel against the server stand-in (sync-service.example /auth and /datasync). */
@RunWith(RobolectricTestRunner.class)
public class LoginModelTest {
	/**
	 * Shared by all tests in the class. It is started in the first setUp and stopped once by
	 * stopServer.
	 */
	private static ServerStandIn server;
	private final List<String> results = new ArrayList<String>();
	private final ModelCallbackInterface callback = new ModelCallbackInterface() {
		public void success() {
			results.add("success");
		}

		public void failed(String msg) {
			results.add("failed: " + msg);
		}
	};

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		if (server == null) server = ServerStandIn.start(); // once Robolectric's TLS provider is in place
		AppData.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	/**
	 * Sends the JSON text and returns the reply as a JSONObject. Any exception goes straight to
	 * the calling test.
	 */
	private static JSONObject post(String url, JSONObject input) throws Exception {
		return CTHttpUtil.getInstance().sendDataString(url, input.toString());
	}

	/** The model's tasks run in the background and report on the main looper. */
	private String awaitResult() throws InterruptedException {
		// Unlike a remove, get(0) leaves the result in the list, so a test that waits twice must
		// clear results in between. An empty list after about 10 s makes get(0) throw.
		for (int i = 0; i < 1000 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return results.get(0);
	}

	@Test
	public void signInStoresTokenNameAndTheCarStateSyncedBefore() throws Exception {
		// A first direct sign-in yields a token, and a snapshot is uploaded with it. The server
		// therefore holds the car state before the model signs in with a second token.
		String earlier = post("https://sync-service.example/auth", new JSONObject().put("user", "gil@example.com").put("token", "ya29.a"))
				.getJSONObject("data").getString("token");
		JSONObject snapshot = new JSONObject().put("vin", "WBAPH5C55BA123456").put("max_speed", 88.5).put("fuel", 3.25).put("dist", 1234.5);
		post("https://sync-server.example/data", new JSONObject().put("token", earlier).put("snapshot", snapshot));

		new LoginModel().gConnected("gil@example.com", "ya29.b", callback);

		assertEquals("success", awaitResult());
		String token = AppData.getInstance().getUserInfoStore().getToken();
		assertEquals("OK", post("https://sync-service.example/datasync", new JSONObject().put("token", token)).getString("response"));
		assertEquals("gil@example.com", AppData.getInstance().getUserInfoStore().getName());
		assertEquals("WBAPH5C55BA123456", AppData.getInstance().getCarInfoStore().getVin());
		KeyValueStorageInterface storage = AppData.getInstance().getCarInfoStore().getStorage();
		assertEquals(88.5, storage.getDouble("max_speed"), 0);
		assertEquals(3.25, storage.getDouble("fuel"), 0);
		assertEquals(1234.5, storage.getDouble("dist"), 0);
		// The values that came down from the server must leave the update tracker with no changed
		// keys.
		assertTrue(storage.getUpdateTracker().getChanged().isEmpty());
	}

	@Test
	public void serverErrorReachesFailed() throws Exception {
		LoginModel model = new LoginModel();
		// An empty token must get a server error and leave no token stored.
		model.gConnected("hal@example.com", "", callback);

		assertTrue(awaitResult().startsWith("failed: Server responded with error"));
		assertNull(AppData.getInstance().getUserInfoStore().getToken());
		results.clear();
		// A valid sign-in in between shows the same model recovers after a failure.
		model.gConnected("hal@example.com", "ya29.h", callback);
		assertEquals("success", awaitResult());
		results.clear();
		model.gConnected("hal@example.com", "", callback); // the earlier sign-in's token is no answer
		assertTrue(awaitResult().startsWith("failed: Server responded with error"));
	}
}
