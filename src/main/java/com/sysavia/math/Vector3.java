/*
 * Holds a mutable three-component double vector: add, sub, times and normalize change this
 * instance in place, cross and getVectorFromDouble return new vectors, and dot and norm return
 * scalars.
 */
package com.sysavia.math;

public class Vector3 {
	private double[] mX = new double[3];

	public Vector3() {}
	
	/**
	 * Copies the components one by one, so the new vector has its own array and later changes to v
	 * do not reach it.
	 */
	public Vector3(Vector3 v) {
		this();
		setX(v.getX());
		setY(v.getY());
		setZ(v.getZ());
	}
	
	public void add(Vector3 other) {
		mX[0] += other.mX[0];
		mX[1] += other.mX[1];
		mX[2] += other.mX[2];
	}

	public void sub(Vector3 other) {
		mX[0] -= other.mX[0];
		mX[1] -= other.mX[1];
		mX[2] -= other.mX[2];
	}

	public double dot(Vector3 other) {
		return  mX[0] * other.mX[0] +  
				mX[1] * other.mX[1] +  
				mX[2] * other.mX[2];
	}
	
	/**
	 * Right-handed cross product, for example (1,0,0) × (0,1,0) gives (0,0,1); neither operand is
	 * changed.
	 */
	public Vector3 cross(Vector3 b) {
		Vector3 res = new Vector3();

		res.setX(this.getY() * b.getZ() - this.getZ() * b.getY());
		res.setY(this.getZ() * b.getX() - this.getX() * b.getZ());
		res.setZ(this.getX() * b.getY() - this.getY() * b.getX());
		return res;
	}
	
	public void times(double val) {
		mX[0] *= val;
		mX[1] *= val;
		mX[2] *= val;
	}

	public void setX(double x) {
		mX[0] = x;
	}
	
	public void setY(double y) {
		mX[1] = y;
	}
	
	public void setZ(double z) {
		mX[2] = z;
	}

	
	public double getX() {
		return mX[0];
	}
	
	public double getY() {
		return mX[1];
	}
	
	public double getZ() {
		return mX[2];
	}
	
	public double norm() {
		return Math.sqrt(mX[0] * mX[0] + mX[1] * mX[1] + mX[2] * mX[2]);
	}
	
	/**
	 * Divides by the length, so a zero vector gives 0/0 and every component becomes NaN.
	 */
	public void normalize() {
		double l = norm();
		mX[0] = mX[0] / l;
		mX[1] = mX[1] / l;
		mX[2] = mX[2] / l;
	}

	/**
	 * Only indices 0 to 2 are read; extra elements are ignored and a shorter array throws.
	 */
	public static  Vector3 getVectorFromDouble(double[] val) {
		Vector3 res = new Vector3();
		res.setX(val[0]);
		res.setY(val[1]);
		res.setZ(val[2]);

		return res;
	}
}
