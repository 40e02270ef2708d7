/*
 * Runs the sync code against ServerStandIn over HTTPS on the loopback address, with one server
 * started for the class and stopped after it. The upload test signs in for a token, fills car
 * keys, one acceleration record and two sensor rows, and runs MySyncAdapter. It then reads back
 * what the server kept and checks that the local rows and the changed-key marks are gone. The
 * other tests follow the periodic alarm to a sync request and check that only a well-formed VIN's
 * server info is broadcast.
 */
package com.valdania.service.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import com.renravel.server.ServerStandIn;
import com.renravel.webutil.httputil.CTHttpUtil;
import com.sysavia.models.SafetyScoreModel;
import com.valdania.appdata.AppData;
import com.valdania.storage.DataSource;
import com.valdania.storage.KeyValueStorageInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

/** The sync jobs against the server stand-in (sync-service.example, sync-server.example). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private static final String VIN = "1HGCM82633A004352";
	/**
	 * Static so that the single server started in the first setUp serves every test until
	 * stopServer.
	 */
	private static ServerStandIn server;
	private final Application context = RuntimeEnvironment.getApplication();

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		if (server == null) server = ServerStandIn.start(); // once Robolectric's TLS provider is in place
		AppData.getInstance().setContext(context);
	}

	private static JSONObject post(String url, JSONObject input) throws Exception {
		return CTHttpUtil.getInstance().sendDataString(url, input.toString());
	}

	@Test
	public void syncUploadsChangedKeysAndSensorRowsThenPurgesThem() throws Exception {
		// The server accepts any non-empty sign-in token; the token it issues in data.token is
		// what the sync must carry.
		String token = post("https://sync-service.example/auth", new JSONObject().put("user", "eve@example.com").put("token", "ya29.e"))
				.getJSONObject("data").getString("token");
		AppData.getInstance().getUserInfoStore().setToken(token);
		AppData.getInstance().getCarInfoStore().setVin(VIN);
		KeyValueStorageInterface storage = AppData.getInstance().getCarInfoStore().getStorage();
		storage.putDouble("dist", 42.5);
		// speed 45, acceleration 5: SafetyScoreModel counts speed bin 1, acceleration bin 1
		new SafetyScoreModel().onRegister(context);
		Bundle mpg = new Bundle();
		mpg.putFloat("speed", 45f);
		mpg.putFloat("accel", 5f);
		context.sendBroadcast(new Intent(AppData.BROADCAST_MPG).putExtra("data", mpg));
		// The broadcast reaches SafetyScoreModel's receiver only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		DataSource rows = new DataSource(context);
		// Times 1000 and 2000 are both above the lastSyncTime of 0 used below, so both rows come
		// back from the server.
		rows.putMessage(12, 1000L, "41 0C 1A F8");
		rows.putMessage(13, 2000L, "41 0D 32");
		rows.close();

		new MySyncAdapter(context, true).onPerformSync(null, new Bundle(), SyncHelper.AUTHORITY, null, new SyncResult());
		// Every message logged during the sync is checked, so no log line may contain the token.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(token));

		JSONObject car = post("https://sync-service.example/datasync", new JSONObject().put("token", token).put("lastSyncTime", 0L))
				.getJSONObject("data");
		assertEquals(VIN, car.getString("vin"));
		assertEquals(42.5, car.getDouble("dist"), 0);
		assertEquals("[{\"v\":30,\"a\":4,\"n\":1}]", car.getJSONArray("acc_data").toString());
		JSONArray sensors = car.getJSONArray("sensors");
		assertEquals(2, sensors.length());
		assertEquals("41 0C 1A F8", sensors.getJSONObject(0).getString("value"));
		// The server keeps rows in upload order, so index 0 is the PID 12 row and index 1 is the
		// PID 13 row.
		assertEquals(13, sensors.getJSONObject(1).getInt("pid"));

		DataSource after = new DataSource(context);
		after.openRead();
		// A null iterator means the local sensor table is empty after the sync.
		assertNull(after.getSensorIterator());
		after.close();
		assertTrue(storage.getUpdateTracker().getChanged().isEmpty());
	}

	@Test
	public void periodicAlarmReachesTheReceiverWhichRequestsASync() throws Exception {
		AppData.getInstance().getUserInfoStore().setName("fay@example.com");
		SyncHelper.getInstance().startPeriodic(context);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(SyncHelper.SYNC_INTERVAL, alarm.interval);
		// Sending the alarm's PendingIntent by hand and idling the looper delivers it to the
		// receiver, which makes the account syncable and requests a sync.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		Account account = SyncHelper.getInstance().getAccount();
		assertEquals(new Account("fay@example.com", SyncHelper.ACCOUNT_TYPE), account);
		assertEquals(1, ContentResolver.getIsSyncable(account, SyncHelper.AUTHORITY));
		assertTrue(ContentResolver.getSyncAutomatically(account, SyncHelper.AUTHORITY));
		// Exactly one sync request reached the content resolver.
		assertEquals(1, ShadowContentResolver.getStatus(account, SyncHelper.AUTHORITY).syncRequests);
	}

	@Test
	public void theServersVinInfoIsBroadcast() throws Exception {
		final List<String> descriptions = new ArrayList<String>();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				descriptions.add(intent.getStringExtra(VINInfoRequester.EXTRA_VIN_DESC));
			}
		}, new IntentFilter(VINInfoRequester.BROADCAST_VINDESC));
		VINInfoRequester requester = new VINInfoRequester();
		requester.mContext = context;
		Bundle extras = new Bundle();
		extras.putString(VINInfoRequester.EXTRA_VIN, "12345");
		// "12345" fails the server's 17-character VIN pattern, so the server gives an error and
		// nothing is broadcast; the full VIN gets an OK reply.
		requester.syncVIN(extras);
		extras.putString(VINInfoRequester.EXTRA_VIN, VIN);
		requester.syncVIN(extras);
		shadowOf(Looper.getMainLooper()).idle();

		// An error answer broadcasts nothing; for the VIN, what the server has on that VIN
		assertEquals(1, descriptions.size());
		JSONObject info = post("https://sync-server.example/vininfo", new JSONObject().put("vin", VIN))
				.getJSONObject("data").getJSONObject("vininfo");
		assertEquals(VIN, info.getString("vin"));
		// The broadcast carries the vininfo object as JSON text, equal to what a direct request to
		// the server returns.
		assertEquals(info.toString(), descriptions.get(0));
	}
}
