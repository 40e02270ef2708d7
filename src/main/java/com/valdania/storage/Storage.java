/*
 * Sink for timestamped sensor messages keyed by a numeric pid, with fixed pids for GPS and OBD
 * data.
 */
package com.valdania.storage;

import android.os.Bundle;

public interface Storage {
	int GPS_LAT_PID = 1001;
	int GPS_LON_PID = 1002;
    int OBD_SNAPSHOT_PID = 1003;
	void putMessage(int pid, Long time, Double data);
    void putMessage(int pid, Long time, String data);
	void setExtra(Bundle b);
    void finilize();
}
