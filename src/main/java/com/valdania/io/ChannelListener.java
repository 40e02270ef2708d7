package com.valdania.io;

/**
 * Receives every character a channel reads, and read errors that no caller is waiting for.
 */
public interface ChannelListener {
	public void onCharacterReceived(char ch);
	public void onIOException(String msg);
}
