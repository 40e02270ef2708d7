package com.valdania.obd.test;

import com.valdania.obd.OBDRecorder;
import com.valdania.obd.OBDVINInstruction;

import java.io.IOException;

import junit.framework.TestCase;

public class OBDInstructionTests extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Turns on recording before each test so tearDown can dump what was captured.
		OBDRecorder.setRecording();
	}

	@Override
	protected void tearDown() throws Exception {
		OBDRecorder.getInstance().dump();
		super.tearDown();
	}

	private void testVinString(int i) throws IOException {
		MockChannel c = new MockChannel();
		c.addLinkedInput("0902", OBDTestStrings.VINID_TESTS[i]);
		OBDVINInstruction instr = new OBDVINInstruction();
		String res = (String) instr.getResult(c);
		// A null expected result means the instruction must reject the reply and return null.
		if (OBDTestStrings.VINID_RESULTS[i] != null) assertEquals(OBDTestStrings.VINID_RESULTS[i], res);
		else assertNull(res);
	}
	
	private void testCalString(int i) throws IOException {
		MockChannel c = new MockChannel();
		c.addLinkedInput("0904", OBDTestStrings.CALID_TESTS[i]);
		// The 0904 replies are also parsed by OBDVINInstruction here.
		OBDVINInstruction instr = new OBDVINInstruction();
		String res = (String) instr.getResult(c);
		if (OBDTestStrings.CALID_RESULTS[i] != null) assertEquals(OBDTestStrings.CALID_RESULTS[i], res);
		else assertNull(res);
	}

	
	/**
	 * Each case builds a fresh channel, so every reply is read exactly once.
	 */
	public void testBiChannel() throws IOException {
		for (int i = 0; i < OBDTestStrings.VINID_TESTS.length; i++)
			testVinString(i);
		for (int i = 0; i < OBDTestStrings.CALID_TESTS.length; i++)
			testCalString(i);
	}
	
	public void testUTC() throws IOException {
		MockChannel c = new MockChannel();
		// An adapter that cannot reach the vehicle must yield null, not a VIN.
		c.addLinkedInput("0902", OBDTestStrings.UNABLE_TO_CONNECT);
		OBDVINInstruction instr = new OBDVINInstruction();
		String res = (String) instr.getResult(c);
		assertNull(res);
	}

}
