/*
 * Converts between board locations on a square-cell map and pixel positions, and draws cells,
 * marks and grid lines. Each pixel position is found by subtracting cornerLocation from the board
 * location and multiplying by cellSize, so cornerLocation is drawn at pixel (0,0). getLocation
 * reverses this by integer division. Cell methods restore the Graphics colour before returning,
 * but draw leaves its line colour and font set.
 */
package pd.pfranz.map.square;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.text.NumberFormat;

import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.Map;
import pd.pfranz.ui.UIUtil;

public class SquareMap extends Map {
	public SquareMap() {
		super();
	}

	public SquareMap(int cellSize) {
		super(cellSize);
	}

	public Map cloneMap() {
		SquareMap other = new SquareMap();
		copyDataInto(other);
		return other;
	}

	// Range in squares
	public int range(BoardLocation loc, BoardLocation to) {
		int x, y;

		x = Math.abs(loc.x - to.x);
		y = Math.abs(loc.y - to.y);

		// Euclidean distance truncated toward zero: offsets 3 and 4 give 5, but a diagonal
		// neighbour (1,1) gives 1.41, so it counts as range 1.
		return (int) Math.sqrt(x * x + y * y);
	}

	// sides is a bitmap of the walls to draw
	// bit 0 = bottom
	// bit 1 = left
	// bit 2 = top
	// bit 3 = right
	public void drawCell(Graphics gr, BoardLocation loc, short sides) {
		int x, y;

		// Top-left pixel of the cell; each set bit then draws one 3-pixel-wide edge, so sides 5
		// draws the bottom and top edges.
		x = (loc.x - cornerLocation.x) * cellSize;
		y = (loc.y - cornerLocation.y) * cellSize;

		Color save = gr.getColor();

		gr.setColor(line);

		if ((sides & 1) != 0) {
			UIUtil.drawWideLine(gr, x + cellSize, y + cellSize, x, y + cellSize, 3);
		}

		if ((sides & 2) != 0) {
			UIUtil.drawWideLine(gr, x, y + cellSize, x, y, 3);
		}

		if ((sides & 4) != 0) {
			UIUtil.drawWideLine(gr, x, y, x + cellSize, y, 3);
		}

		if ((sides & 8) != 0) {
			UIUtil.drawWideLine(gr, x + cellSize, y, x + cellSize, y + cellSize, 3);
		}

		gr.setColor(save);
	}

	public void fillCell(Graphics gr, BoardLocation loc, Color col) {
		if (gr != null && loc != null && col != null) {
			int x, y;
			Color save = gr.getColor();

			x = (loc.x - cornerLocation.x) * cellSize;
			y = (loc.y - cornerLocation.y) * cellSize;

			gr.setColor(col);

			gr.fillRect(x, y, cellSize, cellSize);

			gr.setColor(save);
		}
	}

	public int getMaxTextWidth() {
		return getCellSize();
	}

	public int getTextSize() {
		return cellSize / 4;
	}

	public Rectangle getBoundedRect(BoardLocation loc) {
		int x, y;

		x = (loc.x - cornerLocation.x) * cellSize;
		y = (loc.y - cornerLocation.y) * cellSize;

		return new Rectangle(x, y, cellSize, cellSize);
	}

	public BoardLocation getLocation(Point pt) {
		int x, y;

		if (pt == null) {
			return null;
		}

		// With cellSize 40, point (100,30) falls in column 2, row 0, which is then offset by
		// cornerLocation.
		x = pt.x / cellSize;
		y = pt.y / cellSize;

		return new BoardLocation(cornerLocation.x + x, cornerLocation.y + y);
	}

	public Point getCenterOfBoardLocation(BoardLocation loc) {
		int x, y;

		// With an odd cellSize the centre rounds down, so cellSize 25 gives an offset of 12.
		x = (loc.x - cornerLocation.x) * cellSize + cellSize / 2;
		y = (loc.y - cornerLocation.y) * cellSize + cellSize / 2;

		return new Point(x, y);
	}

	public Point getImagePosition(BoardLocation loc) {
		int x, y;

		x = (loc.x - cornerLocation.x) * cellSize;
		y = (loc.y - cornerLocation.y) * cellSize;

		return new Point(x, y);
	}

	public Point getImageSize() {
		return new Point(cellSize, cellSize);
	}

	public Point getCellPosition(BoardLocation loc) {
		return getImagePosition(loc);
	}

	public Point getBoardSize() {
		int x, y;

		// Covers the whole map whatever cornerLocation is, so a 10 by 8 map at cellSize 40 gives
		// 400 by 320 before the extra pixel.
		x = mapSize.x * cellSize;
		y = mapSize.y * cellSize;

		// Add 1 to x and y because of the separations lines drawn at the far side
		return new Point(x + 1, y + 1);
	}

	public void markCell(Graphics gr, BoardLocation loc) {
		if (gr != null && loc != null) {
			int x, y;
			Color save = gr.getColor();

			x = (loc.x - cornerLocation.x) * cellSize;
			y = (loc.y - cornerLocation.y) * cellSize;

			gr.setColor(line);

			gr.drawLine(x, y, x + cellSize, y + cellSize);
			gr.drawLine(x, y + cellSize, x + cellSize, y);

			gr.setColor(save);
		}
	}

	public void draw(Graphics g, Rectangle r, ImageObserver i) {
		int pos;
		int x, y;
		// Sets the font to half a cell high, not the quarter that getTextSize returns.
		int textSize = getCellSize() / 2;
		BoardLocation mapSize = getMapSize();
		NumberFormat nf = NumberFormat.getNumberInstance();

		nf.setMinimumIntegerDigits(2);

		g.setFont(new Font("Monospaced", Font.PLAIN, textSize));

		// The overlay is painted first, so the grid lines land on top of it.
		if (isOverlayEnabled()) {
			// Allow any painter to draw over the top of it
			drawOverlay(g, r, i);
		}

		g.setColor(line);

		if (isDrawLines()) {
			// Horizontal separation lines
			pos = 1;
			y = 0;
			// Lines start at pixel 0 and step by cellSize, stopping past the bottom of r or after
			// mapSize.y + 1 lines, so 3 rows at cellSize 40 give lines at 0, 40, 80 and 120.
			while (y <= r.y + r.height && pos <= mapSize.y + 1) {
				g.drawLine(r.x, y, r.x + r.width, y);

				y += getCellSize();
				pos++;
			}

			// Vertical separation lines
			pos = 1;
			x = 0;
			// Stops past the right edge of r or after mapSize.x + 1 lines, so both outer edges are
			// drawn.
			while (x <= r.x + r.width && pos <= mapSize.x + 1) {
				g.drawLine(x, r.y, x, r.y + r.height);

				x += getCellSize();
				pos++;
			}
		}
	}
}
