/*
 * Opens the executer's channel with itself as the callback. Success is passed to the executer,
 * each failure reposts the task after one second, and the sixth failure stops the executer.
 */
package com.valdania.service;

import android.os.Handler;

import com.valdania.io.Callback;

class BTConnectTask implements Runnable, Callback{

	private OBDReadExecuterInterface mExecuter;
	private int mFailCounter = 0;
	/**
	 * Retries are posted to the looper of the thread that runs this task.
	 */
	private Handler mHandler;
	public BTConnectTask(OBDReadExecuterInterface exec) {
		mExecuter = exec;
	}
	
	@Override
	public void run() {
		if (mHandler == null) mHandler = new Handler();
		mExecuter.getChannel().open(this);
	}

	@Override
	public void onConnected() {
		mExecuter.onBTConnected();
	}

	@Override
	public void onFailed() {
		mFailCounter++;
		if (mFailCounter <= 5) mHandler.postDelayed(this, 1000);
		else mExecuter.stop();
	}

}
