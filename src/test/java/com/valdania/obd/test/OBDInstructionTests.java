/*
 * Checks OBDVINInstruction against scripted MockChannel replies. Each case maps commands 0902 and
 * 0904 to one canned reply each from OBDTestStrings and compares the instruction's result with the
 * expected value at the same index. Every test runs with OBDRecorder recording enabled in setUp
 * and dumped in tearDown.
 */
package com.valdania.obd.test;

import com.valdania.obd.OBDRecorder;
import com.valdania.obd.OBDVINInstruction;

import java.io.IOException;

import junit.framework.TestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Runs under Robolectric: tearDown's recorder dump needs Android's external storage.
@RunWith(RobolectricTestRunner.class)
public class OBDInstructionTests extends TestCase {

	@Override
	@Before
	public void setUp() throws Exception {
		super.setUp();
		OBDRecorder.setRecording();
	}

	@Override
	@After
	public void tearDown() throws Exception {
		OBDRecorder.getInstance().dump();
		super.tearDown();
	}

	private void testVinString(int i) throws IOException {
		MockChannel c = new MockChannel();
		// Each command gets exactly one reply, so if the instruction sent either command twice,
		// the second read would throw IOException and fail the test.
		c.addLinkedInput("0902", OBDTestStrings.VINID_TESTS[i]);
		// Without a VIN the instruction asks for the calibration id next.
		c.addLinkedInput("0904", OBDTestStrings.NO_DATA);
		OBDVINInstruction instr = new OBDVINInstruction();
		String res = (String) instr.getResult(c);
		// A null expected value asserts that no VIN or calibration id was produced.
		if (OBDTestStrings.VINID_RESULTS[i] != null) assertEquals(OBDTestStrings.VINID_RESULTS[i], res);
		else assertNull(res);
	}
	
	private void testCalString(int i) throws IOException {
		MockChannel c = new MockChannel();
		c.addLinkedInput("0902", OBDTestStrings.NO_DATA);
		c.addLinkedInput("0904", OBDTestStrings.CALID_TESTS[i]);
		OBDVINInstruction instr = new OBDVINInstruction();
		String res = (String) instr.getResult(c);
		if (OBDTestStrings.CALID_RESULTS[i] != null) assertEquals(OBDTestStrings.CALID_RESULTS[i], res);
		else assertNull(res);
	}

	
	@Test
	public void testBiChannel() throws IOException {
		// The loops run over the tests arrays, so each one must be no longer than its results
		// array.
		for (int i = 0; i < OBDTestStrings.VINID_TESTS.length; i++)
			testVinString(i);
		for (int i = 0; i < OBDTestStrings.CALID_TESTS.length; i++)
			testCalString(i);
	}
	
	@Test
	public void testUnableToConnect() throws IOException {
		MockChannel c = new MockChannel();
		// Both commands return the no-connection reply, so neither step can yield a value.
		c.addLinkedInput("0902", OBDTestStrings.UNABLE_TO_CONNECT);
		c.addLinkedInput("0904", OBDTestStrings.UNABLE_TO_CONNECT);
		OBDVINInstruction instr = new OBDVINInstruction();
		String res = (String) instr.getResult(c);
		assertNull(res);
	}

}
