/*
 * Reads one mode 1 PID through the superclass and turns the hex reply into a string. The result is
 * a bit index for 0x03, a bit string for 0x01 and 0x13, or a scaled float. getConvertedValue
 * strips whitespace and skips the four-digit echo. It then takes as many bytes as OBDUtils reports
 * for the PID and dispatches on mPidInt. Parse and index errors are rethrown as
 * IllegalStateException.
 */
package com.valdania.obd;

import com.valdania.io.BidirectionalChannel;
import com.valdania.utils.OBDUtils;

import java.io.IOException;

public class SensorReadInst extends OBDModeInstruction {
	
	public SensorReadInst(int pid) {
		super(1,pid);
	}
	
	private String decodeFloatValue(final String stringVal, int id) {
		int code=0;
		String finalRes = stringVal;
		float res=-1;
		
		// Values longer than four hex digits leave code at 0. The cases for those PIDs parse their
		// own substrings instead.
		if (stringVal.length()<=4) {
			//assume that at max 2 byte
			code=Integer.parseInt(stringVal, 16);
		}
			
		// PIDs 0x00, 0x02, 0x03 and 0x40, and any PID without a case, leave res at -1, so the raw
		// hex string is returned.
		switch (id) {
		case 0x00:
			break;
		case 0x01:
			res = code;
			break;
		case 0x02:
			break;
		case 0x03:
			break;
		case 0x04:
			// For example, 0x80 gives 128*100/255, about 50.2.
			res = (float) (code*100.0/255.0);
			break;
		case 0x05:
			res = code-40;
			break;
		case 0x06:
			// 0x80 maps to 0, 0x00 to -100 and 0xFF to about 99.2.
			res = (float) ((code-128.0)*100.0/128.0);
			break;
		case 0x07:
			res = (float) ((code-128.0)*100.0/128.0);
			break;
		case 0x08:
			res = (float) ((code-128.0)*100.0/128.0);
			break;
		case 0x09:
			res = (float) ((code-128.0)*100.0/128.0);
			break;
		case 0x0A:
			res = code*3;
			break;				
		case 0x0B:
			res = code;
			break;
		case 0x0C:
			res = (float) (code/4.0);
			break;
		case 0x0D:
			// For example, 0x64 is 100, which gives 100/1.609, about 62.15.
			res = (float) (code/1.609);
			break;
		case 0x0E:
			res = (float) ((code-128)/2.0);
			break;
		case 0x0F:
			res = code-40;
			break;
		case 0x10:
			res = (float) (code*0.00132276);
			break;
		case 0x11:
			res = (float) (code*100.0/255.0);
			break;
		case 0x14: {
			// Only the first byte of the value is used, so 0xC8 gives 200/200 = 1.0.
			int first = Integer.parseInt(stringVal.substring(0,2),16);
			res = (float) (first/200.0);
			break;
		}
		case 0x15: {
			int first = Integer.parseInt(stringVal.substring(0,2),16);
			res = (float) (first/200.0);
			break;
		}
		case 0x16: {
			int first = Integer.parseInt(stringVal.substring(0,2),16);
			res = (float) (first/200.0);
			break;
		}
		case 0x17: {
			int first = Integer.parseInt(stringVal.substring(0,2),16);
			res = (float) (first/200.0);
			break;
		}
		case 0x18: {
			int first = Integer.parseInt(stringVal.substring(0,2),16);
			res = (float) (first/200.0);
			break;
		}
		case 0x19: {
			int first = Integer.parseInt(stringVal.substring(0,2),16);
			res = (float) (first/200.0);
			break;
		}
		case 0x1A: {
			int first = Integer.parseInt(stringVal.substring(0,2),16);
			res = (float) (first/200.0);
			break;
		}	
		case 0x1B: {
			int first = Integer.parseInt(stringVal.substring(0,2),16);
			res = (float) (first/200.0);
			break;
		}
		case 0x21:
			res = code;
			break;
		case 0x22:
			res = (float) (code*0.079);
			break;
		case 0x23:
			res = (float) (code*10.0);
			break;
		case 0x24: {
			// Only the last four hex digits are read. For example, "00002000" gives 8192/8192 =
			// 1.0.
			res = Integer.parseInt(stringVal.substring(4,8),16)/8192.0f;
			break;
		}
		case 0x25: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/8192.0f;
			break;
		}
		case 0x26: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/8192.0f;
			break;
		}
		case 0x27: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/8192.0f;
			break;
		}
		case 0x28: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/8192.0f;
			break;
		}
		case 0x29: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/8192.0f;
			break;
		}
		case 0x2A: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/8192.0f;
			break;
		}	
		case 0x2B: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/8192.0f;
			break;
		}																		
		case 0x2C: {
			int first = Integer.parseInt(stringVal.substring(0,2),16);
			res = (float) (first*100.0/255.0);
			break;
		}
		case 0x2D:
			res = (float) ((code-128.0)*100.0/128.0);
			break;
		case 0x2E:
			res = (float) (code*100.0/255.0);
			break;
		case 0x2F:
			res = (float) (code*100.0/255.0);
			break;
		case 0x30:
			res=code;
			break;
		case 0x31:
			res=code;
			break;
		case 0x32:
			res=(float) (code/4.0);
			break;
		case 0x33:
			res=code;
			break;
		case 0x34: {
			// The last four digits are centred on 0x8000, so 0x8000 gives 0 and 0x8100 gives 1.0.
			res = Integer.parseInt(stringVal.substring(4,8),16)/256.0f-128.0f;
			break;
		}
		case 0x35: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/256.0f-128.0f;
			break;
		}
		case 0x36: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/256.0f-128.0f;
			break;
		}
		case 0x37: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/256.0f-128.0f;
			break;
		}
		case 0x38: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/256.0f-128.0f;
			break;
		}
		case 0x39: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/256.0f-128.0f;
			break;
		}
		case 0x3A: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/256.0f-128.0f;
			break;
		}	
		case 0x3B: {
			res = Integer.parseInt(stringVal.substring(4,8),16)/256.0f-128.0f;
			break;
		}										
		case 0x3C: {
			// For example, 0x0FA0 is 4000, which gives 400 - 40 = 360.
			res = (float) (code/10.0-40.0);
			break;
		}
		case 0x3D: {
			res = (float) (code/10.0-40.0);
			break;
		}
		case 0x3E: {
			res = (float) (code/10.0-40.0);
			break;
		}
		case 0x3F: {
			res = (float) (code/10.0-40.0);
			break;
		}
		case 0x40:
			break;
		}
		
		// A value that really computes to -1, such as 0x05 with code 39, can't be told apart from
		// "not decoded" and also returns the hex.
		if (res!=-1) {
			finalRes = Float.toString(res);
		}
		
		
		
		return finalRes;
	}
	
	@Override
	public Object getResult(BidirectionalChannel channel) throws IOException {
		final String in = (String)super.getResult(channel);
		// No reply from the superclass gives null, with no conversion attempted.
		if (in == null)
			return null;
		else
			return getConvertedValue(in);
	}
	
	public String getConvertedValue(final String hex_val) {
		int id=mPidInt;
		StringBuilder sb = new StringBuilder(hex_val.trim());
		removeBlankSpace(sb);
		String res;
		if (sb.length()==0)
			res=null;
		else {
			try {
				// Worked example: the reply "41 0C 1A F8" compacts to "410C1AF8". With two bytes
				// this takes "1AF8", which is 6904, and 0x0C turns it into 6904/4 = 1726.
				String stringVal = sb.substring(4, OBDUtils
						.getInstance().getSensor(id).getByteNumber() * 2 + 4);
				switch (id) {
				case 0x03: {
					res = decodeFuelSystemStatus(stringVal);
					break;
				}
				case 0x13:
				case 0x01:
					res = toBinaryCode(stringVal);
					break;
				default: {
					res = decodeFloatValue(stringVal, id);
				}
				}
			} catch (NumberFormatException e) {
				throw new IllegalStateException("Conversion error for "+sb.toString()+" original "+hex_val);
			} catch (StringIndexOutOfBoundsException e) {
				throw new IllegalStateException("Bad input for sensor conversion "+sb.toString()+" input="+hex_val);
			}
		}
		return res;
	}
	
	/**
	 * Removes all whitespace from the builder in place.
	 * @param sb the builder to compact
	 */
	static void removeBlankSpace(StringBuilder sb) {
	    // j trails i, each non-whitespace character is copied forward to j, and the leftover tail
	    // is deleted once at the end.
	    char current;
	    int j = 0;
	    for (int i = 0; i < sb.length(); i++) {
	        current = sb.charAt(i);
	        if (Character.isWhitespace(current))
	            continue;
	        sb.setCharAt(j++, current);
	    }
	    sb.delete(j,sb.length());
	}
	
	private String decodeFuelSystemStatus( String input) {
		long value;
		String bin;
		
		// Returns the index of the highest set bit of the first byte. 0x02 gives 1 and 0x08 gives
		// 3, while both 0x00 and 0x01 give 0.
		value=Long.parseLong(input.substring(0,2),16);
		bin=Long.toBinaryString(value);
		return Integer.toString(bin.length()-1);
	}
	
	private String toBinaryCode( String input) {
		String res;
		// toBinaryString drops leading zeros, so "0007" gives "111". Sixteen digits at
		// 0x8000000000000000 or above overflow parseLong, and the caller rethrows that as
		// IllegalStateException.
		if (input.length()<=16) {
			long value = Long.parseLong(input, 16);
			res = Long.toBinaryString(value);
		} else {
			// Inputs longer than 16 hex digits are not parsed and come back as "Error:" followed
			// by the hex.
			res = "Error:" + input;
		}
			
		return res;
	}
}
