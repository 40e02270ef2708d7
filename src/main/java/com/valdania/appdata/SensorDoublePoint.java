/*
 * One sensor reading holding a pid, a numeric value and a time; it is serializable with no fixed
 * serialVersionUID.
 */
package com.valdania.appdata;

import java.io.Serializable;

public class SensorDoublePoint implements Serializable {
	public int pid;
	public Double val;
	public Long time;
}
