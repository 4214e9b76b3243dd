/*
 * Lays out and draws a grid of hexagons with a vertex pointing left and right (flat top and
 * bottom) on a Map, and converts between board locations and pixel positions. Vertex offsets, a
 * centre-to-centre step and a half-height column shift are computed lazily from cellSize and kept
 * until cellSize or oddTop differs from a snapshot copy of the map. Every method that reads them
 * first calls possiblyRecalculatePoints. getCellPosition is the core mapping, and hit testing,
 * image placement, bounding boxes, board size and drawing all build on it. Even columns are
 * shifted down half a hex when oddTop is true, odd columns when it is false.
 */
package pd.pfranz.map.hex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.text.NumberFormat;

import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.Map;
import pd.pfranz.ui.UIUtil;
import pd.pfranz.util.HexMapUtil;

public class HexMap extends Map {
	/**
	 * Copy of the map taken when the geometry was last computed, so its cellSize and oddTop can be
	 * compared against the live values; null forces the first computation.
	 */
	private transient Map calculatedMap = null;
	/**
	 * Vertex offsets from a cell's centre at 60-degree steps from the right-hand vertex, with
	 * entry 6 repeating entry 0 to close the outline. At cellSize 100 they are (100,0), (50,87),
	 * (-50,87), (-100,0), (-50,-87), (50,-87). Screen y grows downward, so points 1 and 2 form the
	 * bottom edge and 4 and 5 the top.
	 */
	private transient Point hexPoints[] = new Point[7];
	private transient Point topOffset = null;
	/**
	 * Centre-to-centre step between columns and between rows, (150,174) at cellSize 100.
	 */
	private transient Point hexOffset = null;
	/**
	 * Twice cellSize plus twice point 1's x, by one full hex height: (300,174) at cellSize 100.
	 */
	private transient Point drawOffset = null;
	/**
	 * Full width and height of one hex, (200,174) at cellSize 100.
	 */
	private transient Point hexBoundingRectangle = null;
	private static double PI = 3.14159;
	private static double DEGREE_INC = PI / 3.0;
	public HexMap() {
		super();
	}

	public HexMap(int size) {
		super(size);
	}

	

	protected void possiblyRecalculatePoints() {
		if (pointsNeedRecalculating())
			recalculatePoints();
	}

	/**
	 * Stale when never computed, or when cellSize or oddTop differ from the snapshot that
	 * recalculatePoints took.
	 */
	protected boolean pointsNeedRecalculating() {
		if (calculatedMap == null)
			return true;
		if (cellSize != calculatedMap.getCellSize())
			return true;
		else if (oddTop != calculatedMap.getOddTop())
			return true;
		else
			return false;
	}

	/**
	 * Vertices are rounded half away from zero, so 86.6 becomes 87 and -86.6 becomes -87.
	 */
	protected void recalculatePoints() {
		double degree = 0.0;
		for (int i = 0;i<6;i++){
			hexPoints[i] = new Point();
			hexPoints[i].x = round(cellSize * Math.cos(degree));
			hexPoints[i].y = round(cellSize * Math.sin(degree));
			degree += DEGREE_INC;
		}
		// A separate copy, so loops can run over indexes 0 to 6 without wrapping.
		hexPoints[6] = new Point(hexPoints[0]);

		topOffset = new Point();
		topOffset.x = 0;
		topOffset.y = round(hexPoints[1].y);

		hexOffset = new Point();
		// Adjacent columns interlock, so their centres are 1.5 radii apart instead of a full hex
		// width.
		hexOffset.x = round(hexPoints[0].x * 1.5);
		hexOffset.y = round(hexPoints[1].y * 2.0);

		hexBoundingRectangle = new Point();
		hexBoundingRectangle.x = hexPoints[0].x - hexPoints[3].x;
		hexBoundingRectangle.y = hexPoints[1].y - hexPoints[4].y;

		drawOffset = new Point();
		drawOffset.x = 2 * cellSize + hexPoints[1].x * 2;
		drawOffset.y = 2 * hexPoints[1].y;

		// Taken last, so the stale check compares against the settings this geometry came from.
		calculatedMap = this.cloneMap();
	}
	
	public Map cloneMap(){
		HexMap map = new HexMap();
		this.copyDataInto(map);
		return map;
	}
	
	/**
	 * Passes oddTop, the same column-shift setting that getCellPosition uses.
	 */
	public int range(BoardLocation from, BoardLocation to){
		return HexMapUtil.range(from, to, oddTop);
	}

