package com.valdania.obd;

import com.valdania.io.BidirectionalChannel;
import com.valdania.io.ChannelInstruction;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Mode 03: the stored trouble codes, e.g. {"P0133"}; {"NOCODE"} when the car reports none, null
 * when the channel gives no reply at all.
 */
public class OBDDTCInstruction implements ChannelInstruction {
	public static final String NO_CODE = "NOCODE";
	private static final String[] SYSTEMS = {"P", "C", "B", "U"};

	@Override
	public Object getResult(BidirectionalChannel channel) throws IOException {
		String reply = channel.getResult("03\r");
		if (reply == null)
			return null;
		ArrayList<String> codes = new ArrayList<String>();
		StringBuilder frames = new StringBuilder();
		for (String line : reply.split("\r")) {
			line = line.trim();
			int colon = line.indexOf(':');
			if (colon > 0) {
				// CAN multi-frame reply: frame 0 starts with "43 <count>", the codes follow
				frames.append(line.substring(colon + 1)).append(" ");
			} else if (line.startsWith("43")) {
				String[] bytes = line.split("\\s+");
				// Older protocols send 3 code slots per line; CAN puts a count after the 43
				addCodes(codes, bytes, bytes.length == 7 ? 1 : 2);
			}
		}
		if (frames.length() > 0) {
			String[] bytes = frames.toString().trim().split("\\s+");
			if (bytes[0].equals("43"))
				addCodes(codes, bytes, 2);
		}
		if (codes.isEmpty())
			codes.add(NO_CODE);
		return codes.toArray(new String[codes.size()]);
	}

	/**
	 * Each code is two bytes: the top two bits pick the system letter, the rest are its digits;
	 * 00 00 is padding.
	 */
	private void addCodes(ArrayList<String> codes, String[] bytes, int start) {
		for (int i = start; i + 1 < bytes.length; i += 2) {
			try {
				int a = Integer.parseInt(bytes[i], 16);
				int b = Integer.parseInt(bytes[i + 1], 16);
				if (a == 0 && b == 0)
					continue;
				codes.add(SYSTEMS[a >> 6] + Integer.toString((a >> 4) & 3) + Integer.toHexString(a & 0xF).toUpperCase()
						+ HexStringUtils.fmtHex(b));
			} catch (NumberFormatException e) {
				return;
			}
		}
	}
}
