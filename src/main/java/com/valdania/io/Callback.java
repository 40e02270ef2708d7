package com.valdania.io;

/**
 * Outcome of opening a channel.
 */
public interface Callback {
	public void onConnected();
	public void onFailed();
}
