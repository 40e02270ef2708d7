/*
 * Runs CTHttpUtil calls against one local server that is shared by all the tests and stopped after
 * the last one. Each test gets a session token, either by password or by exchanging a Google
 * token. It then sends data, reads it back, and checks the JSON "response" and "data" fields. Each
 * test signs in as a different user.
 */
package com.renravel.webutil.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.renravel.server.ServerStandIn;
import com.renravel.webapp.common.BaseTripInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CTHttpUtil's calls against the server stand-in (https://service.example and https://rt.example). */
@RunWith(RobolectricTestRunner.class)
public class CTHttpUtilTest {
	private static ServerStandIn server;

	@Before
	public void startServer() throws Exception {
		// The null check means only the first test starts the server. The argument holds the user
		// and password pair that passwordSignInAndChange signs in with.
		if (server == null) server = ServerStandIn.start("ann:secret1"); // once Robolectric's TLS provider is in place
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Exchanges a Google access token for the server's session token, and fails the calling test
	 * unless the reply is "OK".
	 */
	private static String googleToken(String user) throws Exception {
		JSONObject res = CTHttpUtil.GToken(user, "ya29.google-token");
		assertEquals("OK", res.getString("response"));
		return res.getJSONObject("data").getString("token");
	}

	@Test
	public void passwordSignInAndChange() throws Exception {
		assertNotNull(CTHttpUtil.Authenticate("ann", "secret1").getJSONObject("data").getString("token"));
		// The change passes the same current password that was just used to sign in.
		assertEquals("OK", CTHttpUtil.PasswordChange("ann", "secret1", "secret2").getString("response"));
	}

	@Test
	public void googleTokenReadsTheCarsUploaded() throws Exception {
		String token = googleToken("bob@example.com");
		// Sent through the sync endpoint together with the token; the car stats read below must
		// return exactly this one car. The distance is compared with delta 0, so 120.5 must come
		// back unchanged.
		JSONObject snapshot = new JSONObject().put("vin", "1HGCM82633A004352").put("dist", 120.5);
		CTHttpUtil.getInstance().sendDataString("https://sync-server.example/data",
				new JSONObject().put("token", token).put("snapshot", snapshot).toString());

		JSONArray cars = CTHttpUtil.getInfoFromTokenJSON(CTHttpUtil.URL_CAR_STATS, token).getJSONArray("data");
		assertEquals(1, cars.length());
		assertEquals("1HGCM82633A004352", cars.getJSONObject(0).getString("vin"));
		assertEquals(120.5, cars.getJSONObject(0).getDouble("dist"), 0);
	}

	@Test
	public void realTimePointsMakeATripThatTakesAComment() throws Exception {
		String token = googleToken("cy@example.com");
		long t0 = 1700000000000L;
		// Two points one minute apart (t0 and t0 + 60000 ms); the server must count both.
		ArrayList<String> points = new ArrayList<String>(Arrays.asList(
				"{\"time\":" + t0 + ",\"lat\":37.0,\"lng\":-122.0}",
				"{\"time\":" + (t0 + 60000) + ",\"lat\":37.01,\"lng\":-122.0}"));
		assertEquals(2, CTHttpUtil.sendJsonsToRTServer(points, token, "ELM327").getJSONObject("data").getInt("points"));

		JSONArray trips = CTHttpUtil.getInfoFromTokenJSON(CTHttpUtil.URL_TRIP_LIST, token).getJSONArray("data");
		// The trip's id is the time of its first point, t0.
		assertEquals(t0, trips.getJSONObject(0).getLong("id"));

		// The trip is identified by startTime t0, and its comment and category are read back from
		// the trip detail.
		BaseTripInfo trip = new BaseTripInfo();
		trip.startTime = t0;
		trip.comment = "to work";
		trip.category = 2;
		assertEquals("OK", CTHttpUtil.sendTripChangeRequest(trip, token).getString("response"));
		JSONObject detail = CTHttpUtil.getTripDetailJSON(token, t0).getJSONObject("data");
		assertEquals("to work", detail.getString("comment"));
		assertEquals(2, detail.getInt("category"));
	}

	@Test
	public void aRequestTheServerFailsGivesNull() throws Exception {
		// The server fails this request, and CTHttpUtil then returns null rather than throwing.
		assertNull(CTHttpUtil.getInfoFromTokenJSON(CTHttpUtil.URL_SEND_DATA_STREAM, googleToken("eli@example.com")));
	}

	@Test
	public void logFileUpload() throws Exception {
		String token = googleToken("dee@example.com");
		// A non-ASCII letter in the name: the fixed length counts its bytes
		File log = File.createTempFile("fahrt-m\u00fcller", ".log");
		// Holds one adapter exchange: a command, its reply and the '>' prompt, 19 bytes in all,
		// which the size check below must match exactly.
		Files.write(log.toPath(), "010C\r41 0C 1A F8\r\r>".getBytes(StandardCharsets.UTF_8));

		JSONObject data = CTHttpUtil.getInstance().sendLogDataFileForm(log, token).getJSONObject("data");
		// The server must echo the name unchanged, including the non-ASCII letter.
		assertEquals(log.getName(), data.getString("file"));
		assertEquals(log.length(), data.getLong("size"));
	}
}
