package com.valdania.obd;

/**
 * Helpers for the hex text that the adapter sends.
 */
public class HexStringUtils {
	public static final char CHAR_ONE = '1';

	/**
	 * Two upper-case hex digits: 32 gives "20".
	 */
	public static String fmtHex(int val) {
		return String.format("%02X", val);
	}

	/**
	 * Turns space separated hex bytes into text, dropping 00 padding; null when nothing is left or
	 * a byte is not hex.
	 */
	public static String hexValuesToAscii(String hex) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String b : hex.trim().split("\\s+")) {
				if (b.length() == 0)
					continue;
				int val = Integer.parseInt(b, 16);
				if (val != 0)
					sb.append((char) val);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return sb.length() > 0 ? sb.toString() : null;
	}
}
