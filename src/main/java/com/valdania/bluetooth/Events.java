/*
 * Broadcast action names built from this interface's fully qualified name, so they stay unique to
 * the package.
 */
package com.valdania.bluetooth;

public interface Events {
	String BROADCAST_BT_CONNECTING = Events.class.getName() + ".BT_CONNECTING";
	String BROADCAST_BT_CONNECTED = Events.class.getName() + ".BT_CONNECTED";
}
