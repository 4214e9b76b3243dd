package pd.pfranz.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Uses a Map to draw itself in a component.
 */
public class ColorMapComponent extends JComponent
{
    Map map;

    /** The map image used if boardAsImage is true. */
    Image mapImage;
    /**
     * Holds the map image with the overlay drawn over it; only used when useOverlayImage is true.
     */
    Image mapOverlayImage;

    /** An empty board used if there is no map set. */
    protected static Point emptyBoard = new Point(0,0);

    /** Set if the overlay image needs to be created again. */
    boolean dirtyOverlay;

    boolean useOverlayImage;

    /** If true then the Map will be drawn on a seperate image. */
    boolean boardAsImage = true;

    // the list of cached properties of the map to determine if the map image
    // needs to be recreated
    protected Color prevLine;
    protected Color prevText;
    protected int prevCellSize = -1;
    protected boolean prevDrawLabels;
    protected String prevMapClass;
    protected BoardLocation prevCornerLocation;
    protected BoardLocation prevMapSize;
    protected BoardLocation prevDimMapSize;
    protected int prevDimCellSize = -1;

    Dimension dim;

    public ColorMapComponent(Map map)
    {
        this.map = map;
    }

    /**
     * If the the map should be drawn on a seperate internal image then set this
     * to true.
     * @param set If true then the map will be drawn on a seperate image.
     */
    public void setBoardAsImage(boolean set)
    {
        boardAsImage = set;
    }
    public boolean getBoardAsImage()
    {
        return boardAsImage;
    }
        
    public void setMap(Map map)
    {
        this.map = map;
        dim = null;
        invalidate();
        repaint();
    }

    public Map getMap()
    {
        return map;
    }

    /***
     * Discards the cached map image so that it is created again on the next paint.
     */
    public void resetImage()
    {
        if (mapImage != null)
        {
            mapImage.flush();
        }
        mapImage = null;
    }

    public void setUseOverlayImage(boolean b)
    {
        // Only a switch from off to on marks the overlay dirty; switching it off leaves the cached
        // image as it is.
        if (b != useOverlayImage && b)
            dirtyOverlay = true;
        useOverlayImage = b;
    }

    /**
     * Creates a Image and draws the Map on it.
     * @return The Image created with the map painted on it.
     */
    public Image createMapImage()
    {
        if (map == null)
            return null;

        // create an image
        // get the size in pixels of the board
        Point pt = calcBoardSize();
        // createImage returns null while the component is not displayable, so getGraphics() then
        // throws.
        Image img = createImage(pt.x, pt.y);
        Graphics g = img.getGraphics();
        Rectangle bndRect = new Rectangle(0, 0, pt.x, pt.y);

        g.setColor(getBackground());
        g.fillRect(0, 0, pt.x, pt.y);
        // The overlay is turned off so the cached base image holds only the board; the overlay is
        // drawn separately on each paint or into the overlay image.
        map.setOverlayEnabled(false);
        map.draw(g, bndRect, this);

        // cache the map properties used to create the image
        prevLine = map.getLineColor();
        prevText = map.getTextColor();
        prevCellSize = map.getCellSize();
        prevDrawLabels = map.getDrawLabels();
        prevCornerLocation = map.getCornerLocation();
        prevMapSize = map.getMapSize();
        prevMapClass = map.getClass().getName();

        g.dispose();
        return img;
    }

    /**
     * Creates a Image and draws the Map and any overlay on it.
     * @return The Image created with the map painted on it.
     */
    public Image createMapOverlayImage()
    {
        if (map == null)
            return null;

        // create an image
        // get the size in pixels of the board
        Point pt = calcBoardSize();
        Image img = createImage(pt.x, pt.y);
        Graphics g = img.getGraphics();
        Rectangle bndRect = new Rectangle(0, 0, pt.x, pt.y);

        // Copies the base image, so mapImage must already be built; paintComponent always rebuilds
        // it first.
        g.drawImage(mapImage, 0, 0, null);
        map.drawOverlay(g, bndRect, this);
        g.dispose();

        dirtyOverlay = false;
        return img;
    }

    protected boolean hasMapChanged()
    {
        // Any missing snapshot counts as a change, so the first paint always builds the image.
        if (prevLine == null || prevText == null ||
            prevCornerLocation == null || prevMapSize == null ||
            prevMapClass == null)
        {
            return true;
        }

        if (!prevLine.equals(map.getLineColor()))
            return true;
        if (!prevText.equals(map.getTextColor()))
            return true;
        if (prevCellSize != map.getCellSize())
            return true;
        if (prevDrawLabels != map.getDrawLabels())
            return true;
        if (!prevCornerLocation.equals(map.getCornerLocation()))
            return true;

        if (!prevMapSize.equals(map.getMapSize()))
            return true;

        // test the class of the map
        if (!prevMapClass.equals(map.getClass().getName()))
            return true;

        return false;
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Rectangle clipRect = g.getClipBounds();

        // get the size in pixels of the board
        Point pt = calcBoardSize();
        Rectangle bndRect = new Rectangle(0, 0, pt.x, pt.y);
        // Clipping is limited to the board, so nothing is painted past its pixel size.
        clipRect = clipRect.intersection(bndRect);

        if (boardAsImage)
        {
            if (map != null)
            {
                if (mapImage == null || hasMapChanged())
                {
                    if (mapImage != null)
                        mapImage.flush();

                    mapImage = createMapImage();
                    // The overlay image was made from the old base image, so it is dropped and
                    // rebuilt.
                    mapOverlayImage = null;
                    
                }
                if (useOverlayImage)
                {
                    if (dirtyOverlay || mapOverlayImage == null)
                    {
                        mapOverlayImage = createMapOverlayImage();
                    }
                    g.drawImage(mapOverlayImage, 0, 0, null);
                }
                else
                {
                    g.drawImage(mapImage, 0, 0, null);
                    map.drawOverlay(g, clipRect, this);
                }

            }
        }
        else
        {
            if (mapImage != null)
                mapImage.flush();
            mapImage = null;
            // clear the clip area
            g.setColor(getBackground());
            g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
            if (map != null)
                map.draw(g, clipRect, this);
        }
    }
        
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    public Dimension getPreferredSize()
    {
        if (map == null)
            return new Dimension(emptyBoard.x, emptyBoard.y);
        // check if the size has changed
        if (dim != null && 
            prevDimMapSize.equals(map.getMapSize()) && 
            prevDimCellSize == map.getCellSize())
        {
            return dim;
        }
        Point pt = calcBoardSize();
        BoardLocation size = map.getMapSize();
        dim = new Dimension(pt.x,pt.y);
        // A copy is stored, so changing the map's returned location in place still counts as a
        // change.
        prevDimMapSize = new BoardLocation(size.x,size.y);
        prevDimCellSize = map.getCellSize();
        System.out.println("ColorMap map.size: "+map.getMapSize());
        System.out.println("ColorMap comp.size: "+dim);
        return dim;
    }

    public Point calcBoardSize()
    {
        if (map == null)
            return emptyBoard;
        else
            return map.getBoardSize();
    }

}
