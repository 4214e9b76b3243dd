/*
 * Holds the board settings that every map subclass shares and leaves the geometry, meaning cell
 * positions, sizes, ranges and drawing, to the abstract methods. drawOverlay is written only in
 * terms of those abstract methods, so each subclass gets overlay painting once it supplies
 * getBoundedRect, fillCell, getImagePosition and getImageSize. drawLine is the one place the
 * optional projection is applied. copyDataInto copies the settings field by field; the projection
 * and the overlay become objects that both maps share.
 */
package pd.pfranz.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.io.Serializable;

import pd.pfranz.projections.Projection;

/**
 * The board geometry and drawing settings shared by the hex, square and free-form maps. Board
 * coordinates are 1-based; cornerLocation is the first cell drawn.
 */
public abstract class Map implements Serializable
{
    /**
     * Also sets the label size: getTextSize is half of this, so the default 20 gives 10.
     */
    protected int cellSize = 20;
    protected BoardLocation cornerLocation = new BoardLocation(1, 1);
    protected boolean oddTop;
    /**
     * Stays at 0 by 0 until a size is set.
     */
    protected BoardLocation mapSize = new BoardLocation(0, 0);
    /** Lines are drawn through it when set. */
    protected Projection projection;
    protected Color line = Color.black;
    protected Color textColor = Color.black;
    protected boolean drawLabels = false;
    protected boolean drawLines = true;
    protected boolean overlayEnabled = true;
    /**
     * While null, drawOverlay paints nothing.
     */
    protected MapOverlay mapOverlay;

    public Map()
    {
    }

    public Map(int cellSize)
    {
        this.cellSize = cellSize;
    }

    public int getCellSize()
    {
        return cellSize;
    }

    public void setCellSize(int cellSize)
    {
        this.cellSize = cellSize;
    }

    public boolean getOddTop()
    {
        return oddTop;
    }

    public void setOddTop(boolean oddTop)
    {
        this.oddTop = oddTop;
    }

    public BoardLocation getMapSize()
    {
        return mapSize;
    }

    public void setMapSize(BoardLocation mapSize)
    {
        this.mapSize = mapSize;
    }

    public BoardLocation getCornerLocation()
    {
        return cornerLocation;
    }

    public void setCornerLocation(BoardLocation cornerLocation)
    {
        this.cornerLocation = cornerLocation;
    }

    public Color getLineColor()
    {
        return line;
    }

    public void setLineColor(Color line)
    {
        this.line = line;
    }

    public Color getTextColor()
    {
        return textColor;
    }

    public void setTextColor(Color textColor)
    {
        this.textColor = textColor;
    }

    public int getTextSize()
    {
        // Integer division rounds down, so a cell size of 15 gives a text size of 7.
        return cellSize / 2;
    }

    public boolean getDrawLabels()
    {
        return drawLabels;
    }

