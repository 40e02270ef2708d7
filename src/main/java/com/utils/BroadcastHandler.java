/*
 * Callbacks a bus invokes with its context on registration and unregistration.
 */
package com.utils;

import android.content.Context;

public interface BroadcastHandler {
	void onRegister(Context context);
	
	void onUnRegister(Context context);
}