	/**
	 * Measures from column 0's centre plus point 2's x, in column steps. Example at cellSize 100:
	 * col0x = 50, and pt.x = 250 gives 200/150 = 1, so the result is cornerLocation.x + 1. Integer
	 * division truncates toward zero, so points slightly left of col0x also give 0.
	 */
	protected int minCol(Point pt) {
		possiblyRecalculatePoints();
		Point startingPt = new Point();
		getUpperLeftHexPosition(startingPt);
		int col0x = startingPt.x + hexPoints[2].x;
		int minCol = (pt.x - col0x) / hexOffset.x;
		if (minCol < 0) {
			return cornerLocation.x;
		} else {
			return cornerLocation.x + minCol;
		}
	}

	/**
	 * Measures from column 0's left vertex (0 at any cellSize), so pt.x = 250 at cellSize 100
	 * gives 250/150 = 1. Results at or past mapSize.x are clamped to mapSize.x.
	 */
	protected int maxCol(Point pt) {
		possiblyRecalculatePoints();
		Point startingPt = new Point();
		getUpperLeftHexPosition(startingPt);
		int col0x = startingPt.x + hexPoints[3].x;
		int maxCol = (pt.x - col0x) / hexOffset.x;
		if (maxCol >= mapSize.x) {
			return mapSize.x;
		} else {
			return cornerLocation.x + maxCol;
		}
	}

	/**
	 * Column 0's top edge plus the half-hex shift: 100 - 87 + 87 = 100 at cellSize 100, so pt.y =
	 * 150 gives 50/174 = 0, which is cornerLocation.y.
	 */
	protected int minRow(Point pt) {
		possiblyRecalculatePoints();
		Point startingPt = new Point();
		getUpperLeftHexPosition(startingPt);
		int row0y = startingPt.y + hexPoints[5].y + topOffset.y;
		int minRow = (pt.y - row0y) / hexOffset.y;
		if (minRow < 0) {
			return cornerLocation.y;
		} else {
			return cornerLocation.y + minRow;
		}
	}

	/**
	 * Uses the unshifted top edge, 13 at cellSize 100, so pt.y = 150 gives 137/174 = 0. Results at
	 * or past mapSize.y are clamped.
	 */
	protected int maxRow(Point pt) {
		possiblyRecalculatePoints();
		Point startingPt = new Point();
		getUpperLeftHexPosition(startingPt);
		int row0y = startingPt.y + hexPoints[5].y;
		int maxRow = (pt.y - row0y) / hexOffset.y;
		if (maxRow >= mapSize.y) {
			return mapSize.y;
		} else {
			return cornerLocation.y + maxRow;
		}

	}

	/**
	 * Tests the candidate rectangle from minRow/maxRow and minCol/maxCol, building each cell's
	 * closed hexagon, and returns the first cell that contains the point, or null. The returned
	 * object is the loop variable itself, and the loop bounds are evaluated again on every pass.
	 */
	public BoardLocation getLocation(Point pt) {
		BoardLocation hl = new BoardLocation();
		possiblyRecalculatePoints();
		Point center = new Point();
		Point startingPt = new Point();
		Polygon poly;
		getUpperLeftHexPosition(startingPt);
		int[] x = new int[7];
		int[] y = new int[7];
		// test every candidate cell's hexagon for the point
		for (hl.y = minRow(pt); hl.y <= maxRow(pt); hl.y++) {
			for (hl.x = minCol(pt); hl.x <= maxCol(pt); hl.x++) {
				center = getCellPosition(hl);
				for (short i = 0; i < 7; i++) {
					x[i] = center.x + hexPoints[i].x;
					y[i] = center.y + hexPoints[i].y;
				}
				poly = new Polygon(x, y, 7);
				if (poly.contains(pt.x, pt.y)) {
					return hl;
				}
			}
		}
		return null;
	}

	public Point getCenterOfBoardLocation(BoardLocation loc) {
		return getCellPosition(loc);
	}

	/**
	 * Centre (250,187) with a 150-pixel image gives (175,112).
	 */
	public Point getImagePosition(BoardLocation loc) {
		Point center = getCellPosition(loc);
		Point offset = getImageSize();
		center.x -= offset.x / 2;
		center.y -= offset.y / 2;
		return center;
	}

	/**
	 * Integer arithmetic: cellSize 100 gives 150, and cellSize 5 gives 7.
	 */
	public Point getImageSize() {
		Point size = new Point();
		size.x = cellSize * 3 / 2;
		size.y = cellSize * 3 / 2;
		return size;
	}

	public int getMaxTextWidth() {
		return getCellSize() * 3 / 2;
	}

