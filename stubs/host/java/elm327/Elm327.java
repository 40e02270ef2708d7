/*
 * Stand-in for an ELM327 Bluetooth OBD-II adapter plugged into a running car (a device: no
 * registry serves one). It reads the commands the app writes to the RFCOMM socket and answers
 * like the adapter: AT commands (Z, D, I, @1, E, S, L, H, SP, DP, DPN, RV, ST, WS), mode 01 PIDs
 * from a simple simulated engine, 03/04 trouble codes, 09 02 the VIN; "NO DATA" for a PID the car
 * does not have, "?" for what the adapter does not understand; each reply ends with the '>'
 * prompt. The car talks ISO 15765-4 CAN (11 bit, 500 kbaud).
 */
package elm327;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class Elm327 implements Runnable {
	public static final String ADDRESS = "00:1D:A5:00:03:27";
	public static final String NAME = "OBDII";
	public static final String PIN = "1234";
	public static final String VERSION = "ELM327 v1.5";
	public static final String VIN = "1FADP3F20EL123456";

	private final InputStream mCommands;
	private final OutputStream mReplies;
	private final long mStart = System.currentTimeMillis();
	private boolean echo = true, spaces = true, linefeeds = false, headers = false;
	private boolean codeStored = true;
	private String lastCmnd = null;

	public Elm327(InputStream commands, OutputStream replies) {
		mCommands = commands;
		mReplies = replies;
	}

	/** Starts answering on its own thread; it ends when the app closes the link. */
	public static void start(InputStream commands, OutputStream replies) {
		Thread t = new Thread(new Elm327(commands, replies), "ELM327");
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void run() {
		StringBuilder cmnd = new StringBuilder();
		int c;
		while ((c = read()) >= 0) {
			if (c == '\r') {
				String reply = answer(cmnd.toString());
				if (!write((echo ? cmnd + "\r" : "") + reply + eol() + ">"))
					return;
				cmnd.setLength(0);
			} else if (c != '\n')
				cmnd.append((char) c);
		}
	}

	/** The pipe remembers its last writer: a read after that thread ended fails until the next write. */
	private int read() {
		while (true) {
			try {
				return mCommands.read();
			} catch (IOException e) {
				if (!"Write end dead".equals(e.getMessage()) && !"Pipe broken".equals(e.getMessage()))
					return -1;
				pause();
			}
		}
	}

	private boolean write(String s) {
		for (int tries = 0; tries < 400; tries++) {
			try {
				mReplies.write(s.getBytes());
				mReplies.flush();
				return true;
			} catch (IOException e) {
				if (!"Read end dead".equals(e.getMessage()))
					return false;
				pause();
			}
		}
		return false;
	}

	private static void pause() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** One reply, its lines ended by CR; spaces and case in the command do not matter. */
	String answer(String raw) {
		String cmnd = raw.replace(" ", "").toUpperCase(Locale.US);
		// An empty line repeats the last command
		if (cmnd.length() == 0) {
			if (lastCmnd == null)
				return "?" + eol();
			cmnd = lastCmnd;
		}
		lastCmnd = cmnd;
		if (cmnd.startsWith("AT"))
			return at(cmnd.substring(2)) + eol();
		if (!cmnd.matches("([0-9A-F]{2})+"))
			return "?" + eol();
		return obd(cmnd);
	}

	private String at(String c) {
		if (c.equals("Z") || c.equals("WS") || c.equals("D")) {
			echo = true;
			spaces = true;
			linefeeds = false;
			headers = false;
			return c.equals("D") ? "OK" : eol() + VERSION;
		}
		if (c.equals("I"))
			return VERSION;
		if (c.equals("@1"))
			return "OBDII to RS232 Interpreter";
		if (c.equals("DP"))
			return "AUTO, ISO 15765-4 (CAN 11/500)";
		if (c.equals("DPN"))
			return "A6";
		if (c.equals("RV"))
			return String.format(Locale.US, "%.1fV", 13.8 + Math.sin(seconds()) * 0.3);
		if (c.matches("[ESLH][01]")) {
			boolean on = c.charAt(1) == '1';
			switch (c.charAt(0)) {
			case 'E': echo = on; break;
			case 'S': spaces = on; break;
			case 'L': linefeeds = on; break;
			default: headers = on;
			}
			return "OK";
		}
		if (c.matches("SPA?[0-9A-C]") || c.matches("ST[0-9A-F]{2}"))
			return "OK";
		return "?";
	}

	private double seconds() {
		return (System.currentTimeMillis() - mStart) / 1000.0;
	}

	/** The simulated engine: a 60 s cycle from standing to 80 km/h and back. */
	private int[] pid(int pid) {
		double t = seconds();
		int speed = (int) Math.round(40 * (1 - Math.cos(2 * Math.PI * t / 60)));
		int rpm4 = (750 + speed * 30) * 4;
		int maf100 = 250 + speed * 40;
		switch (pid) {
		case 0x00:
			// 01, 04, 05, 0C, 0D, 0F, 10, 11
			return new int[] {0x98, 0x1B, 0x80, 0x00};
		case 0x01:
			return new int[] {codeStored ? 0x81 : 0x00, 0x07, 0x65, 0x00};
		case 0x04:
			return new int[] {(20 + speed / 2) * 255 / 100};
		case 0x05:
			return new int[] {(int) Math.min(90, 20 + t * 2) + 40};
		case 0x0C:
			return new int[] {rpm4 >> 8, rpm4 & 0xFF};
		case 0x0D:
			return new int[] {speed};
		case 0x0F:
			return new int[] {30 + 40};
		case 0x10:
			return new int[] {maf100 >> 8, maf100 & 0xFF};
		case 0x11:
			return new int[] {(15 + speed / 2) * 255 / 100};
		default:
			return null;
		}
	}

	private String obd(String cmnd) {
		int mode = Integer.parseInt(cmnd.substring(0, 2), 16);
		int pid = cmnd.length() >= 4 ? Integer.parseInt(cmnd.substring(2, 4), 16) : -1;
		int[] data = null;
		if (mode == 0x01 && pid >= 0)
			data = pid(pid);
		else if (mode == 0x03)
			data = codeStored ? new int[] {0x01, 0x01, 0x33} : new int[] {0x00};
		else if (mode == 0x04) {
			codeStored = false;
			data = new int[0];
		} else if (mode == 0x09 && pid == 0x02)
			data = vin();
		if (data == null)
			return "NO DATA" + eol();
		int[] msg = new int[data.length + (pid >= 0 ? 2 : 1)];
		msg[0] = mode + 0x40;
		if (pid >= 0)
			msg[1] = pid;
		System.arraycopy(data, 0, msg, msg.length - data.length, data.length);
		return msg.length <= 7 ? frame(headers ? "7E8 " + hex(msg.length) : "", msg, 0, msg.length) : frames(msg);
	}

	/** 09 02: the item count, then the 17 VIN characters. */
	private int[] vin() {
		int[] res = new int[VIN.length() + 1];
		res[0] = 1;
		for (int i = 0; i < VIN.length(); i++)
			res[i + 1] = VIN.charAt(i);
		return res;
	}

	/** A long message: its byte count, then numbered frames of 6 and 7 bytes (CAN first/consecutive frames). */
	private String frames(int[] msg) {
		StringBuilder sb = new StringBuilder();
		if (!headers)
			sb.append(String.format("%03X", msg.length)).append(eol());
		for (int i = 0, off = 0; off < msg.length; i++) {
			int len = Math.min(msg.length - off, i == 0 ? 6 : 7);
			String prefix = headers ? "7E8 " + (i == 0 ? String.format("1%X %02X", msg.length >> 8, msg.length & 0xFF)
					: String.format("2%X", i & 0xF)) : String.format("%X:", i & 0xF);
			sb.append(frame(prefix, msg, off, len));
			off += len;
		}
		return sb.toString();
	}

	private String frame(String prefix, int[] msg, int off, int len) {
		StringBuilder sb = new StringBuilder(prefix);
		for (int i = off; i < off + len; i++) {
			if (spaces && sb.length() > 0)
				sb.append(' ');
			sb.append(hex(msg[i]));
		}
		return sb.append(eol()).toString();
	}

	private String eol() {
		return linefeeds ? "\r\n" : "\r";
	}

	private static String hex(int b) {
		return String.format("%02X", b);
	}
}
