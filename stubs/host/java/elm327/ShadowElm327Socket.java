/*
 * Stand-in for the RFCOMM link to the ELM327 adapter (Robolectric shadow of BluetoothSocket):
 * connecting to the adapter's address starts Elm327 on the socket's streams; any other device
 * refuses the connection, as a device without the serial port service does.
 */
package elm327;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;

@Implements(BluetoothSocket.class)
public class ShadowElm327Socket extends ShadowBluetoothSocket {
	@RealObject
	private BluetoothSocket realSocket;

	@Implementation
	@Override
	protected void connect() throws IOException {
		if (!Elm327.ADDRESS.equals(realSocket.getRemoteDevice().getAddress()))
			throw new IOException("read failed, socket might closed or timeout");
		super.connect();
		Elm327.start(getOutputStreamSink(), getInputStreamFeeder());
	}
}
