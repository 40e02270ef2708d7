/*
 * A do-nothing BidirectionalChannel that reports itself connected and answers every command with
 * null; BluetoothChannel uses it before connecting and after close.
 */
package com.valdania.bluetooth;

import com.valdania.io.BidirectionalChannel;
import com.valdania.io.Callback;
import com.valdania.io.ChannelListener;

import java.io.IOException;

public class EmptyChannel implements BidirectionalChannel {

	@Override
	public void open(Callback callback) {
	}

	@Override
	public boolean isConnected() {
		return true; // Should not reconnect
	}

	@Override
	public void close() throws IOException {

	}

	@Override
	public String getResult(String in) throws IOException {
		return null;
	}

	@Override
	public void setChannelListener(ChannelListener l) {
		
	}

}
