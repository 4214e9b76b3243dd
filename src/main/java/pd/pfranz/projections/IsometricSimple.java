/*
 * Isometric projection without the cos 30 factor, where x plus z is halved by integer division.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class IsometricSimple extends Projection {
	public Point convert(int x, int y, int z) {
		int viewX, viewY;

		viewX = x - z;
		viewY = y + (x + z) / 2;

		return new Point(viewX, viewY);
	}
}
