/*
 * Isometric projection with 30-degree axes, where x minus z, scaled by cos 30, gives the
 * horizontal and half of x plus z is added to y.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class IsometricNEN2536 extends Projection {
	static final double COS_CONST = Math.cos(Math.toRadians(30));
	static final double SIN_CONST = 0.5; // sin 30 degrees, exact

	public Point convert(int x, int y, int z) {
		int viewX, viewY;

		// x=10, z=0 gives 8.66, truncated to 8, and adds 5 to y.
		viewX = (int) ((x - z) * COS_CONST);
		viewY = (int) (y + (x + z) * SIN_CONST);

		return new Point(viewX, viewY);
	}
}
