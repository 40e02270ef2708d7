/*
 * Provides a last location, a stored time and a hook for a listener that is told about data
 * changes.
 */
package com.sysavia.models;

import android.location.Location;

import com.utils.Listener;

public interface CarLocatorInterface {
	public static final String TYPE = CarLocatorInterface.class.getName();

	public Location getLocation();
	public Long getTime();
	public void setDataChangeListener(Listener l); 
}
