package com.valdania.io;

import java.io.IOException;

/**
 * A command/reply link to an adapter: a command goes out, its reply comes back as a string.
 */
public interface BidirectionalChannel {
	public void open(Callback callback);
	public boolean isConnected();
	public void close() throws IOException;
	public String getResult(String in) throws IOException;
	public void setChannelListener(ChannelListener l);
}
