package pd.pfranz.map;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.Objects;
import java.util.Vector;

import pd.pfranz.ui.Base64EncodedImage;
import pd.pfranz.ui.Base64SerializableImage;
import pd.pfranz.ui.SerializableImage;

/**
 * The colours and images laid over the cells of a map, with a legend describing them.
 */
public class MapOverlay implements Serializable
{
    static final long serialVersionUID = 1906734560276163745L;

    BoardLocation mapSize = new BoardLocation(0, 0);
    /** SerializableImages, numbered from 0 in the order they were read. */
    Vector images = new Vector();
    Vector legend = new Vector();
    Vector cells = new Vector();

    public BoardLocation getMapSize()
    {
        return mapSize;
    }

    public CellOverlay[] getCellOverlays()
    {
        CellOverlay[] result = new CellOverlay[cells.size()];
        cells.copyInto(result);
        return result;
    }

    public int getNumOfLegendEntries()
    {
        return legend.size();
    }

    public LegendEntry getLegendEntry(int index)
    {
        return (LegendEntry)legend.elementAt(index);
    }

    public void addLegendEntry(String desc, Color color, SerializableImage image)
    {
        legend.addElement(new LegendEntry(desc, color, image));
    }

    /**
     * @param imageIndex an image this overlay holds, -1 for none
     */
    public void addLegendEntry(String desc, Color color, int imageIndex)
    {
        addLegendEntry(desc, color, getSerializableImage(imageIndex));
    }

    public void removeLegendEntry(int index)
    {
        legend.removeElementAt(index);
    }

    protected SerializableImage getSerializableImage(int index)
    {
        if (index < 0)
            return null;
        return (SerializableImage)images.elementAt(index);
    }

    /**
     * Reads the overlay file from the applet's code base, one entry a line; blank lines and lines
     * starting with '#' are skipped:
     * <pre>
     * size=COLUMNS,ROWS
     * image=BASE64                      (a GIF, PNG or JPEG file)
     * legend=COLOR,IMAGE,DESCRIPTION
     * cell=COLUMN,ROW,COLOR,IMAGE
     * </pre>
     * COLOR is six hex digits RRGGBB or empty for none, IMAGE an image number or empty for none.
     * Entries are added as they are read, so a failed load keeps what it read before the failure.
     */
    public void loadMapOverlay(Applet applet, String filename) throws IOException
    {
        URL url = new URL(applet.getCodeBase(), filename);
        BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                int index = line.indexOf('=');
                if (line.length() == 0 || line.startsWith("#") || index < 0)
                    continue;
                String key = line.substring(0, index);
                String value = line.substring(index + 1);
                if (key.equals("size"))
                {
                    mapSize = parseLocation(value.split(","));
                }
                else if (key.equals("image"))
                {
                    images.addElement(new Base64SerializableImage(new Base64EncodedImage(value), null));
                }
                else if (key.equals("legend"))
                {
                    String[] parts = value.split(",", 3);
                    addLegendEntry(parts[2], parseColor(parts[0]), parseImage(parts[1]));
                }
                else if (key.equals("cell"))
                {
                    String[] parts = value.split(",", -1);
                    cells.addElement(new CellOverlay(parseLocation(parts), parseColor(parts[2]), getSerializableImage(parseImage(parts[3]))));
                }
            }
        }
        finally
        {
            reader.close();
        }
    }

    /** COLUMN and ROW from the first two parts. */
    static BoardLocation parseLocation(String[] parts)
    {
        return new BoardLocation(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
    }

    static Color parseColor(String str)
    {
        str = str.trim();
        if (str.length() == 0)
            return null;
        return new Color(Integer.parseInt(str, 16));
    }

    static int parseImage(String str)
    {
        str = str.trim();
        if (str.length() == 0)
            return -1;
        return Integer.parseInt(str);
    }

    static Image getImage(SerializableImage image)
    {
        if (image == null)
            return null;
        return image.getImage();
    }

    /**
     * The colour and image laid over one cell.
     */
    public static class CellOverlay implements Serializable, Cloneable
    {
        static final long serialVersionUID = -3093402478264573329L;

        BoardLocation location;
        Color color;
        SerializableImage image;

        public CellOverlay(BoardLocation location, Color color, SerializableImage image)
        {
            this.location = location;
            this.color = color;
            this.image = image;
        }

        public Object clone()
        {
            return new CellOverlay(new BoardLocation(location), color, image);
        }

        /**
         * True when both have the same colour and the same image.
         */
        public boolean sameLayout(CellOverlay other)
        {
            return Objects.equals(color, other.color) && Objects.equals(image, other.image);
        }

        public BoardLocation getLocation()
        {
            return location;
        }

        public Color getColor()
        {
            return color;
        }

        public Image getImage()
        {
            return MapOverlay.getImage(image);
        }
    }

    /**
     * A colour and image with the description of what they mean.
     */
    public static class LegendEntry implements Serializable
    {
        static final long serialVersionUID = 4650255834927720148L;

        String description;
        Color color;
        SerializableImage image;

        public LegendEntry(String description, Color color, SerializableImage image)
        {
            this.description = description;
            this.color = color;
            this.image = image;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public Color getColor()
        {
            return color;
        }

        public Image getImage()
        {
            return MapOverlay.getImage(image);
        }
    }
}
