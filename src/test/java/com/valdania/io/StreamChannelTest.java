/*
 * Checks StreamChannel over in-memory streams: getResult writes the command and returns the reply
 * up to and including the '>' prompt, while the listener gets each character as it is read. The
 * static KEEP_READING_AFTER_EOFMESS decides whether bytes after the prompt still reach the
 * listener, and tearDown resets it so one test's setting cannot carry into the next.
 */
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
			// The lock is shared with received(), because the waiting loop reads the builder while
			// characters may be appended from another thread.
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

	/** The listener's characters are what is expected 200 ms after the reply, or at the latest after 5 s. */
	private void assertReceivedAfterPrompt(boolean keepReading, String expected) throws Exception {
		StreamChannel.KEEP_READING_AFTER_EOFMESS = keepReading;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamChannel c = new StreamChannel(new ByteArrayInputStream("ELM327 v1.5\r\r>LATE".getBytes()), out);
		c.setChannelListener(listener);
		assertEquals("ELM327 v1.5\r\r>", c.getResult("ATI\r"));
		assertEquals("ATI\r", out.toString());
		// The fixed wait comes first so that, with keepReading off, any text past the prompt has
		// time to arrive and fail the match; the loop alone would stop as soon as the prefix
		// matched.
		Thread.sleep(200);
		for (int i = 0; i < 480 && !received().equals(expected); i++)
			Thread.sleep(10);
		assertEquals(expected, received());
	}

	private String received() {
		synchronized (received) {
			return received.toString();
		}
	}

	@Test
	public void replyEndsAtThePrompt() throws Exception {
		assertReceivedAfterPrompt(false, "ELM327 v1.5\r\r>");
	}

	@Test
	public void laterOutputStillReachesTheListener() throws Exception {
		assertReceivedAfterPrompt(true, "ELM327 v1.5\r\r>LATE");
	}

	@Test(expected = IOException.class)
	public void streamEndingBeforeThePromptFails() throws IOException {
		// The input ends without a '>', so the reply never completes and getResult throws.
		new StreamChannel(new ByteArrayInputStream("41 0C".getBytes()), new ByteArrayOutputStream()).getResult("010C\r");
	}
}
