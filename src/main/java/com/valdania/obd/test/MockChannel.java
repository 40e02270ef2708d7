/*
 * Scripted implementation of a bidirectional command channel. Each trimmed command maps to an
 * ordered list of canned replies, loaded with addLinkedInput or parsed from a text stream by
 * populateFromStream. getResult calls write to select the command, sleeps CMND_DELAY milliseconds,
 * then calls read, which returns the next unused reply for that command and feeds each of its
 * characters to the listener. Once a command's replies run out, the channel marks itself closed:
 * getResult then throws, isConnected is false and open reports failure.
 */
package com.valdania.obd.test;

import android.os.Environment;
import android.util.Log;

import com.valdania.io.BidirectionalChannel;
import com.valdania.io.Callback;
import com.valdania.io.ChannelListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class MockChannel implements BidirectionalChannel {
	private static final String TAG = "MockChannel";
	
	/**
	 * Replies for each trimmed command, kept in insertion order; _link_inds holds, for each
	 * command, the index of the reply the next read will return.
	 */
	HashMap<String, ArrayList<String>> _links = new HashMap<String, ArrayList<String>>();
	HashMap<String, Integer> _link_inds = new HashMap<String, Integer>();
	private String writeval;
	private boolean isClosed = false;
	/*
	 * ChannelListener is notified of each received character individually.
	 */
	ChannelListener listener;
	
	/**
	 * Public and static, so the delay applies to every instance, and setting it to 0 makes
	 * getResult return without waiting.
	 */
	public static long CMND_DELAY = 200; 

	public MockChannel(){
		
	}
	/**
	 * Repeated calls with the same command append to its list, so replies come back in the order
	 * added; adding "0100" twice allows two successive reads before exhaustion.
	 */
	public void addLinkedInput(String in, String out){
		String key = in.trim();
		ArrayList<String> recs = _links.get(key);
		if (recs == null)
		{
			recs = new ArrayList<String>();
			_links.put(key, recs);
			_link_inds.put(key, 0);
		}
		_links.get(key).add(out);
	}
	
	public void clear()
	{
		_links.clear();
	}
	
	@Override
	public void close() throws IOException {
	}

	public void write(String in) {
		// Commands are matched after trimming, so "0902 " selects replies added as "0902"; an
		// unknown command throws instead of producing an empty reply.
		if (!_links.containsKey(in.trim())) throw new IllegalArgumentException("Command " + in.trim() + " was not found");
		writeval = in.trim(); 
	}

	public String read() throws IOException {
		// read must follow a write: while writeval is still null the index lookup returns null,
		// and unboxing it fails.
		int indx = _link_inds.get(writeval);
		ArrayList<String> arr = _links.get(writeval);
		// Exhausting one command's replies closes the whole channel, not just that command.
		if (indx >= arr.size()) {
			isClosed = true;
			throw new IOException("Trying to read closed " + writeval + " " + Integer.toString(indx));
		}
		String res = arr.get(indx);
		indx++;
		_link_inds.put(writeval, indx);
		if (listener != null) {
			for (int i = 0; i < res.length(); i++) {
				listener.onCharacterReceived(res.charAt(i));
			}
		}
		return res;
	}
	
	public void populateFromStream(InputStream dataStream) throws IOException 
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(dataStream));
		String aline = null;
		String cmnd= null;
		String val = "";
		int cntr = 0;
		while ((aline = reader.readLine()) != null)
		{
			if (aline.trim().startsWith("$")) {
				// A reply is stored when the next "$" line arrives (the last one after the loop);
				// lines before the first "$" are dropped.
				if (cmnd != null)
				{
					addLinkedInput(cmnd, val);
					cntr++;
				}
				// Example: the lines "$0100", "41 00 BE" and ">" give key "0100" and reply "41 00
				// BE\r>\r"; each body line is trimmed and ends with a carriage return, so a blank
				// line adds a lone "\r".
				cmnd = aline.trim().substring(1);
				val = "";
			}
			else val += aline.trim() + "\r";
		}
		if (cmnd != null)
		{
			addLinkedInput(cmnd, val);
			cntr++;
		}
		Log.i(TAG, "Loaded " + Integer.toString(cntr) + " records");
	}

	@Override
	public String getResult(String in) throws IOException {
		// Checked before write, so a closed channel fails even for known commands.
		if (isClosed)  throw new IOException("closed");
		write(in);
		try {
			// An interrupt only prints the trace; the reply is still read.
			Thread.sleep(CMND_DELAY);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return read();
	}

	@Override
	public void open(Callback callback) {
		// The callback is invoked synchronously on the caller's thread, and a null callback is
		// ignored.
		if (callback != null) {
			if (!isClosed) callback.onConnected();
			else 
				callback.onFailed();
		}
	}

	@Override
	public boolean isConnected() {
		return !isClosed;
	}

	@Override
	public void setChannelListener(ChannelListener l) {
		listener = l;
	}
	
	//utility to get test channel from the btsync folder on external storage
	public static BidirectionalChannel getTestChannel(String fileName)
	{
		// Stays null when the file cannot be opened or parsed, so callers must check the result.
		BidirectionalChannel res = null;
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File (sdCard.getAbsolutePath() + "/btsync");  
		File file = new File(dir, fileName);
		try {
			FileInputStream fis = new FileInputStream(file);
			MockChannel c = new MockChannel();
			c.populateFromStream(fis);
			fis.close();
			res = c;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

}
