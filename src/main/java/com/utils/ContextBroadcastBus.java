/*
 * Sends intents through the stored Context, deferring each send by posting it to a Handler;
 * registering just passes that Context to the handler's own callbacks.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class ContextBroadcastBus implements BroadcastBus
{
	private static final String TAG = ContextBroadcastBus.class.getName();

	private Context context;

	private Handler handler;
	
	public ContextBroadcastBus(Context context) 
	{
		// The no-argument Handler binds to the constructing thread's Looper, so construct on a
		// thread that has one.
		this.handler = new Handler();
		this.context = context;
	}

	@Override
	public void sendBroadcast(Intent intent) 
	{
		// Returns before delivery; the runnable sends later on the handler's thread.
		handler.post(new IntentRunnable(intent));
	}

	@Override
	public void registerReceivable(BroadcastHandler brx)
	{
		brx.onRegister(context);
	}

	@Override
	public void unRegisterReceivable(BroadcastHandler brx)
	{
		brx.onUnRegister(context);
	}

	private class IntentRunnable implements Runnable
	{
		private Intent intent;

		public IntentRunnable(Intent intent)
		{
			this.intent = intent;
		}

		public void run()
		{
			Log.d(TAG, "Sending event: "+intent.getAction());
			context.sendBroadcast(intent);
		}
	}
}