    public void setDrawLabels(boolean drawLabels)
    {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLines()
    {
        return drawLines;
    }

    public boolean isOverlayEnabled()
    {
        return overlayEnabled;
    }

    public void setOverlayEnabled(boolean overlayEnabled)
    {
        this.overlayEnabled = overlayEnabled;
    }

    public void setMapOverlay(MapOverlay mapOverlay)
    {
        this.mapOverlay = mapOverlay;
    }

    public void setProjection(Projection projection)
    {
        this.projection = projection;
    }

    /**
     * Draws a board line, through the projection when one is set.
     */
    public void drawLine(Graphics gr, int x1, int y1, int x2, int y2)
    {
        if (projection != null)
        {
            // Only the two endpoints are projected, and a straight line joins them, so a
            // projection that curves lines shows each line as the chord between its ends.
            Point from = projection.convert(x1, y1, 0);
            Point to = projection.convert(x2, y2, 0);
            gr.drawLine(from.x, from.y, to.x, to.y);
        }
        else
        {
            gr.drawLine(x1, y1, x2, y2);
        }
    }

    /**
     * Paints each overlay cell that touches rect: its colour filled, then its image scaled to
     * getImageSize() at getImagePosition().
     */
    public void drawOverlay(Graphics gr, Rectangle rect, ImageObserver imageObs)
    {
        if (mapOverlay == null)
            return;
        MapOverlay.CellOverlay[] cells = mapOverlay.getCellOverlays();
        // Fetched once because every image in the overlay is drawn at the same size.
        Point size = getImageSize();
        for (int i = 0; i < cells.length; i++)
        {
            BoardLocation loc = cells[i].getLocation();
            // A null rect paints every cell; otherwise a cell is skipped when its bounding
            // rectangle misses the area being repainted.
            if (rect != null && !rect.intersects(getBoundedRect(loc)))
                continue;
            // The fill comes first so that the image is drawn on top of it.
            if (cells[i].getColor() != null)
                fillCell(gr, loc, cells[i].getColor());
            Image img = cells[i].getImage();
            if (img != null)
            {
                Point pos = getImagePosition(loc);
                gr.drawImage(img, pos.x, pos.y, size.x, size.y, imageObs);
            }
        }
    }

    /**
     * Copies every setting into another map.
     */
    public void copyDataInto(Map other)
    {
        other.cellSize = cellSize;
        // New BoardLocation objects are built here, but projection and mapOverlay are assigned by
        // reference, so both maps keep using the same projection and overlay.
        other.cornerLocation = new BoardLocation(cornerLocation);
        other.oddTop = oddTop;
        other.mapSize = new BoardLocation(mapSize);
        other.projection = projection;
        other.line = line;
        other.textColor = textColor;
        other.drawLabels = drawLabels;
        other.drawLines = drawLines;
        other.overlayEnabled = overlayEnabled;
        other.mapOverlay = mapOverlay;
    }

    /**
     * Reads a cell label as draw() writes it: column then row in two equal halves, so "0312" is
     * column 3, row 12. Returns null when it cannot.
     */
    public BoardLocation convertStringToBoardLocation(String str)
    {
        // Odd lengths are rejected because the two halves must be equal. For example, "312" gives
        // null, and "123456" gives column 123, row 456.
        if (str == null || str.length() == 0 || str.length() % 2 != 0)
            return null;
        int half = str.length() / 2;
        try
        {
            return new BoardLocation(Integer.parseInt(str.substring(0, half)),
                                     Integer.parseInt(str.substring(half)));
        }
        catch (NumberFormatException e)
        {
            // Any half that Integer.parseInt rejects, such as "ab12", yields null instead of an
            // exception.
            return null;
        }
    }

    public abstract Map cloneMap();

    public abstract int range(BoardLocation from, BoardLocation to);

    public abstract BoardLocation getLocation(Point pt);

    public abstract Point getCenterOfBoardLocation(BoardLocation loc);

    /**
     * drawOverlay places each overlay image at this point.
     */
    public abstract Point getImagePosition(BoardLocation loc);

    /**
     * drawOverlay uses this as the width (x) and height (y) of every overlay image.
     */
    public abstract Point getImageSize();

    public abstract int getMaxTextWidth();

    public abstract Point getCellPosition(BoardLocation loc);

    public abstract Point getBoardSize();

    public abstract void markCell(Graphics gr, BoardLocation loc);

    public abstract void drawCell(Graphics gr, BoardLocation loc, short sides);

    /**
     * drawOverlay calls this for each overlay cell that has a colour.
     */
    public abstract void fillCell(Graphics gr, BoardLocation loc, Color color);

    /**
     * drawOverlay tests this rectangle against the repaint area to decide which cells to draw.
     */
    public abstract Rectangle getBoundedRect(BoardLocation loc);

    public abstract void draw(Graphics gr, Rectangle rect, ImageObserver imageObs);
}
