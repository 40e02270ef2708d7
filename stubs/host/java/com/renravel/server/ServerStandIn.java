// STAND-IN for the app's back-end servers, which cannot be had here: the sync service
// (https://sync-service.example: /auth, /datasync), the sync server (https://sync-server.example:
// /data, /vininfo), the web service (https://service.example/v1/internal/...) and the real-time
// server (https://rt.example/myservlet/). A small working server, not a copy of the real one: it
// signs users in and issues tokens, keeps per user what was uploaded with their token and answers
// from it. Requests are POSTs of the form field input=<JSON> (the log upload is multipart); each
// answer is one line, {"response":"OK","data":...} or {"response":"ERROR","message":...}.
// Google's check of a sign-in token is not stood in: any non-empty token is taken for the user.
// It listens on 127.0.0.1:443 (https only, as the app calls it, with the key keytool makes at build
// time in test-classes/com/renravel/server/standin.p12); runs and tests reach it because pom.xml's
// robolectric.flags point the host names at 127.0.0.1 (-Djdk.net.hosts.file=stubs/hosts) and trust
// its certificate (-Djavax.net.ssl.trustStore).
// Start: main(user:password ...) in its own JVM, or ServerStandIn.start(...) and stop() in a test.
package com.renravel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerStandIn {
	/** Points further apart than this belong to different trips. */
	private static final long TRIP_GAP_MS = 10 * 60 * 1000L;
	private static final double EARTH_RADIUS_MILES = 3958.8;
	/** Model year codes from 1980 (A); a letter in the VIN's 7th place means the cycle from 2010. */
	private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";
	/** Check digit values of the letters A to Z (I, O and Q are not used in VINs). */
	private static final String LETTER_VALUES = "12345678012345070923456789";
	private static final int[] VIN_WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};

	private static class User {
		String password;
		final JSONObject car = new JSONObject();
		final List<JSONObject> sensors = new ArrayList<JSONObject>();
		final TreeMap<Long, double[]> points = new TreeMap<Long, double[]>();
		final Map<Long, JSONObject> tripNotes = new HashMap<Long, JSONObject>();
		final Map<String, byte[]> logs = new LinkedHashMap<String, byte[]>();
	}

	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final SecureRandom random = new SecureRandom();
	private HttpsServer https;

	public static void main(String[] args) throws Exception {
		start(args);
		System.out.println("Server stand-in on 127.0.0.1:443 (https)");
	}

	/** Starts the stand-in with the password accounts given as user:password. */
	public static ServerStandIn start(String... accounts) throws IOException, GeneralSecurityException {
		ServerStandIn s = new ServerStandIn();
		for (String a : accounts) {
			s.account(a.substring(0, a.indexOf(':'))).password = a.substring(a.indexOf(':') + 1);
		}
		InetAddress loopback = InetAddress.getLoopbackAddress();
		s.https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		s.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		s.https.createContext("/", s::handle);
		s.https.start();
		return s;
	}

	public void stop() {
		https.stop(0);
	}

	private static SSLContext sslContext() throws IOException, GeneralSecurityException {
		char[] pass = "standin".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = ServerStandIn.class.getResourceAsStream("standin.p12")) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		JSONObject reply;
		try {
			try {
				reply = path.equals("/v1/internal/log/logit")
						? logit(ex.getRequestHeaders().getFirst("Content-Type"), body) : answer(path, input(body));
			} catch (JSONException e) {
				reply = error(e.getMessage());
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		ex.getResponseHeaders().set("Connection", "close");
		if (reply == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] out = (reply.toString() + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static JSONObject input(byte[] body) throws JSONException {
		for (String field : new String(body, StandardCharsets.UTF_8).split("&")) {
			if (field.startsWith("input=")) {
				return new JSONObject(URLDecoder.decode(field.substring(6), StandardCharsets.UTF_8));
			}
		}
		throw new JSONException("no input field");
	}

	private synchronized JSONObject answer(String path, JSONObject in) throws JSONException {
		switch (path) {
		case "/auth":
		case "/v1/internal/auth/googleSignin":
			if (in.optString("user").isEmpty() || in.optString("token").isEmpty()) {
				return error("a user and a Google token are needed");
			}
			return ok(new JSONObject().put("token", issueToken(account(in.getString("user")))));
		case "/v1/internal/auth/auth":
			return checkPassword(in, "pass") ? ok(new JSONObject().put("token", issueToken(users.get(in.getString("user")))))
					: error("wrong user or password");
		case "/v1/internal/auth/newpass":
			if (!checkPassword(in, "oldpass")) return error("wrong user or password");
			users.get(in.getString("user")).password = in.getString("pass");
			return ok(new JSONObject().put("user", in.getString("user")));
		case "/vininfo":
			return vinInfo(in.getString("vin").toUpperCase());
		case "/data":
			return upload(user(in), in.getJSONObject("snapshot"));
		case "/datasync":
			return ok(carState(user(in), in.optLong("lastSyncTime")));
		case "/v1/internal/garage/getCars": {
			User u = user(in);
			return ok(u.car.length() == 0 ? new JSONArray() : new JSONArray().put(new JSONObject(u.car.toString())));
		}
		case "/myservlet/": {
			User u = user(in);
			JSONArray points = in.getJSONArray("points");
			for (int i = 0; i < points.length(); i++) {
				JSONObject p = points.getJSONObject(i);
				u.points.put(p.getLong("time"), new double[] {p.getDouble("lat"), p.getDouble("lng")});
			}
			return ok(new JSONObject().put("points", points.length()).put("trips", trips(u).size()));
		}
		case "/v1/internal/fasttrips/getTrips": {
			JSONArray list = new JSONArray();
			for (JSONObject trip : trips(user(in))) {
				list.put(summary(trip));
			}
			return ok(list);
		}
		case "/v1/internal/fasttrips/getTripDetails":
			return ok(trip(user(in), in.getLong("id")));
		case "/v1/internal/comment/sendComment": {
			User u = user(in);
			long id = in.getLong("id");
			trip(u, id);
			u.tripNotes.put(id, new JSONObject().put("comment", in.getString("comment")).put("category", in.getInt("category")));
			return ok(summary(trip(u, id)));
		}
		default:
			return null;
		}
	}

	private User account(String name) {
		User u = users.get(name);
		if (u == null) {
			u = new User();
			users.put(name, u);
		}
		return u;
	}

	private boolean checkPassword(JSONObject in, String field) throws JSONException {
		User u = users.get(in.getString("user"));
		return u != null && u.password != null && u.password.equals(in.getString(field));
	}

	private String issueToken(User u) {
		String token = new BigInteger(130, random).toString(32);
		tokens.put(token, u);
		return token;
	}

	private User user(JSONObject in) throws JSONException {
		User u = tokens.get(in.optString("token"));
		if (u == null) throw new JSONException("unknown token");
		return u;
	}

	/** Snapshot keys replace the stored ones; sensor rows are added to those kept. */
	private static JSONObject upload(User u, JSONObject snapshot) throws JSONException {
		JSONArray sensors = snapshot.optJSONArray("sensors");
		int keys = 0;
		for (Iterator<String> it = snapshot.keys(); it.hasNext();) {
			String key = it.next();
			if (!key.equals("sensors")) {
				u.car.put(key, snapshot.get(key));
				keys++;
			}
		}
		for (int i = 0; sensors != null && i < sensors.length(); i++) {
			u.sensors.add(sensors.getJSONObject(i));
		}
		return ok(new JSONObject().put("keys", keys).put("sensors", sensors == null ? 0 : sensors.length()));
	}

	/** The car's stored keys and the sensor rows newer than lastSyncTime. */
	private static JSONObject carState(User u, long lastSyncTime) throws JSONException {
		JSONObject data = new JSONObject(u.car.toString());
		JSONArray sensors = new JSONArray();
		for (JSONObject row : u.sensors) {
			if (row.getLong("time") > lastSyncTime) sensors.put(row);
		}
		return data.put("sensors", sensors);
	}

	private static JSONObject vinInfo(String vin) throws JSONException {
		if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) return error("not a VIN: " + vin);
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			char c = vin.charAt(i);
			sum += (Character.isDigit(c) ? c - '0' : LETTER_VALUES.charAt(c - 'A') - '0') * VIN_WEIGHTS[i];
		}
		char check = sum % 11 == 10 ? 'X' : (char) ('0' + sum % 11);
		JSONObject info = new JSONObject().put("vin", vin).put("wmi", vin.substring(0, 3))
				.put("serial", vin.substring(11)).put("check_digit_ok", vin.charAt(8) == check);
		int year = YEAR_CODES.indexOf(vin.charAt(9));
		if (year >= 0) info.put("year", 1980 + year + (Character.isLetter(vin.charAt(6)) ? 30 : 0));
		return ok(new JSONObject().put("vininfo", info));
	}

	/** The user's points in time order, cut into trips where they are more than TRIP_GAP_MS apart. */
	private static List<JSONObject> trips(User u) throws JSONException {
		List<JSONObject> trips = new ArrayList<JSONObject>();
		JSONObject trip = null;
		long last = 0;
		double[] prev = null;
		for (Map.Entry<Long, double[]> e : u.points.entrySet()) {
			long t = e.getKey();
			double[] p = e.getValue();
			if (trip == null || t - last > TRIP_GAP_MS) {
				JSONObject note = u.tripNotes.get(t);
				trip = new JSONObject().put("id", t).put("startTime", t).put("startLat", p[0]).put("startLng", p[1])
						.put("distance", 0.0).put("comment", note == null ? "" : note.getString("comment"))
						.put("category", note == null ? 0 : note.getInt("category"))
						.put("timePoints", new JSONArray()).put("latPoints", new JSONArray()).put("lngPoints", new JSONArray());
				trips.add(trip);
			} else {
				trip.put("distance", trip.getDouble("distance") + miles(prev, p));
			}
			trip.put("endTime", t).put("endLat", p[0]).put("endLng", p[1]);
			trip.getJSONArray("timePoints").put(t);
			trip.getJSONArray("latPoints").put(p[0]);
			trip.getJSONArray("lngPoints").put(p[1]);
			last = t;
			prev = p;
		}
		return trips;
	}

	private static JSONObject trip(User u, long id) throws JSONException {
		for (JSONObject trip : trips(u)) {
			if (trip.getLong("id") == id) return trip;
		}
		throw new JSONException("no trip " + id);
	}

	private static JSONObject summary(JSONObject trip) {
		trip.remove("timePoints");
		trip.remove("latPoints");
		trip.remove("lngPoints");
		return trip;
	}

	/** Great-circle distance between two lat/lng points. */
	private static double miles(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(h));
	}

	/** The multipart upload CTHttpUtil.sendLogDataFileForm sends: a token part and a textFile part. */
	private synchronized JSONObject logit(String contentType, byte[] body) throws JSONException {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String token = null, name = null;
		byte[] file = null;
		String text = new String(body, StandardCharsets.ISO_8859_1);
		if (!text.contains("\r\n" + boundary + "--")) return error("multipart body without its closing delimiter");
		for (String part : text.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String headers = part.substring(0, h);
			String content = part.substring(h + 4, part.length() - 2);
			Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (headers.contains("name=\"token\"")) {
				token = content;
			} else if (headers.contains("name=\"textFile\"") && m.find()) {
				name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				file = content.getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		if (file == null) return error("no textFile part");
		User u = user(new JSONObject().put("token", token));
		u.logs.put(name, file);
		return ok(new JSONObject().put("file", name).put("size", file.length).put("logs", u.logs.size()));
	}

	private static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("response", "OK").put("data", data);
	}

	private static JSONObject error(String message) throws JSONException {
		return new JSONObject().put("response", "ERROR").put("message", message);
	}
}
