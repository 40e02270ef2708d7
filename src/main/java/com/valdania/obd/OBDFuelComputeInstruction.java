package com.valdania.obd;

import com.valdania.io.BidirectionalChannel;
import com.valdania.io.ChannelInstruction;

import java.io.IOException;
import java.util.Calendar;

/**
 * Reads the mass air flow (PID 10, lb/min) and returns the gallons of gasoline burnt since the
 * previous reading, over the same intervals as OBDDistanceInstruction so that distance over fuel is
 * MPG; null without a reading. The first reading, or one after a long pause, counts no fuel.
 */
public class OBDFuelComputeInstruction implements ChannelInstruction {
	/**
	 * Stoichiometric air/fuel ratio and density (lb/gal) of gasoline.
	 */
	private static final float AIR_FUEL_RATIO = 14.7f;
	private static final float FUEL_LB_PER_GAL = 6.17f;
	private static long sLastTime = 0;

	@Override
	public Object getResult(BidirectionalChannel channel) throws IOException {
		String val = (String) new SensorReadInst(0x10).getResult(channel);
		if (val == null)
			return null;
		float maf = Float.parseFloat(val);
		long now = Calendar.getInstance().getTimeInMillis();
		float fuel = 0;
		long interval = now - sLastTime;
		if (sLastTime > 0 && interval > 0 && interval < OBDDistanceInstruction.MAX_INTERVAL_MS)
			fuel = maf * interval / 60000f / AIR_FUEL_RATIO / FUEL_LB_PER_GAL;
		sLastTime = now;
		return fuel;
	}
}
