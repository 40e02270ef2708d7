/*
 * Action and extra names for the broadcasts these models send and receive; the logger-status extra
 * carries an int status code.
 */
package com.sysavia.models;

public interface Events {
	String BROADCAST_LOGGER_STATUS = "com.sysavia.models.LOGGER_STATUS";
	String BROADCAST_STOP = "com.sysavia.models.STOP";
	String BROADCAST_DTC = "com.sysavia.models.DTC";
	String BROADCAST_IGNITION_OFF = "com.sysavia.models.IGNITION_OFF";
	String BROADCAST_SENSOR_VALUE = "com.sysavia.models.SENSOR_VALUE";
	
	String EXTRA_LOGGER_STATUS = "logger_status";
}
