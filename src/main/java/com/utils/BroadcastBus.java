/*
 * Contract for sending intents and registering or unregistering handlers on a bus.
 */
package com.utils;

import android.content.Intent;

public interface BroadcastBus {
	void sendBroadcast(Intent intent);
	
	void registerReceivable(BroadcastHandler brx);
	
	void unRegisterReceivable(BroadcastHandler brx);	
}
