/*
 * Smooths a three-component vector by passing each component through its own independent
 * one-dimensional Kalman state.
 */
package com.sysavia.math;

public class KalmanVector3D {
	private final KalmanState mxK = new KalmanState(); 
	private final KalmanState myK = new KalmanState();
	private final KalmanState mzK = new KalmanState();
	
	/**
	 * Reads only indices 0 to 2, so an array shorter than three throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setNewValue(double[] v) { 
		mxK.setNewValue(v[0]);
		myK.setNewValue(v[1]);
		mzK.setNewValue(v[2]);
	}
	
	public double[] getValue() { 
		return new double[]{
			mxK.getValue(),myK.getValue(),mzK.getValue()
		};
	}
}
