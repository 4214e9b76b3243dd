/*
 * Map subclass in which a board location is a plain pixel point. Location, cell position and
 * centre all map coordinates one to one, and the draw, fill and mark methods do nothing. Cell size
 * is used only as the image size and the text width.
 */
package pd.pfranz.map.freeform;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.Map;

public class FreeFormMap extends Map
{
    public FreeFormMap ()
    {
        super ();
    }

    public FreeFormMap (int cellSize)
    {
        super (cellSize);
    }

    /**
     * copyDataInto carries this map's state into the fresh instance.
     */
    public Map cloneMap ()
    {
        Map newMap = new FreeFormMap ();
        copyDataInto (newMap);
        return newMap;
    }

    public void draw (Graphics gr, Rectangle boundingRect, ImageObserver imageObs)
    {

    }

    public void drawCell (Graphics gr, BoardLocation loc, short sides)
    {

    }

    public void fillCell (Graphics gr, BoardLocation loc, Color color)
    {

    }

    public Point getBoardSize ()
    {
       BoardLocation size = getMapSize();
       return new Point (size.x, size.y);
    }

    public int getMaxTextWidth ()
    {
        return getCellSize ();
    }

    public Rectangle getBoundedRect (BoardLocation loc)
    {
        return new Rectangle (loc.x, loc.y, 1, 1);
    }

    public Point getCellPosition (BoardLocation loc)
    {
        return new Point (loc.x, loc.y);
    }

    public Point getCenterOfBoardLocation (BoardLocation loc)
    {
        return new Point (loc.x, loc.y);
    }

    /**
     * Centres a cell-size square image on the point; with cell size 20 and location (100, 50) the
     * image starts at (90, 40).
     */
    public Point getImagePosition (BoardLocation loc)
    {
        return new Point (loc.x - getCellSize() / 2, loc.y - getCellSize() / 2);
    }

    public Point getImageSize ()
    {
        return new Point (getCellSize(), getCellSize());
    }

    public BoardLocation getLocation (Point pt)
    {
        return new BoardLocation (pt.x, pt.y);
    }

    public void markCell (Graphics gr, BoardLocation loc)
    {

    }

    /**
     * Euclidean distance truncated toward zero: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1
     * from the square root of 2.
     */
    public int range (BoardLocation loc1, BoardLocation loc2)
    {
        int xdiff = Math.abs(loc1.x - loc2.x);
        int ydiff = Math.abs(loc1.y - loc2.y);
        return (int)Math.sqrt(xdiff*xdiff+ydiff*ydiff);
    }
}
