package com.valdania.io;

import java.io.IOException;

/**
 * One request over a channel, turned into a typed result (null when the adapter has no answer).
 */
public interface ChannelInstruction {
	public Object getResult(BidirectionalChannel channel) throws IOException;
}
