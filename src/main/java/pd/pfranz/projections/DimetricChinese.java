/*
 * Oblique projection that keeps x and y and shifts each point by ratio times z along a fixed
 * angle.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class DimetricChinese extends Projection {
	double ratio;
	double cosine;
	double sine;

	public DimetricChinese(double ratio, double angleInDegrees) {
		// Rejects ratios outside 0.5 to 0.7 and angles outside 30 to 40 degrees, then computes the
		// cosine and sine once.
		if (ratio < .5 || ratio > .7) {
			throw new IllegalArgumentException("Ratio needs to be between 0.5 and 0.7");
		}

		if (angleInDegrees < 30 || angleInDegrees > 40) {
			throw new IllegalArgumentException("Angle needs to be between 30 and 40");
		}

		this.ratio = ratio;

		cosine = Math.cos(Math.toRadians(angleInDegrees));
		sine = Math.sin(Math.toRadians(angleInDegrees));
	}

	public Point convert(int x, int y, int z) {
		int viewX, viewY;

		// With ratio 0.5 and 30 degrees, z=10 adds 4.33 to x and 2.5 to y, which truncate to 4 and
		// 2.
		viewX = (int) (x + ratio * z * cosine);
		viewY = (int) (y + ratio * z * sine);

		return new Point(viewX, viewY);
	}
}
