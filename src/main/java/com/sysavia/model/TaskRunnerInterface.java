/*
 * Lets callers queue a command and ask whether queued commands are still executing.
 */
package com.sysavia.model;

public interface TaskRunnerInterface {
	boolean getIsRunning();
	void scheduleCmnd(String cmnd);
}
