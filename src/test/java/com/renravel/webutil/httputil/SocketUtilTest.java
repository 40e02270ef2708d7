package com.renravel.webutil.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renravel.server.ServerStandIn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketUtilTest {
	@Test
	public void readsAWholeReplyAndRejectsAnEmptyOne() throws Exception {
		ServerStandIn server = ServerStandIn.start();
		String reply;
		try (Socket socket = new Socket("sync-server.example", 80)) {
			String body = "input=" + URLEncoder.encode("{\"vin\":\"1HGCM82633A004352\"}", "UTF-8");
			OutputStream out = socket.getOutputStream();
			out.write(("POST /vininfo HTTP/1.1\r\nHost: sync-server.example\r\nContent-Length: " + body.length()
					+ "\r\n\r\n" + body).getBytes(StandardCharsets.US_ASCII));
			out.flush();
			reply = SocketUtil.readAllInput(socket.getInputStream());
		} finally {
			server.stop();
		}
		assertTrue(reply.startsWith("HTTP/1.1 200"));
		JSONObject json = new JSONObject(reply.substring(reply.indexOf("\r\n\r\n") + 4));
		assertEquals(2003, json.getJSONObject("data").getJSONObject("vininfo").getInt("year"));

		try {
			SocketUtil.readAllInput(new ByteArrayInputStream(new byte[0]));
			fail();
		} catch (IOException e) {
			assertEquals("Server responded with empty buffer", e.getMessage());
		}
	}
}
