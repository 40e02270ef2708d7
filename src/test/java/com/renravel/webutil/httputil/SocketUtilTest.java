/*
 * Checks that SocketUtil.readAllInput returns a stream's whole text and rejects an empty stream
 * with an IOException.
 */
package com.renravel.webutil.httputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class SocketUtilTest {
	@Test
	public void readsAStreamLongerThanItsBufferAndRejectsAnEmptyOne() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 300; i++)
			text.append("line ").append(i).append('\n');
		// 300 numbered lines come to 2590 ASCII bytes (10×7 + 90×8 + 200×9), and the result must
		// equal that exact text, so any lost or reordered chunk fails.
		assertEquals(text.toString(), SocketUtil.readAllInput(new ByteArrayInputStream(text.toString().getBytes("US-ASCII"))));

		try {
			SocketUtil.readAllInput(new ByteArrayInputStream(new byte[0]));
			fail();
		} catch (IOException e) {
			assertEquals("Server responded with empty buffer", e.getMessage());
		}
	}
}