	/**
	 * Positions are relative to cornerLocation, whose centre lies at (cellSize, cellSize). Example
	 * with cellSize 100, cornerLocation (0,0) and oddTop false: (2,2) stays at (400,448), while
	 * odd column (1,2) moves down to (250,535).
	 */
	public Point getCellPosition(BoardLocation loc) {
		Point center = new Point();
		Point startingPt = new Point();

		getUpperLeftHexPosition(startingPt);

		possiblyRecalculatePoints();
		center.x = (loc.x - cornerLocation.x) * hexOffset.x + startingPt.x;
		center.y = (loc.y - cornerLocation.y) * hexOffset.y + startingPt.y;

		if (oddTop == (loc.x % 2 == 0)) { // shift columns whose parity matches oddTop
			center.x += topOffset.x;
			center.y += topOffset.y;
		}

		return center;
	}

	/**
	 * Fills the caller's point; the first visible centre sits one radius in from each edge.
	 */
	public void getUpperLeftHexPosition(Point startingPt) {
		startingPt.x = cellSize;
		startingPt.y = cellSize;
	}

	/**
	 * Adds one to turn the largest coordinate into a size. Each corner cell contributes the
	 * bottom-right corner of its bounding box. getCellPosition refreshes hexPoints before they are
	 * read here.
	 */
	public Point getBoardSize() {
		Point topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner;
		int maxX, maxY;
		BoardLocation size = getMapSize();
		if (projection == null) {
			Point pt= getCellPosition(size);
			maxX = 0;
			maxY = 0;
			maxX = pt.x + hexPoints[0].x;
			maxY = pt.y + hexPoints[1].y;
			// getCellPosition shifted this cell only when oddTop matched an even column count;
			// this adds the shift in the other case, so with more than one column the half hex is
			// always included. Example with cellSize 100, corner (0,0), size (10,10) and oddTop
			// false: (1600,1840) + (100,87) + (0,87), plus one, gives (1701,2015).
			if (size.x > 1) // if not a single column
				if (oddTop == (size.x % 2 == 1)) { // check options
					maxX += topOffset.x;
					maxY += topOffset.y;
				}
			return new Point(maxX + 1, maxY + 1);
		} else {
			// Corners (0,0), (0,size.y), (size.x,0) and size are each mapped through
			// projection.convert with a third argument of 0, and the largest x and y are kept.
			topLeftCorner = getCellPosition(new BoardLocation(0, 0));
			topRightCorner = getCellPosition(new BoardLocation(0, size.y));
			bottomLeftCorner = getCellPosition(new BoardLocation(size.x, 0));
			bottomRightCorner = getCellPosition(size);
			maxX = 0;
			maxY = 0;
			Point tlPt = projection.convert(topLeftCorner.x + hexPoints[0].x,
					topLeftCorner.y + hexPoints[1].y, 0);
			Point trPt = projection.convert(topRightCorner.x + hexPoints[0].x,
					topRightCorner.y + hexPoints[1].y, 0);
			Point blPt = projection.convert(bottomLeftCorner.x + hexPoints[0].x,
					bottomLeftCorner.y + hexPoints[1].y, 0);
			Point brPt = projection.convert(bottomRightCorner.x + hexPoints[0].x,
					bottomRightCorner.y + hexPoints[1].y, 0);
			maxX = tlPt.x;
			maxY = tlPt.y;
			maxX = Math.max(maxX, trPt.x);
			maxY = Math.max(maxY, trPt.y);
			maxX = Math.max(maxX, blPt.x);
			maxY = Math.max(maxY, blPt.y);
			maxX = Math.max(maxX, brPt.x);
			maxY = Math.max(maxY, brPt.y);
			if (size.x > 1)
				if (oddTop == (size.x % 2 == 1)) {
					maxX += topOffset.x;
					maxY += topOffset.y;
				}
			return new Point(maxX + 1, maxY + 1);
		}
	}

	/**
	 * 2.5 gives 3 and -2.5 gives -3; values beyond the int range saturate in the cast.
	 */
	public int round(double max) {
		if (max >= 0) {
			return (int) (max + 0.5);
		}else{
			return (int) (max -0.5);
		}
	}

