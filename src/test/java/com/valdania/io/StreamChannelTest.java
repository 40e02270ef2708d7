package com.valdania.io;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StreamChannelTest {
	private final StringBuilder received = new StringBuilder();
	private final ChannelListener listener = new ChannelListener() {
		public void onCharacterReceived(char ch) {
			synchronized (received) {
				received.append(ch);
			}
		}

		public void onIOException(String msg) {
		}
	};

	@After
	public void tearDown() {
		StreamChannel.KEEP_READING_AFTER_EOFMESS = false;
	}

	private String readAfterPrompt(boolean keepReading) throws Exception {
		StreamChannel.KEEP_READING_AFTER_EOFMESS = keepReading;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamChannel c = new StreamChannel(new ByteArrayInputStream("ELM327 v1.5\r\r>LATE".getBytes()), out);
		c.setChannelListener(listener);
		assertEquals("ELM327 v1.5\r\r>", c.getResult("ATI\r"));
		assertEquals("ATI\r", out.toString());
		Thread.sleep(200);
		synchronized (received) {
			return received.toString();
		}
	}

	@Test
	public void replyEndsAtThePrompt() throws Exception {
		assertEquals("ELM327 v1.5\r\r>", readAfterPrompt(false));
	}

	@Test
	public void laterOutputStillReachesTheListener() throws Exception {
		assertEquals("ELM327 v1.5\r\r>LATE", readAfterPrompt(true));
	}

	@Test(expected = IOException.class)
	public void streamEndingBeforeThePromptFails() throws IOException {
		new StreamChannel(new ByteArrayInputStream("41 0C".getBytes()), new ByteArrayOutputStream()).getResult("010C\r");
	}
}
