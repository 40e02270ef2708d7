package com.valdania.obd;

import com.valdania.io.BidirectionalChannel;
import com.valdania.io.ChannelInstruction;

import java.io.IOException;

/**
 * A mode/PID request such as "010C"; the result keeps only the reply lines that answer it ("41 0C
 * ..."), one per ECU, joined by "\r", or null when no line does (NO DATA, ?, UNABLE TO CONNECT).
 */
public class OBDModeInstruction implements ChannelInstruction {
	protected int mModeInt;
	protected int mPidInt;

	public OBDModeInstruction(int mode, int pid) {
		mModeInt = mode;
		mPidInt = pid;
	}

	protected String getCommand() {
		return HexStringUtils.fmtHex(mModeInt) + HexStringUtils.fmtHex(mPidInt);
	}

	/**
	 * The reply header: the mode plus 0x40 and the PID, e.g. "41 0C".
	 */
	protected String getHeader() {
		return HexStringUtils.fmtHex(mModeInt + 0x40) + " " + HexStringUtils.fmtHex(mPidInt);
	}

	@Override
	public Object getResult(BidirectionalChannel channel) throws IOException {
		String reply = channel.getResult(getCommand() + "\r");
		if (reply == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (String line : reply.split("\r")) {
			if (line.trim().startsWith(getHeader())) {
				if (sb.length() > 0)
					sb.append("\r");
				sb.append(line.trim()).append(" ");
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}
}
