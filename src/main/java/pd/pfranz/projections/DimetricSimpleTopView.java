/*
 * Top-view projection that adds a quarter of z to x and half of z to y, using integer division.
 */
package pd.pfranz.projections;

import java.awt.Point;

public class DimetricSimpleTopView extends Projection {
	public DimetricSimpleTopView() {
	}

	public Point convert(int x, int y, int z) {
		int viewX, viewY;

		viewX = x + z / 4;
		viewY = y + z / 2;

		return new Point(viewX, viewY);
	}
}
