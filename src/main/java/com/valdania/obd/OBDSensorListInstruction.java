/*
 * Asks mode 1 for the five PIDs 0, 32, 64, 96 and 128 and turns the replies into one list of
 * absolute supported PID numbers. The superclass bundle keys each reply by its block index. Each
 * reply is cut down to the lines that echo its PID, its 32-bit mask is decoded into positions 1 to
 * 32, and each position is shifted by the block's start.
 */
package com.valdania.obd;

import android.os.Bundle;

import com.valdania.io.BidirectionalChannel;
import com.valdania.io.InstructionBundleImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class OBDSensorListInstruction extends InstructionBundleImpl {
	private static final int MAX_EXTENT = 5;
	
	public OBDSensorListInstruction() {
		for (int i=0;i<MAX_EXTENT;i++) {
			addStringInstruction(new OBDModeInstruction(1,i*32),Integer.toString(i));
		}
	}
	
	@Override
	public Object getResult(BidirectionalChannel c) throws IOException {
		Bundle bundle = (Bundle)super.getResult(c);
		ArrayList<Integer> res = new ArrayList<Integer>();
		
		for (int i =0 ;i<MAX_EXTENT;i++) {
			String key = Integer.toString(i);
			String val = bundle.getString(key);
			// A block that gave no reply adds nothing, and the other blocks are still decoded.
			if (val == null) {
				continue;
			}
			val = getFullString(val,i*32);
			final int offset = i*32;
			ArrayList<Integer> list = decodeSupportedSensors(val);
			for (Integer element : list) {
				res.add(element + offset);
			}
		}
		return res;
	}

	private String getFullString(String in, int code) {
		String res = null;
		if (in != null) {
			String[] resArr=in.split("\\r");
			String calStr="";
			for (int i=0;i<resArr.length;i++) {
				// Only lines containing the "41 " echo of this block's PID are kept, and their
				// remaining text is joined together.
				if (resArr[i].contains("41 " + HexStringUtils.fmtHex(code) + " ")) {
					// Dropping six characters assumes the echo starts the line, so only the data
					// digits are left.
					calStr+=resArr[i].substring(6);
				}
			}
			res=calStr;
		}
		return res;
	}
	
	private ArrayList<Integer> decodeSupportedSensors(String hex_val) {
		String val = hex_val.replaceAll("\\s", "");
		// Every 8 hex digits form one 32-bit mask, and any leftover digits are ignored. When
		// several masks are joined, the one with the most set bits wins, and a tie keeps the
		// earlier one.
		int chunks=val.length()/8;
		String binCurrent = "";
		int cntrCurrent = 0;
		
		ArrayList<Integer> res = new ArrayList<Integer>();
		
		for (int i=0;i<chunks;i++) {
			long value=Long.parseLong(val.substring(i*8,(i+1)*8), 16);
			// Padded to 32 digits, so positions count from the mask's top bit: 0x00000001 gives 32.
			String bin=String.format("%32s", Long.toBinaryString(value)).replace(' ', '0');
			int cntr=0;
			for (int t=0;t<bin.length();t++) {
				if (bin.charAt(t)==HexStringUtils.CHAR_ONE)
					cntr++;
			}
			if (cntr > cntrCurrent) {
				cntrCurrent=cntr;
				binCurrent = bin;
			}
		}
		
		// Position j+1 counts from the top bit. For example, 0x80000000 in block 1 gives 1 + 32 =
		// 33. If no chunk had a set bit, binCurrent stays empty and the list is empty.
		for (int j=0;j<binCurrent.length();j++) {
			if (binCurrent.charAt(j)==HexStringUtils.CHAR_ONE)
				res.add(j+1);
		}
		Collections.sort(res);
		return res;
	}
}
