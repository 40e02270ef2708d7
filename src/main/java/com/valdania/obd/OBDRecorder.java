/*
 * While recording mode is on, this class keeps the text sent to the adapter and the text it
 * returned in memory, then writes them as pairs into a timestamped file. setRecording turns on the
 * static flag and replaces the shared instance with empty lists, so getInstance returns null until
 * it has been called. addInput and addOutput must be called in matched pairs, because dump reads
 * outArr at each index of inArr.
 */
package com.valdania.obd;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;

public class OBDRecorder {
	public static boolean RecordingMode = false;
	private static OBDRecorder _instance;
	private ArrayList<String> inArr;
	private ArrayList<String> outArr;
	
	private OBDRecorder() {
		inArr = new ArrayList<String>();
		outArr = new ArrayList<String>();
	}
	
	public static void setRecording() {
		RecordingMode = true;
		_instance = new OBDRecorder();
	}
	
	public static OBDRecorder getInstance() {
		return _instance;
	}
	
	public void addInput(String in) {
		inArr.add(in);
	}
	
	public void addOutput(String out) {
		outArr.add(out);
	}
	
	public void dump() {
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File (sdCard.getAbsolutePath() + "/btsync");
		// The name is "OBDDUMP" followed by the current epoch milliseconds. The btsync directory
		// is not created here, so if it is missing, opening the file throws FileNotFoundException,
		// which is only printed.
		File file = new File(dir, "OBDDUMP" + Long.toString(Calendar.getInstance().getTimeInMillis()));
		try {
			FileOutputStream f = new FileOutputStream(file);
			PrintStream p = new PrintStream(f);
			p.println("BEGIN DUMP");
			for (int i=0;i<inArr.size();i++) {
				p.println("$" + inArr.get(i));
				// outArr must hold at least as many entries as inArr, or get throws an
				// IndexOutOfBoundsException that neither catch handles.
				p.println(outArr.get(i));
			}
			p.println("END DUMP");
			p.close();
			f.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
