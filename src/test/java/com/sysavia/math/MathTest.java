/*
 * Checks the three-axis Kalman filter on alternating noisy readings, and Vector3's cross and dot
 * products, addition, norm and normalisation.
 */
package com.sysavia.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathTest {

	@Test
	public void kalmanFiltersSmoothNoisyReadingsPerAxis() {
		KalmanVector3D k = new KalmanVector3D();
		double[] v = null;
		for (int i = 0; i < 300; i++) {
			// The noise flips between -5 and +5 on each reading, so raw x swings between 5 and 15.
			// From reading 51 on, the filtered x must stay within 1 of 10.
			double noise = i % 2 == 0 ? -5 : 5;
			k.setNewValue(new double[] {10 + noise, -2 + noise, 0});
			v = k.getValue();
			if (i > 50)
				assertTrue("reading " + i + " gave " + v[0], Math.abs(v[0] - 10) < 1);
		}
		assertArrayEquals(new double[] {10, -2, 0}, v, 0.2);
	}

	@Test
	public void vectorProducts() {
		Vector3 x = Vector3.getVectorFromDouble(new double[] {3, 0, 0});
		Vector3 y = Vector3.getVectorFromDouble(new double[] {0, 4, 0});
		Vector3 z = x.cross(y);
		assertArrayEquals(new double[] {0, 0, 12}, new double[] {z.getX(), z.getY(), z.getZ()}, 0);
		assertEquals(0, x.dot(y), 0);
		Vector3 sum = new Vector3(x);
		sum.add(y);
		assertEquals(5, sum.norm(), 1e-12);
		// The sum (3, 4, 0) has norm 5, so normalising gives (0.6, 0.8, 0).
		sum.normalize();
		assertEquals(1, sum.norm(), 1e-12);
		assertEquals(0.6, sum.getX(), 1e-12);
	}
}
