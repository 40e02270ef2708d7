/*
 * Callbacks that BluetoothReceiver invokes for Bluetooth events about one device, whose address
 * getTargetDeviceAddr supplies for filtering.
 */
package com.valdania.bluetooth;

public interface BluetoothBroadcastReceiver {
	public void onConnected();

	public void onDisconnected();

	public void onPairing();

	public void onBonded();

	public void onBondFailed();

	public String getTargetDeviceAddr();

	public void onFound();

	public void onDiscoveryFinished();
}
