/*
 * Holds objects in a grid of row Vectors, where the width and height bound every get and set. Rows
 * are created only when a cell is set, and cells that were never set read as null.
 */
package pd.pfranz.matrix;

import java.io.Serializable;
import java.util.Vector;

/**
 * A class to hold stuff
 */
public class Matrix implements Serializable {
	static final long serialVersionUID = -6017211489175893253L;

	int width;
	int height;

	/**
	 * Rows may be missing or shorter than width, and set lengthens them when needed.
	 */
	Vector lines = new Vector();

	public Matrix(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Matrix(Vector lines) {
		this.lines = lines;

		calculateWidthHeight();
	}

	protected void calculateWidthHeight() {
		if (lines == null) {
			width = 0;
			height = 0;
			return;
		}

		// Width becomes the length of the longest row, and every element of lines must be a
		// Vector.
		height = lines.size();
		width = 0;

		for (int i = 0; i < lines.size(); i++) {
			Vector vec = (Vector) lines.elementAt(i);

			if (width < vec.size()) {
				width = vec.size();
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Object get(int x, int y) {
		if (x < width && y < height) {
			if (y >= lines.size()) {
				return null;
			}

			Vector vec = (Vector) lines.elementAt(y);

			if (x >= vec.size()) {
				return null;
			}

			return vec.elementAt(x);
		}

		return null;
	}

	public void set(int x, int y, Object obj) {
		// A write outside width or height is dropped without error.
		if (x < width && y < height) {
			// Pads with empty rows and then null cells, so setting (2,1) on an empty matrix adds
			// two rows and gives row 1 three cells.
			while (y >= lines.size()) {
				lines.addElement(new Vector());
			}

			Vector vec = (Vector) lines.elementAt(y);

			while (x >= vec.size()) {
				vec.addElement(null);
			}

			vec.setElementAt(obj, x);
		}
	}
}
