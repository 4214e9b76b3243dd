/*
 * Side-view projection that adds half of z to x and a quarter of z to y.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class DimetricSimpleSideView extends Projection {
	public DimetricSimpleSideView() {
	}

	public Point convert(int x, int y, int z) {
		int viewX, viewY;

		// Uses integer division, so z=10 adds 5 to x and 2 to y.
		viewX = x + z / 2;
		viewY = y + z / 4;

		return new Point(viewX, viewY);
	}
}
