/*
 * Base for projections from integer 3D coordinates to a 2D point, where both overloads hand off to
 * the abstract three-argument convert.
 */
package pd.pfranz.projections;

import java.awt.Point;

public abstract class Projection {
	abstract public Point convert(int x, int y, int z);

	public Point convert(Point3D pt) {
		return convert(pt.x, pt.y, pt.z);
	}

	public Point convert(Point pt, int z) {
		return convert(pt.x, pt.y, z);
	}
}
