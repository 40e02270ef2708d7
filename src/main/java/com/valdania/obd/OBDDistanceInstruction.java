package com.valdania.obd;

import android.os.Bundle;

import com.valdania.io.BidirectionalChannel;
import com.valdania.io.ChannelInstruction;

import java.io.IOException;
import java.util.Calendar;

/**
 * Reads the speed (PID 0D, mph) and returns a Bundle with "speed", "dist" (miles driven since the
 * previous reading, at the mean of both speeds) and "accel" (mph per second); null without a
 * speed. The first reading, or one after a long pause, has no distance and no acceleration.
 */
public class OBDDistanceInstruction implements ChannelInstruction {
	/**
	 * Readings further apart than this belong to different drives.
	 */
	static final long MAX_INTERVAL_MS = 10000;
	private static long sLastTime = 0;
	private static float sLastSpeed = 0;

	@Override
	public Object getResult(BidirectionalChannel channel) throws IOException {
		String val = (String) new SensorReadInst(0x0D).getResult(channel);
		if (val == null)
			return null;
		float speed = Float.parseFloat(val);
		long now = Calendar.getInstance().getTimeInMillis();
		float dist = 0, accel = 0;
		long interval = now - sLastTime;
		if (sLastTime > 0 && interval > 0 && interval < MAX_INTERVAL_MS) {
			dist = (speed + sLastSpeed) / 2 * interval / 3600000f;
			accel = (speed - sLastSpeed) * 1000f / interval;
		}
		sLastTime = now;
		sLastSpeed = speed;
		Bundle res = new Bundle();
		res.putFloat("speed", speed);
		res.putFloat("dist", dist);
		res.putFloat("accel", accel);
		return res;
	}
}
