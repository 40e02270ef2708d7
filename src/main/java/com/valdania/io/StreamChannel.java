package com.valdania.io;

import com.valdania.obd.OBDRecorder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A channel over a socket's streams: a command is written, and its reply is read up to the
 * adapter's '>' prompt, each character handed to the listener on the way.
 */
public class StreamChannel implements BidirectionalChannel {
	/**
	 * When set, a reader thread keeps reading and handing on characters after the prompt too, so
	 * output that arrives later still reaches the listener.
	 */
	public static boolean KEEP_READING_AFTER_EOFMESS = false;
	private static final char PROMPT = '>';

	private InputStream mIn;
	private OutputStream mOut;
	private volatile ChannelListener mListener;
	private volatile boolean isClosed = false;
	/**
	 * What the reader thread read since the last command was sent.
	 */
	private final StringBuilder mReply = new StringBuilder();
	private Thread mReader;

	public StreamChannel(InputStream in, OutputStream out) {
		mIn = in;
		mOut = out;
	}

	@Override
	public void open(Callback callback) {
		if (callback != null)
			callback.onConnected();
	}

	@Override
	public boolean isConnected() {
		return !isClosed;
	}

	@Override
	public void close() throws IOException {
		isClosed = true;
		mIn.close();
		mOut.close();
	}

	@Override
	public String getResult(String in) throws IOException {
		String res;
		if (KEEP_READING_AFTER_EOFMESS) {
			res = getResultFromReader(in);
		} else {
			write(in);
			StringBuilder sb = new StringBuilder();
			int c;
			while ((c = mIn.read()) != -1) {
				handOn((char) c);
				sb.append((char) c);
				if (c == PROMPT)
					break;
			}
			if (c == -1)
				throw new IOException("End of stream");
			res = sb.toString();
		}
		if (OBDRecorder.RecordingMode) {
			OBDRecorder.getInstance().addInput(in.trim());
			OBDRecorder.getInstance().addOutput(res);
		}
		return res;
	}

	private void write(String in) throws IOException {
		mOut.write(in.getBytes());
		mOut.flush();
	}

	private void handOn(char ch) {
		if (mListener != null)
			mListener.onCharacterReceived(ch);
	}

	private String getResultFromReader(String in) throws IOException {
		synchronized (mReply) {
			mReply.setLength(0);
			if (mReader == null) {
				mReader = new Thread(mReadLoop, "StreamChannel reader");
				mReader.start();
			}
		}
		write(in);
		synchronized (mReply) {
			while (mReply.indexOf(">") < 0 && mReader.isAlive()) {
				try {
					mReply.wait(100);
				} catch (InterruptedException e) {
					throw new IOException(e.getMessage());
				}
			}
			int end = mReply.indexOf(">") + 1;
			if (end == 0)
				throw new IOException("End of stream");
			String res = mReply.substring(0, end);
			mReply.delete(0, end);
			return res;
		}
	}

	private Runnable mReadLoop = new Runnable() {
		@Override
		public void run() {
			try {
				int c;
				while ((c = mIn.read()) != -1) {
					handOn((char) c);
					synchronized (mReply) {
						mReply.append((char) c);
						mReply.notifyAll();
					}
				}
			} catch (IOException e) {
				if (!isClosed && mListener != null)
					mListener.onIOException(e.getMessage());
			}
		}
	};

	@Override
	public void setChannelListener(ChannelListener l) {
		mListener = l;
	}
}
