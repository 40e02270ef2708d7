package com.valdania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.valdania.example.DriveReplay;
import com.valdania.obd.OBDDistanceInstruction;
import com.valdania.obd.OBDFuelComputeInstruction;
import com.valdania.obd.OBDResetInstBundle;
import com.valdania.obd.OBDVINInstruction;
import com.valdania.obd.test.MockChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.IOException;

/** The OBD instructions on the recorded drive, replayed by MockChannel. */
@RunWith(RobolectricTestRunner.class)
public class RecordedDriveInstructionsTest {

	@Test
	public void theRecordingAnswersTheInstructions() throws Exception {
		MockChannel c = new MockChannel();
		try (FileInputStream in = new FileInputStream(DriveReplay.RECORDING)) {
			c.populateFromStream(in);
		}
		long delay = MockChannel.CMND_DELAY;
		MockChannel.CMND_DELAY = 0;
		try {
			Bundle reset = (Bundle) new OBDResetInstBundle().getResult(c);
			assertEquals("ELM327 v1.5", reset.getString("Z"));
			assertEquals("OK", reset.getString("SP0"));
			assertEquals("WDDGF8BB1CR215937", new OBDVINInstruction().getResult(c));

			// Three rounds of the MPG loop: idle, idle, 7 km/h at 8.5 g/s of air. Each figure covers
			// the time since the previous round: each reading is taken between the marks around its
			// call, so that time lies between the gaps of those marks.
			Bundle speed = null;
			float fuel = 0;
			long[][] marks = new long[3][3];
			for (int i = 0; i < 3; i++) {
				Thread.sleep(300);
				marks[i][0] = System.currentTimeMillis();
				fuel = (Float) new OBDFuelComputeInstruction().getResult(c);
				marks[i][1] = System.currentTimeMillis();
				speed = (Bundle) new OBDDistanceInstruction().getResult(c);
				marks[i][2] = System.currentTimeMillis();
			}
			assertEquals(7 / 1.609, speed.getFloat("speed"), 0.001);
			assertTrue(speed.getFloat("accel") > 0);
			// miles at half the speed, gallons of 8.5 g/s of air (lb/min over air/fuel ratio and density)
			double milesPerMs = 7 / 1.609 / 2 / 3600000, gallonsPerMs = 850 * 0.00132276 / 60000 / 14.7 / 6.17;
			assertBetween(speed.getFloat("dist"), milesPerMs * (marks[2][1] - marks[1][2]), milesPerMs * (marks[2][2] - marks[1][1]));
			assertBetween(fuel, gallonsPerMs * (marks[2][0] - marks[1][1]), gallonsPerMs * (marks[2][1] - marks[1][0]));

			// The drive has 36 rounds (the snapshot's idle replies make the last); then it ends
			for (int i = 3; i < 36; i++)
				new OBDFuelComputeInstruction().getResult(c);
			try {
				new OBDFuelComputeInstruction().getResult(c);
				fail("the recording has no more fuel readings");
			} catch (IOException e) {
				assertFalse(c.isConnected());
			}
		} finally {
			MockChannel.CMND_DELAY = delay;
		}
	}

	private static void assertBetween(double value, double low, double high) {
		assertTrue(value + " not in [" + low + ", " + high + "]", value >= low * 0.999 && value <= high * 1.001);
	}
}
