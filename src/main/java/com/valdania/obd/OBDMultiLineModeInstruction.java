package com.valdania.obd;

import com.valdania.io.BidirectionalChannel;

import java.io.IOException;
import java.util.TreeMap;

/**
 * A request whose answer spans several frames (VIN 0902, calibration id 0904). The result is the
 * data bytes of all frames in frame order, headers, frame numbers and byte counts removed, or null
 * when no frame came back. Frames may come as "N: bytes" (CAN, frame 0 starting with the
 * "49 02 01" header) or as "49 02 NN bytes" lines; the first frame of each number wins, so a
 * second ECU's copy or a repeated frame is ignored.
 */
public class OBDMultiLineModeInstruction extends OBDModeInstruction {

	public OBDMultiLineModeInstruction(int mode, int pid) {
		super(mode, pid);
	}

	@Override
	public Object getResult(BidirectionalChannel channel) throws IOException {
		String reply = channel.getResult(getCommand() + "\r");
		if (reply == null)
			return null;
		TreeMap<Integer, String> frames = new TreeMap<Integer, String>();
		for (String line : reply.split("\r")) {
			line = line.trim();
			int colon = line.indexOf(':');
			int frame;
			String data;
			try {
				if (colon > 0) {
					frame = Integer.parseInt(line.substring(0, colon).trim(), 16);
					data = line.substring(colon + 1).trim();
					if (data.startsWith(getHeader()))
						data = data.substring(getHeader().length() + 3).trim();
				} else if (line.startsWith(getHeader() + " ")) {
					data = line.substring(getHeader().length()).trim();
					frame = Integer.parseInt(data.substring(0, 2), 16);
					data = data.substring(2).trim();
				} else
					continue;
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				continue;
			}
			if (!frames.containsKey(frame))
				frames.put(frame, data);
		}
		if (frames.isEmpty())
			return null;
		StringBuilder sb = new StringBuilder();
		for (String data : frames.values())
			sb.append(data).append(" ");
		return sb.toString().trim();
	}
}
