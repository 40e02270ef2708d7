/*
 * One sensor reading holding a pid, a string value and a time; it is serializable with a fixed
 * version id.
 */
package com.valdania.appdata;

import java.io.Serializable;

public class SensorPoint implements Serializable {
	private static final long serialVersionUID = 1L;

	public int pid;
	public String val;
	public Long time;
}
