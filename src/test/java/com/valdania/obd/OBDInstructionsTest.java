/*
 * Runs the OBD instruction classes against MockChannel, which answers each command with the reply
 * paired with it, and against a StreamChannel while recording. setUp zeroes MockChannel's static
 * delay so that replies arrive at once. The cases cover merging the supported-PID range bitmaps,
 * finding the value in a multi-line reply, replaying a dumped recording, the trouble-code reply
 * layouts, and reading make and year from a VIN.
 */
package com.valdania.obd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.valdania.io.StreamChannel;
import com.valdania.obd.test.MockChannel;
import com.valdania.obd.test.OBDTestStrings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class OBDInstructionsTest {

	@Before
	public void setUp() {
		MockChannel.CMND_DELAY = 0;
	}

	/**
	 * Arguments alternate command and reply; an odd count would read past the end of the array.
	 */
	private MockChannel channel(String... pairs) {
		MockChannel c = new MockChannel();
		for (int i = 0; i < pairs.length; i += 2)
			c.addLinkedInput(pairs[i], pairs[i + 1]);
		return c;
	}

	@Test
	public void supportedPidsMergeTheRangeBitmaps() throws IOException {
		for (int i = 0; i < OBDTestStrings.CMD0100_TESTS.length; i++) {
			// The sensor list instruction sends all five range commands, so each one gets a reply;
			// NO DATA for the later ranges leaves only the 0100 bitmap.
			MockChannel c = channel("0100", OBDTestStrings.CMD0100_TESTS[i], "0120", OBDTestStrings.NO_DATA,
					"0140", OBDTestStrings.NO_DATA, "0160", OBDTestStrings.NO_DATA, "0180", OBDTestStrings.NO_DATA);
			assertEquals(OBDTestStrings.CMD0100_RESULTS[i], new OBDSensorListInstruction().getResult(c).toString());
		}
		// A second range adds its bits at an offset of 32: bit 1 of "41 20" is PID 33
		MockChannel c = channel("0100", OBDTestStrings.CMD0100_MERCEDES, "0120", OBDTestStrings.CMD0120_MERCEDES,
				"0140", OBDTestStrings.NO_DATA, "0160", OBDTestStrings.NO_DATA, "0180", OBDTestStrings.NO_DATA);
		assertEquals("[1, 3, 4, 5, 6, 7, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 28, 33]",
				new OBDSensorListInstruction().getResult(c).toString());
		// Bits count from the mask's top bit even when it is clear
		c = channel("0100", OBDTestStrings.NO_DATA, "0120", "41 20 00 06 20 11 \r\r>",
				"0140", OBDTestStrings.NO_DATA, "0160", OBDTestStrings.NO_DATA, "0180", OBDTestStrings.NO_DATA);
		// Worked: data bytes 00 06 20 11 are bits 1 to 32 counted from the top. 06 sets bits 14
		// and 15, 20 sets bit 19, and 11 sets bits 28 and 32; adding 32 to each gives the expected
		// list.
		assertEquals("[46, 47, 51, 60, 64]", new OBDSensorListInstruction().getResult(c).toString());
	}

	@Test
	public void sensorValueIsReadFromTheAnsweringLine() throws IOException {
		MockChannel c = channel("010C", "010C\rSEARCHING...\r41 0C 1A F8 \r\r>", "010D", "NO DATA \r\r>");
		// Worked: (0x1A * 256 + 0xF8) / 4 = 6904 / 4 = 1726, read once the echoed command and the
		// SEARCHING line are passed over; a NO DATA reply gives null.
		assertEquals("1726.0", new SensorReadInst(0x0C).getResult(c));
		assertEquals(null, new SensorReadInst(0x0D).getResult(c));
		// Past 0x40 each PID still finds its own entry (0x42: two bytes)
		assertEquals("35D0", new SensorReadInst(0x42).getResult(channel("0142", "41 42 35 D0 \r\r>")));
	}

	@Test
	public void recorderDumpReplaysItsLastExchange() throws IOException {
		OBDRecorder.setRecording();
		new SensorReadInst(0x0C).getResult(new StreamChannel(
				new ByteArrayInputStream("41 0C 1A F8 \r\r>".getBytes()), new ByteArrayOutputStream()));
		OBDRecorder.RecordingMode = false;
		File dir = new File(Environment.getExternalStorageDirectory(), "btsync");
		dir.mkdirs();
		OBDRecorder.getInstance().dump();
		// The first file in btsync holds the dumped exchange, and a MockChannel built from it must
		// return the value the live stream gave.
		assertEquals("1726.0", new SensorReadInst(0x0C).getResult(MockChannel.getTestChannel(dir.list()[0])));
	}

	@Test
	public void troubleCodesInEveryReplyForm() throws IOException {
		String[] replies = {"43 01 33 00 00 00 00 \r\r>", "43 02 01 33 C1 23 \r\r>",
				"008\r0: 43 03 01 33 01 34\r1: 02 45 00 00 00 00 00\r\r>", "43 00 \r\r>", OBDTestStrings.NO_DATA};
		// Worked: C1 23 has top bits 11, the U group, which gives U0123. In the multi-frame reply,
		// the 008 byte count and the 0: and 1: frame prefixes are skipped, and the three codes
		// span both frames. An empty list and NO DATA both give NOCODE.
		String[][] codes = {{"P0133"}, {"P0133", "U0123"}, {"P0133", "P0134", "P0245"}, {"NOCODE"}, {"NOCODE"}};
		for (int i = 0; i < replies.length; i++)
			assertArrayEquals(codes[i], (String[]) new OBDDTCInstruction().getResult(channel("03", replies[i])));
	}

	@Test
	public void vinDecodeGivesMakeAndYear() {
		VINDecode d = new VINDecode();
		assertEquals("Mazda", d.getMake("JM1BK144761449233"));
		// Position 10 holds the year code: '6' gives 2006 here, while the Mercedes VIN's 'C' would
		// be 1982 in the first cycle, hence 2012.
		assertEquals("2006", d.getYear("JM1BK144761449233"));
		// A letter in position 7 moves the year code into the cycle from 2010
		assertEquals("Mercedes-Benz", d.getMake("WDDGF4HB9CA123456"));
		assertEquals("2012", d.getYear("WDDGF4HB9CA123456"));
		assertEquals(VINDecode.UNKNOWN, d.getMake("QQQ00000000000000"));
		// An 11-character string is too short to be a VIN.
		assertEquals(VINDecode.UNKNOWN, d.getYear("CALIBID1111"));
	}
}
