package com.valdania.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.valdania.example.DriveReplay;
import com.valdania.obd.OBDDTCInstruction;
import com.valdania.obd.OBDDistanceInstruction;
import com.valdania.obd.OBDFuelComputeInstruction;
import com.valdania.obd.OBDResetInstBundle;
import com.valdania.obd.OBDSensorListInstruction;
import com.valdania.obd.OBDVINInstruction;
import com.valdania.obd.SensorReadInst;
import com.valdania.obd.test.MockChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.IOException;

/** L1: the OBD instructions on the recorded drive, replayed by MockChannel. */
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
			assertArrayEquals(new String[] {"P0420", "P0171"}, (String[]) new OBDDTCInstruction().getResult(c));
			assertEquals("[1, 4, 5, 11, 12, 13, 15, 16, 17, 28, 32, 33, 47, 51]",
					new OBDSensorListInstruction().getResult(c).toString());
			// Snapshot values: RPM, coolant (C), MAF (lb/min)
			assertEquals("750.0", new SensorReadInst(0x0C).getResult(c));
			assertEquals("83.0", new SensorReadInst(0x05).getResult(c));

			// Three rounds of the MPG loop, 300 ms apart: idle, idle, 7 km/h at 8.5 g/s of air
			Bundle speed = null;
			float fuel = 0;
			for (int i = 0; i < 3; i++) {
				Thread.sleep(300);
				fuel = (Float) new OBDFuelComputeInstruction().getResult(c);
				speed = (Bundle) new OBDDistanceInstruction().getResult(c);
			}
			assertEquals(7 / 1.609, speed.getFloat("speed"), 0.001);
			assertEquals(0.3 * 7 / 1.609 / 2 / 3600, speed.getFloat("dist"), 0.1 * 0.3 * 7 / 1.609 / 2 / 3600);
			assertTrue(speed.getFloat("accel") > 0);
			// miles per gallon of that round: half its speed over the gallons per hour of 8.5 g/s
			float mpg = speed.getFloat("dist") / fuel;
			assertEquals(7 / 1.609 / 2 / (850 * 0.00132276 * 60 / 14.7 / 6.17), mpg, 0.05);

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
}
