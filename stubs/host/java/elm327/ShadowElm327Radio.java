/*
 * Stand-in for the radio side of pairing with the ELM327 adapter (Robolectric shadows of
 * BluetoothAdapter and BluetoothDevice): discovery finds the adapter; bonding with it asks for
 * a PIN, and the adapter's PIN 1234 bonds it, any other fails; each step arrives as the broadcast
 * the system would send.
 */
package elm327;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.HashSet;
import java.util.Set;

public class ShadowElm327Radio {

	@Implements(BluetoothAdapter.class)
	public static class Adapter extends ShadowBluetoothAdapter {
		@Implementation
		@Override
		protected boolean startDiscovery() {
			boolean res = super.startDiscovery();
			BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Elm327.ADDRESS);
			send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, dev));
			send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
			return res;
		}
	}

	@Implements(BluetoothDevice.class)
	public static class Device extends ShadowBluetoothDevice {
		@RealObject
		private BluetoothDevice realDevice;

		@Implementation
		@Override
		protected boolean createBond() {
			if (!Elm327.ADDRESS.equals(realDevice.getAddress()))
				return super.createBond();
			bondState(BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDING);
			send(new Intent("android.bluetooth.device.action.PAIRING_REQUEST").putExtra(BluetoothDevice.EXTRA_DEVICE,
					realDevice));
			return true;
		}

		@Implementation
		@Override
		protected boolean setPin(byte[] pin) {
			super.setPin(pin);
			if (Elm327.ADDRESS.equals(realDevice.getAddress())) {
				boolean ok = Elm327.PIN.equals(new String(pin));
				bondState(BluetoothDevice.BOND_BONDING, ok ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
				if (ok)
					bond(realDevice);
			}
			return true;
		}

		private void bondState(int prev, int state) {
			setBondState(state);
			send(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, realDevice)
					.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, prev)
					.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
		}
	}

	/** Adds a device to the phone's paired devices. */
	public static void bond(BluetoothDevice dev) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(dev).setBondState(BluetoothDevice.BOND_BONDED);
		Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>(adapter.getBondedDevices());
		bonded.add(dev);
		shadowOf(adapter).setBondedDevices(bonded);
	}

	/** Forgets a pairing, as the phone's settings do. */
	public static void unbond(BluetoothDevice dev) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(dev).setBondState(BluetoothDevice.BOND_NONE);
		Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>(adapter.getBondedDevices());
		bonded.remove(dev);
		shadowOf(adapter).setBondedDevices(bonded);
	}

	private static void send(Intent i) {
		RuntimeEnvironment.getApplication().sendBroadcast(i);
	}
}
