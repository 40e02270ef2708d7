/*
 * Reads mode 9 PID 2 and converts its hex to ASCII. If that returns null, it falls back to mode 9
 * PID 4 and prefixes that ASCII with CALIBID, so callers can tell the two results apart.
 */
package com.valdania.obd;

import com.valdania.io.BidirectionalChannel;
import com.valdania.io.ChannelInstruction;

import java.io.IOException;

public class OBDVINInstruction implements ChannelInstruction {
	public static final String CALIB_ID_PREFIX = "CALIBID";
	@Override
	public Object getResult(BidirectionalChannel channel) throws IOException {
		String res = (String)(new OBDMultiLineModeInstruction(0x09,0x02).getResult(channel));
		if (res == null) {
			res = (String)(new OBDMultiLineModeInstruction(0x09,0x04).getResult(channel));
			if (res != null) {
				res = HexStringUtils.hexValuesToAscii(res);
				if (res != null) {
					res = CALIB_ID_PREFIX + res;
				}
			}
		} else {
			res = HexStringUtils.hexValuesToAscii(res);
		}
		return res;
	}

}
