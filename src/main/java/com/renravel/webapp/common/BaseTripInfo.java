/*
 * Holds one trip's data in public mutable fields; the constructor sets numbers to zero and text to
 * empty strings, but leaves the three point arrays null.
 */
package com.renravel.webapp.common;

public class BaseTripInfo {

	public BaseTripInfo()
	{
		startTime = 0L;
		endTime = 0L;
		distance = 0.0f;
		fuel = 0.0f;
		startAddress = "";
		endAddress = "";
		comment = "";
		startLng = 0.0f;
		startLat = 0.0f;
		endLng = 0.0f;
		endLat = 0.0f;
		category = 0;
	}

	public Long startTime, endTime;
	public float distance;
	public String startAddress, endAddress, comment;
	public float startLng, startLat, endLng, endLat;
	public int category;
	public long[] timePoints;
	public double[] lngPoints, latPoints;
	public float fuel;

}
