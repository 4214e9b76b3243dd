package pd.pfranz.projections;

import java.awt.Point;

public class Point3D extends Point implements Comparable {
	static final long serialVersionUID = 8929996433090698273L;
	public int z;

	public Point3D(int x, int y, int z) {
		this(x, y);

		this.z = z;
	}

	public Point3D(int x, int y) {
		super(x, y);
	}

	public Point3D() {
	}

	public double getZ() {
		return z;
	}

	public boolean equals(Object o) {
		if (o != null && o instanceof Point3D) {
			Point3D loc = (Point3D) o;

			// Includes z in the comparison. hashCode is inherited from Point, so points that
			// differ only in z share a hash.
			return (loc.x == x && loc.y == y && loc.z == z);
		}

		return false;
	}

	/**
	 * Orders by x, then y, then z. Non-Point3D objects always rank below this one.
	 */
	public int compareTo(Object o) {
		if (o != null && o instanceof Point3D) {
			// Check if they're in the same square
			if (equals(o)) {
				return 0;
			}

			Point3D loc = (Point3D) o;

			// Otherwise, check which one is more top
			if (x > loc.x) {
				return 1;
			}

			if (x < loc.x) {
				return -1;
			}

			if (y > loc.y) {
				return 1;
			}

			if (y < loc.y) {
				return -1;
			}

			if (z > loc.z) {
				return 1;
			}

			// Otherwise its the other
			return -1;
		}

		// This one is top in comparison with non-Point3D types
		return 1;
	}
}
