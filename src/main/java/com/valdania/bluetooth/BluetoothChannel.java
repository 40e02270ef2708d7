/*
 * A BidirectionalChannel that reaches the saved Bluetooth device over an RFCOMM socket. open
 * registers with the broadcast bus and reads the device address from AppData. If the device is
 * already bonded it connects at once; otherwise it starts discovery. Broadcast callbacks then
 * carry on: a found device leads to pairing, a completed bond leads to connect, and a bond failure
 * or a discovery that never finds the device reports onFailed. Once connected, commands go through
 * a StreamChannel over the socket; before that and after close, an EmptyChannel answers null.
 * getResult reconnects on I/O errors.
 */
package com.valdania.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.valdania.appdata.AppData;
import com.valdania.io.BidirectionalChannel;
import com.valdania.io.Callback;
import com.valdania.io.ChannelListener;
import com.valdania.io.StreamChannel;
import com.utils.BroadcastBus;
import com.utils.BroadcastHandler;

import java.io.IOException;

public class BluetoothChannel implements BidirectionalChannel, BluetoothBroadcastReceiver, BroadcastHandler {
	private static final String TAG = "BluetoothChannel";
	private static final int MAX_RETRY = 3;	
	private String mDeviceAddr;

	private boolean isConnected = false;
	private boolean isFound = false;

	private BluetoothDeviceWrapper mDevice;
	/**
	 * Starts as an EmptyChannel, so getResult and setChannelListener work before a connection
	 * exists; results are null until then.
	 */
	private BidirectionalChannel mChannel = new EmptyChannel();
	private BluetoothReceiver mBluetoothReceiver;

	/**
	 * Volatile so that close, if run on another thread, sees the socket that connect set last.
	 */
	private volatile BluetoothSocket mSocket;

	ChannelListener mChListener;
	Callback mListener;
	private BroadcastBus bus;

	public BluetoothChannel(BroadcastBus broadcastBus) {
		bus = broadcastBus;
	}

	@Override
	public void open(Callback callback) {
		bus.registerReceivable(this);
		mDeviceAddr = AppData.getInstance().getUserInfoStore().getBTDevice();
		mDevice = new BluetoothDeviceWrapper(mDeviceAddr);
		mListener = callback;
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		// When Bluetooth is absent or off, failure is reported; the bus registration stays until
		// close.
		if (ba == null || ba.getState() == BluetoothAdapter.STATE_OFF) {
			mListener.onFailed();
			return;
		}
		if (mDevice.isDevicePaired()) {
			connect(mListener);
		} else {
			Log.d(TAG, "Device not paired start discovery ...");
			isFound = false;
			ba.startDiscovery();
		}
	}

	@Override
	public boolean isConnected() {
		return isConnected;
	}

	@Override
	public void close() throws IOException {
		Log.d(TAG, "close");
		mChannel.close();
		if (mSocket != null)
			mSocket.close();
		mChannel = new EmptyChannel();
		if (mBluetoothReceiver != null) {
			bus.unRegisterReceivable(this);
			mBluetoothReceiver = null;
		}
	}

	@Override
	public String getResult(String cmd) throws IOException {
		String res = null;
		try {
			res = mChannel.getResult(cmd);
		} catch (IOException e) {
			isConnected = false;
			// With MAX_RETRY at 3, up to three connect attempts are made, stopping at the first
			// that sets isConnected, and the command is then resent once. If all three fail, the
			// original exception is rethrown. connect(null) reports nothing to a callback.
			for (int tr = 0; tr < MAX_RETRY; tr++) {
				connect(null);
				if (isConnected) {
					res = mChannel.getResult(cmd);
					break;
				}
			}
			if (!isConnected)
				throw e;
		}
		return res;
	}

	@Override
	public void onPairing() {
		// Supplies a fixed PIN when the target device requests pairing.
		mDevice.setPairingPIN("1234");
	}

	private void connect(Callback c) {
		try {
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				if (c != null)
					c.onFailed();
				return;
			}
			mSocket = mDevice.getSocket();
			if (mSocket == null) {
				if (c != null)
					c.onFailed();
				return;
			}
			// An already connected socket raises an unchecked exception, which the IOException
			// handler below does not catch, so it reaches the caller.
			if (mSocket.isConnected()) {
				throw (new IllegalStateException("Bluetooth device already in use"));
			}
			mSocket.connect();
			StreamChannel ch = new StreamChannel(mSocket.getInputStream(), mSocket.getOutputStream());
			mChannel = ch;
			// The saved listener is moved onto each new stream channel, so it survives reconnects.
			if (mChListener != null) {
				ch.setChannelListener(mChListener);
			}
			if (c != null) {
				c.onConnected();
			}
			isConnected = true;
		} catch (IOException e) {
			Log.d(TAG, e.toString());
			if (c != null) {
				c.onFailed();
			}
		}
	}

	@Override
	public void onConnected() {

	}

	@Override
	public void onBonded() {
		connect(mListener);
	}

	@Override
	public String getTargetDeviceAddr() {
		return mDeviceAddr;
	}

	@Override
	public void onFound() {
		isFound = true;
		// Discovery is cancelled before pairing starts; onBonded then connects once the bond
		// completes.
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		mDevice.doPairing();
	}

	@Override
	public void onDisconnected() {
		this.isConnected = false;
	}

	@Override
	public void onBondFailed() {
		mListener.onFailed();
	}

	@Override
	public void onDiscoveryFinished() {
		// Discovery ended without finding the target, so the callback passed to open is told of
		// the failure.
		if (!isFound) {
			mListener.onFailed();
		}
	}

	@Override
	public void setChannelListener(ChannelListener l) {
		mChListener = l;
		if (mChannel != null) {
			mChannel.setChannelListener(l);
		}
	}

	@Override
	public void onRegister(Context c) {
		IntentFilter iF = new IntentFilter();
		// The filter covers every action listed by BluetoothReceiver.
		for (int i = 0; i < BluetoothReceiver.BT_ACTIONS.length; i++) {
			iF.addAction(BluetoothReceiver.BT_ACTIONS[i]);
		}
		mBluetoothReceiver = new BluetoothReceiver(this);
		c.registerReceiver(mBluetoothReceiver, iF);

	}

	@Override
	public void onUnRegister(Context c) {
		c.unregisterReceiver(mBluetoothReceiver);
	}
}
