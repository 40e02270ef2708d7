package com.valdania.obd;

import com.valdania.io.BidirectionalChannel;
import com.valdania.io.ChannelInstruction;

import java.io.IOException;

/**
 * An adapter command: "Z" is sent as "ATZ"; the result is the reply without the prompt.
 */
public class OBDAtInstruction implements ChannelInstruction {
	private String mCmnd;

	public OBDAtInstruction(String cmnd) {
		mCmnd = cmnd;
	}

	@Override
	public Object getResult(BidirectionalChannel channel) throws IOException {
		String res = channel.getResult("AT" + mCmnd + "\r");
		if (res == null)
			return null;
		return res.replace(">", "").trim();
	}
}
