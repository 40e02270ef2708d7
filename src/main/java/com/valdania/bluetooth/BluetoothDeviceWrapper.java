/*
 * Wraps one Bluetooth device address and performs socket creation, pairing and PIN setup through
 * reflection on BluetoothDevice methods looked up by name. Each call fetches the device again from
 * the default adapter. Reflection failures are printed or logged and swallowed, so callers see
 * only a null socket or no effect.
 */
package com.valdania.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothDeviceWrapper {

	private static final String TAG = "BluetoothDeviceWrapper";

	private String mDeviceAddr;

	public BluetoothDeviceWrapper(String d) {
		mDeviceAddr = d;
	}

	public BluetoothSocket getSocket() {
		BluetoothSocket res = null;
		try {
			BluetoothDevice device = getDevice();
			// An unbonded device throws IllegalStateException, which none of the catches below
			// cover, so it reaches the caller.
			if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
				throw (new IllegalStateException("Trying to connect to unbonded device "
						+ Integer.toString(device.getBondState())));
			}
			// Get a BluetoothSocket to connect with the given BluetoothDevice
			Method m;

			m = device.getClass().getMethod("createRfcommSocket", new Class[] { int.class });

			// Invokes createRfcommSocket on RFCOMM channel 1.
			res = (BluetoothSocket) m.invoke(device, 1);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return res;
	}

	public void doPairing() {
		try {
			Log.d(TAG, "Pairing ...");
			BluetoothDevice device = getDevice();
			Method m = device.getClass().getMethod("createBond", (Class[]) null);
			m.invoke(device, (Object[]) null);
		} catch (Exception e) {
			Log.d(TAG, e.toString()); //the message may be null
		}
	}

	public boolean isDevicePaired() {
		boolean res = false;
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		// Throws if the device has no adapter; BluetoothChannel.open checks for that before
		// calling here.
		Set<BluetoothDevice> pairedDevices = ba.getBondedDevices();
		for (BluetoothDevice dev : pairedDevices) {
			// Compared with equals, so the stored address must match the adapter's format exactly,
			// including letter case.
			if (dev.getAddress().equals(mDeviceAddr)) {
				res = true;
				break;
			}
		}
		return res;
	}

	private BluetoothDevice getDevice() {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mDeviceAddr);
	}

	public void setPairingPIN(String pinCode) {
		try {

			BluetoothDevice device = getDevice();
			Method m = device.getClass().getMethod("convertPinToBytes", new Class[] { String.class });
			// The PIN string is converted to bytes by the device's own helper, then set, and the
			// device is marked trusted; if any step fails, the rest are skipped.
			byte[] pin = (byte[]) m.invoke(device, pinCode);
			m = device.getClass().getMethod("setPin", new Class[] { byte[].class });
			m.invoke(device, new Object[] { pin });
			m = device.getClass().getMethod("setTrust", new Class[] { boolean.class });
			m.invoke(device, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
}
