/*
 * Contract for reading rounded MPG and top-speed figures and for registering listeners that are
 * told of new MPG readings and new top speeds.
 */
package com.sysavia.models;

import android.util.SparseArray;

import com.utils.Listener;

public interface MPGSpeedModelInterface extends BasicModelInterface {

    public static final String TYPE = MPGSpeedModelInterface.class.getName();

	public int getMPGAvg();

	public int getMPGNow();

	public int getTopSpeed();

	public SparseArray<Float> getAccTable();

	public void setMPGListener(Listener listener);

	public void setMaxSpeedListener(Listener listener);
}