	/**
	 * Strokes point 1 to point 4 and point 2 to point 5, both diagonals through the centre, joined
	 * by the vertical from point 4 to point 2. The colour is left set to line.
	 */
	public void markCell(Graphics gr, BoardLocation loc) {
		int fromX, fromY;
		int toX, toY;
		Point center = new Point();
		possiblyRecalculatePoints();
		center = getCellPosition(loc);
		fromX = center.x + hexPoints[1].x;
		fromY = center.y + hexPoints[1].y;
		toX = center.x + hexPoints[4].x;
		toY = center.y + hexPoints[4].y;
		gr.setColor(line);
		drawLine(gr, fromX, fromY, toX, toY);
		fromX = toX;
		fromY = toY;
		toX = center.x + hexPoints[2].x;
		toY = center.y + hexPoints[2].y;
		drawLine(gr, fromX, fromY, toX, toY);
		fromX = toX;
		fromY = toY;
		toX = center.x + hexPoints[5].x;
		toY = center.y + hexPoints[5].y;
		drawLine(gr, fromX, fromY, toX, toY);
	}

	public void drawCell(Graphics gr, BoardLocation loc, short sides){
	    // each bit of sides selects one edge; the edge from point 0 to 1 is bit 1 << 0
	    short whichSide = 1;
	    
	    // No edge is selected, so it returns before the colour changes.
	    if (sides == 0)
		return;
	
		possiblyRecalculatePoints();
		Point center = getCellPosition(loc);
		
		Color current = gr.getColor();

		gr.setColor(line);
		int fromX = 0;
		int fromY = 0;
		int toX = 0;
		int toY = 0;
	
		// Point 0 only starts the path. sides = 5 (bits 0 and 2) draws edges 0-1 and 2-3, the
		// lower right and lower left, 3 pixels wide; bits above 5 are ignored.
		for (int i = 0; i < hexPoints.length; i++) {
		    toX = center.x + hexPoints[i].x;
		    toY = center.y + hexPoints[i].y;
		    
		    if (i > 0) {
			if ((whichSide & sides) != 0) 
			    UIUtil.drawWideLine(gr, fromX, fromY, toX, toY, 3);
			
			whichSide <<= 1; // next edge's bit
			    
		    }
		    fromX = toX;
		    fromY = toY;
		}
		
		gr.setColor(current);

	}

	public void fillCell(Graphics gr, BoardLocation loc, Color color) {
		Point center = new Point();
		possiblyRecalculatePoints();
		center = getCellPosition(loc);
		int[] x = new int[hexPoints.length];
		int[] y = new int[hexPoints.length];
		for (int i = 0; i < hexPoints.length; i++) {
			x[i] = center.x + hexPoints[i].x;
			y[i] = center.y + hexPoints[i].y;
		}
		Color current = gr.getColor();
		gr.setColor(color);
		gr.fillPolygon(x, y, hexPoints.length);
		gr.setColor(current);
	}

