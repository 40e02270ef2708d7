/*
 * Callback interface with one no-argument notification, onDescReady.
 */
package com.sysavia.models;

public interface CarDescUpdateListener {
	public void onDescReady();
}
