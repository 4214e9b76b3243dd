/*
 * Geometry helpers for a hex board addressed by column x and row y, where the parity of a column
 * decides its vertical offset. moveOne steps one hex in a facing numbered 0 to 5, going clockwise
 * from straight up, and getAdjacentHexes collects all six of those steps. isValid bounds-checks a
 * location against a board size. range counts the hex steps between two locations, and getAngle
 * gives the bearing from one hex to another in whole degrees.
 */
package pd.pfranz.util;

import pd.pfranz.map.BoardLocation;

public class HexMapUtil {
	/** For six sided hexes, the default */
	public static final int NUM_OF_FACINGS = 6;

	/**
	 * Facing 0 decreases y and facing 3 increases it. Facings 1 and 2 move to x + 1 and facings 4
	 * and 5 move to x - 1, with the row set by column parity: from (3,5) facing 1 gives (4,4), but
	 * from (2,5) it gives (3,5). Any facing outside 0 to 5 returns null.
	 */
	public static BoardLocation moveOne(BoardLocation from, int facing) {
		// odd columns sit half a hex higher than even ones
		boolean isOdd = ((from.x & 0x01) == 0x01);
		switch (facing) {
			case 0 :
				return new BoardLocation(from.x, from.y - 1);
			case 1 :
				if (isOdd)
					return new BoardLocation(from.x + 1, from.y - 1);
				return new BoardLocation(from.x + 1, from.y);
			case 2 :
				if (isOdd)
					return new BoardLocation(from.x + 1, from.y);
				return new BoardLocation(from.x + 1, from.y + 1);
			case 3 :
				return new BoardLocation(from.x, from.y + 1);
			case 4 :
				if (isOdd)
					return new BoardLocation(from.x - 1, from.y);
				return new BoardLocation(from.x - 1, from.y + 1);
			case 5 :
				if (isOdd)
					return new BoardLocation(from.x - 1, from.y - 1);
				return new BoardLocation(from.x - 1, from.y);
			default :
				return null;
		}
	}

	/**
	 * Index i of the result holds the neighbour in facing i. Neighbours off the board are
	 * included, so callers filter them with isValid.
	 */
	public static BoardLocation[] getAdjacentHexes(BoardLocation from) {
		BoardLocation[] hexes = new BoardLocation[NUM_OF_FACINGS];
		for (int facing = 0; facing < NUM_OF_FACINGS; facing++) {
			hexes[facing] = moveOne(from, facing);
		}
		return hexes;
	}

	/**
	 * Coordinates are 1-based and size holds the largest legal x and y, both inclusive; any
	 * location with a zero or negative part is rejected.
	 */
	public static boolean isValid(BoardLocation from, BoardLocation size) {
		if (from.x < 1 || from.y < 1)
			return false;
		if (from.x > size.x || from.y > size.y)
			return false;
		return true;
	}

	public static int range(BoardLocation first, BoardLocation second) {
		return range(first, second, true);
	}

	/**
	 * @param oddTop if the top row is odd
	 */
	public static int range(
		BoardLocation first,
		BoardLocation second,
		boolean oddTop) {
		// A missing location yields -1 rather than a distance.
		if (first == null || second == null)
			return -1;
		BoardLocation hi;
		BoardLocation lo;
		// hi becomes the location with the larger y, so dy is never negative; when both y values
		// are equal, second becomes hi.
		if (first.y > second.y) {
			hi = first;
			lo = second;
		} else {
			hi = second;
			lo = first;
		}

		int dx = Math.abs(hi.x - lo.x);
		int dy = hi.y - lo.y;
		int inline;
		if (oddTop) {
			// inline is how many rows the horizontal move covers for free, set by the parity of
			// hi's column. For example, with oddTop, hi (1,2) and lo (0,0): dx 1, dy 2, inline (1
			// + 1) / 2 = 1, so the result is 1 + (2 - 1) = 2.
			inline = (dx + hi.x % 2) / 2;
		} else {
			inline = (dx + (hi.x + 1) % 2) / 2;
		}
		// Only the vertical distance left over after the diagonal steps adds to dx; otherwise the
		// column difference alone is the range.
		if (dy > inline) {
			return dx + (dy - inline);
		}
		return dx;
	}

	/**
	 * Get the angle between the current hex and the target hex,
	 * in degrees, with 0 being no change in y, but positive in x.
	 * @param currentHex the current hex.
	 * @param targetHex the target hex.
	 */
	public static int getAngle(BoardLocation currentHex, BoardLocation targetHex) {
		// x axis positive to the right; 
		// y grows downward on the board, so dy is flipped
		double dx = targetHex.x - currentHex.x;
		double dy = (double) (currentHex.y) - targetHex.y;
		// Same column: straight up, including the same hex, is 90 and straight down is 270.
		if (dx == 0) {
			// infinity or -infinity
			if (dy >= 0.0)
				return 90;
			else
				return 270;
		}
		double t = Math.toDegrees(Math.atan(dy / dx));
		// atan only covers -90 to 90, so the sign of dx picks the half-plane and the result is
		// rounded to whole degrees. One right and one down gives dx 1, dy -1, t -45, result 315.
		// One left gives dx -1 and t -0.0, which counts as >= 0, so the result is 180.
		if (t >= 0) {
			if (dx > 0)
				return (int) (t + 0.5);
			else
				return (int) ((t + 0.5) + 180);
		} else {
			if (dx > 0)
				return (int) ((t + 360) + 0.5);
			else
				return (int) ((180 + t) + 0.5);
		}

	}

	/**
	 * Test only
	 */
	public static void main(String[] args) {
		// Prints range from each point in a 4 by 4 block to (0,0) and to (10,10), under both
		// parity settings.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				int dist =
					HexMapUtil.range(new BoardLocation(i, j), new BoardLocation(0, 0));
				System.out.println(
					"Distance odd 0,0 and " + i + "," + j + " " + dist);
				dist =
					HexMapUtil.range(
						new BoardLocation(i, j),
						new BoardLocation(0, 0),
						false);
				System.out.println(
					"Distance even 0,0 and " + i + "," + j + " " + dist);
				dist =
					HexMapUtil.range(
						new BoardLocation(i, j),
						new BoardLocation(10, 10));
				System.out.println(
					"Distance odd 10,10 and " + i + "," + j + " " + dist);
				dist =
					HexMapUtil.range(
						new BoardLocation(i, j),
						new BoardLocation(10, 10),
						false);
				System.out.println(
					"Distance even 10,10 and " + i + "," + j + " " + dist);
			}
		}
	}

}
