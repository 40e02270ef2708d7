package com.sysavia.math;

/**
 * Kalman filter, 1D
 *
 */
public class KalmanState {
	private double q = 0.01;//process noise covariance
	private double r = 6;//measurement noise covariance
	private double x = 0;//value
	public  double p = 1;//estimation error covariance
	
	public void setNewValue(double x_k1_k1) {
		//------------time update------------
		//x_k1_kx = x_k_k1
		//p_k1_kx = p_k_k + q
		p+=q;
		
		//------------measurement update-----
		double k = p / (p+r);
		x += k * (x_k1_k1 - x);
		p *= 1-k;
	}
	
	public double getValue() {
		return x;
	}
}
