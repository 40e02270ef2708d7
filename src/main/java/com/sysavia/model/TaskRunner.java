/*
 * Queues command strings and sends them one at a time over a bidirectional channel, while every
 * character received from the channel is echoed into a history storage. scheduleCmnd appends to
 * the queue and starts an AsyncTask only when none is running. Each task takes the head of the
 * queue in onPreExecute and sends it in the background. onPostExecute then either chains the next
 * task or clears the running flag. Channel IO errors are written to the same storage as text.
 */
package com.sysavia.model;

import android.os.AsyncTask;
import android.os.Handler;

import com.sysavia.elmterminal.HistoryStorageInterface;
import com.valdania.io.BidirectionalChannel;
import com.valdania.io.ChannelListener;

import java.io.IOException;
import java.util.ArrayList;

public class TaskRunner implements TaskRunnerInterface, ChannelListener {
	private final static boolean D = false;
	private static final String TAG = TaskRunner.class.getName();

	private BidirectionalChannel channel;
	
	private ArrayList<String> tasks = new ArrayList<String>();
	private  Handler handler = new Handler();
	private boolean isTaskRunning = false;
	
	private HistoryStorageInterface storage;
	
	private static final char CHAR_CR = '\r';
	private static final char CHAR_LF = '\n';
	
	public TaskRunner(BidirectionalChannel channel, HistoryStorageInterface storage) {
		this.channel = channel;
		this.channel.setChannelListener(this);
		this.storage = storage;
	}
	
	@Override
	public boolean getIsRunning() {
		return this.isTaskRunning;
	}
	
	@Override
	public void scheduleCmnd(String cmnd) {
		tasks.add(cmnd);
		if (!isTaskRunning)
			new ExecuteTask().execute();
	}
	
	
	@Override
	public void onIOException(String msg) {
		storage.addString(msg);
	}

	@Override
	public void onCharacterReceived(char ch) {
		// A carriage return is stored as a line feed, so CR-terminated replies show up as line
		// breaks in the history.
		if (ch == CHAR_CR) {
			storage.addChar(CHAR_LF);
		} else {
			storage.addChar(ch);
		}
	}


	private class ExecuteTask extends AsyncTask<Void, Void, Void> {
		private String cmnd;

		@Override
		protected void onPreExecute() {
			isTaskRunning = true;
			// The head is removed before the background work starts, so a command scheduled
			// meanwhile waits for the chained task.
			cmnd = tasks.remove(0);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Names the worker thread after the command being sent.
			Thread.currentThread().setName(cmnd);
			try {
				// Each command is terminated with a carriage return before sending.
				channel.getResult(cmnd+"\r");
			} catch (IOException e) {
				onIOException(e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (tasks.size() > 0) {
				new ExecuteTask().execute();
			} else {
				isTaskRunning = false;
			}
		}
		
	};
	
	
}
