/*
 * Projection that ignores z and returns x and y unchanged.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class TopDownProjection extends Projection {
	public Point convert(int x, int y, int z) {
		return new Point(x, y);
	}
}