	/**
	 * 200 by 174 at cellSize 100.
	 */
	public Rectangle getBoundedRect(BoardLocation loc) {
		possiblyRecalculatePoints();
		Point center = getCellPosition(loc);

		int maxX = center.x + hexPoints[0].x;
		int minX = center.x + hexPoints[3].x;
		int maxY = center.y + hexPoints[1].y;
		int minY = center.y + hexPoints[4].y;

		return new Rectangle(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * Strokes all six edges, unlike draw, which skips edges depending on the column.
	 */
	public void drawCell(Graphics gr, BoardLocation loc, Color color) {
		possiblyRecalculatePoints();
		Point center = getCellPosition(loc);
		Color current = gr.getColor();
		gr.setColor(color);
		int fromX = 0;
		int fromY = 0;
		int toX = 0;
		int toY = 0;

		for (int i = 0; i < hexPoints.length; i++) {
			toX = center.x + hexPoints[i].x;
			toY = center.y + hexPoints[i].y;
			if (i > 0) {
				drawLine(gr, fromX, fromY, toX, toY);
			}
			fromX = toX;
			fromY = toY;
		}
		gr.setColor(current);
	}

	/**
	 * The overlay is drawn first, so the labels and lines paint over it. The font is replaced for
	 * the labels and restored at the end.
	 */
	public void draw(Graphics gr, Rectangle rect, ImageObserver imageObs) {
		Point center = new Point();
		Point startingPt = new Point();

		int textSize = getTextSize();
		BoardLocation mapSize = getMapSize();
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumIntegerDigits(2);

		possiblyRecalculatePoints();
		getUpperLeftHexPosition(startingPt);

		Font original = gr.getFont();
		gr.setFont(new Font("Monospaced", Font.PLAIN, textSize));

		int fromX = 0;
		int fromY = 0;
		int toX = 0;
		int toY = 0;

		if (isOverlayEnabled())
			drawOverlay(gr, rect, imageObs);

		gr.setColor(line);
		BoardLocation topLeft = new BoardLocation();
		topLeft.y = minRow(rect.getLocation());
		topLeft.x = minCol(rect.getLocation());

		// The rect's right and bottom edges bound the loops, and they are evaluated again on every
		// pass.
		for (int xPos = topLeft.x; xPos <= maxCol(new Point(rect.x + rect.width,
				rect.y)); xPos++) {
			// Computed once per column, carrying that column's half-hex shift, then moved down one
			// hex height per row.
			center = getCellPosition(new BoardLocation(xPos, topLeft.y));

			for (int yPos = topLeft.y; yPos <= maxRow(new Point(rect.x, rect.y
					+ rect.height)); yPos++) {

				// draw coodinates
				if (getDrawLabels()) {
					gr.setColor(getTextColor());
					// Two-digit column then two-digit row, so column 3, row 12 gives 0312. It is
					// drawn one text height below the top-left vertex.
					String pos = format.format(xPos).concat(format.format(yPos));
					gr.drawString(pos, center.x + hexPoints[4].x, center.y + hexPoints[4].y + textSize);

					// draw the rest of the lines
					gr.setColor(line);
				}

				if (isDrawLines()) {
					// Edge i runs from point i-1 to point i. Case 0 only records the start, so
					// values left over from the previous cell are never drawn.
					for (short i = 0; i < 7; i++) {
						toX = center.x + hexPoints[i].x;
						toY = center.y + hexPoints[i].y;
						switch (i) {
						case 0:
							break;
						case 1:
							// For non-negative columns, this parity test selects the columns that
							// getCellPosition leaves unshifted; those draw their slanted edges,
							// and shifted columns draw them only at the map borders.
							if (oddTop == (xPos % 2 == 1) || xPos == mapSize.x
									|| yPos == mapSize.y) {
								drawLine(gr, fromX, fromY, toX, toY);
							}
							break;
						// The bottom edge is always drawn, which is why case 5 draws a top edge
						// only on the first row.
						case 2:
							drawLine(gr, fromX, fromY, toX, toY);
							break;
						case 3:
							if (oddTop == (xPos % 2 == 1)
									|| xPos == cornerLocation.x
									|| yPos == mapSize.y) {
								drawLine(gr, fromX, fromY, toX, toY);
							}
							break;
						case 4:
							if (oddTop == (xPos % 2 == 1)
									|| xPos == cornerLocation.x) {
								drawLine(gr, fromX, fromY, toX, toY);
							}
							break;
						case 5:
							if (yPos == cornerLocation.y) {
								drawLine(gr, fromX, fromY, toX, toY);
							}
							break;
						case 6:
							if (oddTop == (xPos % 2 == 1) || xPos == mapSize.x) {
								drawLine(gr, fromX, fromY, toX, toY);
							}
							break;
						}
						fromX = toX;
						fromY = toY;
					}
				}
				center.y += hexOffset.y;
			}
		}
		gr.setFont(original);
	}

	/**
	 * Builds a size-100 map with a 10 by 10 board, then prints the cached geometry, one hit test
	 * and the centres of cells in both column parities.
	 */
	public static void main(String[] args) {
		HexMap map = new HexMap(100);
		map.setMapSize(new BoardLocation(10, 10));
		map.possiblyRecalculatePoints();
		Point[] hexPoints = map.hexPoints;
		Point offset = map.hexOffset;
		Point startingPt = new Point();
		map.getUpperLeftHexPosition(startingPt);
		System.out.println("startingPt = (" + startingPt.x + "," + startingPt.y + ")");
		System.out.println("offset = (" + offset.x + "," + offset.y + ")");
		for (int i = 0; i < hexPoints.length; i++){
			System.out.println("Point #" + i + " : (" + hexPoints[i].x + ","
					+ hexPoints[i].y + ")");
		}
		Point pt = new Point(250, 150);
		BoardLocation loc = map.getLocation(pt);
		System.out.println("loc = (" + loc.x + "," + loc.y + ")");
		Point out = map.getCellPosition(new BoardLocation(2, 2));
		System.out.println("in = (2,2), out = (" + out.x + "," + out.y + ")");
		out = map.getCellPosition(new BoardLocation(1, 2));
		System.out.println("in = (1,2), out = (" + out.x + "," + out.y + ")");
		out = map.getCellPosition(new BoardLocation(1, 1));
		System.out.println("in = (1,1), out = (" + out.x + "," + out.y + ")");
		out = map.getCellPosition(new BoardLocation(2, 1));
		System.out.println("in = (2,1), out = (" + out.x + "," + out.y + ")");
	}
}
