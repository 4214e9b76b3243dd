/*
 * Builds a hex map image from command-line arguments, optionally draws counter images on it, and
 * writes it as JPEG or GIF depending on the output extension. main calls getImage, which builds
 * the board through getMap(columns, rows) and paints it. It then calls loadCountersFile, which
 * reads that same board through the static field, and finally saveImageFile. In the counters file,
 * "image name=file" lines register pictures and "counter name=positionFacing" lines draw a
 * registered picture, rotated, at a cell. An image line must come before the counter lines that
 * use it.
 */
package pd.pfranz.map.hex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import pd.adoppelt.GIFEncoder;
import pd.pfranz.map.BoardLocation;
import pd.pfranz.map.Map;
import pd.pfranz.ui.RotateImage;
import pd.pfranz.util.HexMapUtil;
import pd.pfranz.util.JPEGEncoder;

/**
 * Command-line tool: args are columns, rows, output file and an optional counters file; the output
 * is a hex map image with counters drawn on it.
 */
public class CreateMapFile
{
    /**
     * Set by getMap(columns, rows); loadCountersFile reads it through getMap(), so the board must
     * be built first.
     */
    static Map map;

    public static void main(String[] args)
    {
        try
        {
            BufferedImage img = getImage(Integer.valueOf(args[0]).intValue(), Integer.valueOf(args[1]).intValue());
            // optional fourth argument: counters file drawn onto the map
            if (args.length > 3)
            {
                loadCountersFile(img, args[3]);
            }      
            saveImageFile(img, args[2]);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }    
    
    protected static void loadCountersFile(BufferedImage img, String filename)
    {
        DataInputStream data = null;
        HashMap images = new HashMap();
        // This local shadows the static field but holds the same board that getMap(columns, rows)
        // stored.
        Map map = getMap();
        Point imageSize = map.getImageSize();
        Graphics g = img.getGraphics();
        JPanel panel = new JPanel();
    
        try
        {
            data = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));
            
            String line;
            while ((line = data.readLine()) != null)
            {
                if (line.startsWith("image "))
                {
                    line = line.substring(6);
                    // parse image line here
                    int index = line.indexOf('=');
                    // index > 0 requires a non-empty name before '='; an image whose file is
                    // missing is not registered, so counters naming it are silently skipped.
                    if (index > 0)
                    {
                        String counter = line.substring(0, index).trim();
                        String file = line.substring(index + 1).trim();
                        Image counterImage = loadImage(file);
                        // A later image line with the same name replaces the earlier picture.
                        if (counterImage != null)
                            images.put(counter, counterImage);
                    }
                }
                else if (line.startsWith("counter "))
                {
                    line = line.substring(8);
                    // parse counter here
                    int index = line.indexOf('=');
                    if (index > 0)
                    {
                        String counter = line.substring(0, index).trim();
                        String position = line.substring(index + 1).trim();
                        // The last character of the position is the facing letter, and the rest is
                        // the cell text given to convertStringToBoardLocation; a cell that does
                        // not convert is skipped.
                        String facing   = position.substring(position.length() - 1);
                        BoardLocation loc = map.convertStringToBoardLocation(position.substring(0, position.length() - 1));
                        Image counterImage = (Image)images.get(counter);
                        if (loc != null && counterImage != null)
                        {
                            // "A" gives facing 0, "B" gives 1, and so on through "F".
                            Image rotImage = rotateImage(counterImage, "ABCDEF".indexOf(facing), panel);
                            Point pt = map.getImagePosition(loc);
                            // The rotated picture is scaled to the map's image size at the cell's
                            // image position, whatever its own size.
                            g.drawImage(rotImage, pt.x, pt.y, imageSize.x, imageSize.y, panel);
                        }
                    }
                }
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        finally
        {
            // Closes the stream after normal end or a read error; a failure while closing is
            // ignored.
            if (data != null)
            {
                try
                {
                    data.close();
                }
                catch (IOException dummy)
                {
                }
            }
        }

    }

    /**
     * Returns null for a missing file so the caller can skip it; otherwise it blocks on a
     * MediaTracker until the image has loaded, and an interrupt returns the image as far as it
     * got.
     */
    protected static Image loadImage(String filename)
    {
        File file = new File(filename);
        if (!file.exists())
            return null;
        
        ImageIcon icon = new ImageIcon(filename, filename);
        Image img = icon.getImage();
        MediaTracker mt = new MediaTracker(new JPanel());
        try
        {
            mt.addImage(img, 0);
            mt.waitForAll();
        }
        catch (InterruptedException ie)
        {
        }
        mt.removeImage(img, 0);
        return img;
    }

    protected static Image rotateImage(Image img, int facing, ImageObserver obs)
    {
        RotateImage rot = new RotateImage(img, Color.WHITE, obs);
        rot.setRotateAngle((int)getRotateAngleBasedOnFacing(facing));
        rot.setCenterCrop(true);
        rot.setTransparentBackground(true);
        // Rotates onto a 400 by 400 canvas with a transparent background and centre cropping; the
        // caller scales the result to cell size when drawing.
        Image newImage = rot.createNewImage(400, 400);
        rot = null;
        return newImage;
    }

    /**
     * Reduces facing below NUM_OF_FACINGS by repeated subtraction, then multiplies it by the
     * integer step 360 / NUM_OF_FACINGS; facing NUM_OF_FACINGS + 1 therefore gives one step.
     */
    public static double getRotateAngleBasedOnFacing(int facing)
    {
        int numFacings           = HexMapUtil.NUM_OF_FACINGS;
        int facingAngleMultipler = 360 / numFacings;

        while (facing >= numFacings)
        {
            facing -= numFacings;
        }
        return facingAngleMultipler * facing;
    }

    protected static void saveImageFile(BufferedImage img, String filename)
    {
        try
        {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filename));
            // The extension check is case-sensitive; any other extension writes nothing, leaving
            // the empty file FileOutputStream created.
            if (filename.endsWith(".jpg") || filename.endsWith(".jpeg"))
            {
                JPEGEncoder encoder = new JPEGEncoder(img);
                encoder.writeFile(out, 1f);
            }
            else if (filename.endsWith(".gif"))
            {
                // A GIF encoding failure is caught here, so the stream below is still flushed and
                // closed.
                try
                {
                    GIFEncoder encoder = new GIFEncoder(img);
                    encoder.Write(out);
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }
        
            out.flush();
            out.close();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    protected static BufferedImage getImage(int columns, int rows)
        throws IOException
    {
        // Also stores the board in the static field, which loadCountersFile later reads.
        Map map = getMap(columns, rows);

        Point size = map.getBoardSize();
        // The image takes the board's pixel size from getBoardSize and has no alpha channel.
        BufferedImage img = new BufferedImage(size.x, size.y, BufferedImage.TYPE_INT_RGB);

        drawMap(img.getGraphics(), map);

        return img;
    }

    protected static Map getMap()
    {
        return map;
    }
    
    protected static Map getMap(int columns, int rows)
    {
        // Cell size 28, black lines and labels are fixed for generated files; columns and rows
        // come from the command line.
        map = new HexMap();
        map.setMapSize(new BoardLocation(columns, rows));
        map.setDrawLabels(true);
        map.setCellSize(28);
        map.setLineColor(Color.BLACK);
        return map;
    }
    protected static Color getBoardColor()
    {
        return Color.WHITE;
    }

    protected static void drawMap(Graphics g, Map map)
    {
        Point pt = map.getBoardSize();
        Rectangle bndRect = new Rectangle(0, 0, pt.x, pt.y);

        // The background is filled before the map draws its lines and labels over it.
        g.setColor(getBoardColor());
        g.fillRect(0, 0, pt.x, pt.y);

        map.draw(g, bndRect, null);

        bndRect = null;
    }
}
