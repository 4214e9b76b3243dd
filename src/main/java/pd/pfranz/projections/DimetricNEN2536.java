/*
 * Dimetric projection where x is tilted 7 degrees, so it shrinks by cos 7 and rises by sin 7,
 * while z runs at half scale along 42 degrees and y passes through.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class DimetricNEN2536 extends Projection {
	static final double COS_CONST7 = Math.cos(Math.toRadians(7));
	static final double SIN_CONST7 = Math.sin(Math.toRadians(7));

	static final double COS_CONST42 = Math.cos(Math.toRadians(42));
	static final double SIN_CONST42 = Math.sin(Math.toRadians(42));

	public Point convert(int x, int y, int z) {
		int viewX, viewY;

		// The cast truncates toward zero only after the whole sum.
		viewX = (int) (x * COS_CONST7 + z * COS_CONST42 * .5);
		viewY = (int) (y + z * SIN_CONST42 * .5 - x * SIN_CONST7);

		return new Point(viewX, viewY);
	}
}
