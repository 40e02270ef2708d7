/*
 * Filters Bluetooth broadcasts down to the target device and turns each one into a call on a
 * BluetoothBroadcastReceiver. Discovery-finished is forwarded whatever the device. Other actions
 * are dropped unless the device extra's address equals the target address, and are then dispatched
 * by action. BT_ACTIONS lists the actions an owner should subscribe to.
 */
package com.valdania.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BluetoothReceiver extends BroadcastReceiver {
	private static final String TAG = "BluetoothPairingReceiver";

	private static final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
	/**
	 * BluetoothChannel.onRegister adds every entry here to its intent filter.
	 */
	public static final String[] BT_ACTIONS = { BluetoothDevice.ACTION_ACL_DISCONNECTED,
			BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothDevice.ACTION_FOUND, BluetoothDevice.ACTION_BOND_STATE_CHANGED,
			ACTION_PAIRING_REQUEST, BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.ACTION_DISCOVERY_FINISHED };
	private BluetoothBroadcastReceiver mReceiver;

	public BluetoothReceiver(BluetoothBroadcastReceiver r) {
		mReceiver = r;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

		Log.d(TAG, "Received broadcast.." + action + " " + device);
		if (mReceiver == null)
			return;

		// Discovery finished carries no device extra
		if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
			mReceiver.onDiscoveryFinished();
			return;
		}
		if (device == null)
			return;
		if (!device.getAddress().equals(mReceiver.getTargetDeviceAddr())) {
			return;
		}

		if (action.equals(ACTION_PAIRING_REQUEST)) {
			mReceiver.onPairing();
		} else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
			mReceiver.onConnected();
		} else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			mReceiver.onDisconnected();
		} else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
			final int prevBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
			final int newBondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
			Log.d(TAG, "Received Bonded state " + Integer.toString(newBondState));
			// Only changes out of the bonding state count. For example, bonding to bonded calls
			// onBonded and bonding to none calls onBondFailed. A change straight from none to
			// bonded, or a missing extra read as -1, is ignored.
			if (prevBondState == BluetoothDevice.BOND_BONDING) {
				if (newBondState == BluetoothDevice.BOND_BONDED) {
					mReceiver.onBonded();
				}
				if (newBondState == BluetoothDevice.BOND_NONE) {
					mReceiver.onBondFailed();
				}
			}
		} else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
			mReceiver.onFound();
		}
	}

}
