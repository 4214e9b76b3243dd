/*
 * Presents a MapOverlay's legend entries as a two-column Swing table: column 0 holds a scaled icon
 * of each entry's image, and column 1 holds its editable description. All entry data is read from
 * and written to the overlay. The model itself keeps only a per-row cache of scaled icons, whose
 * length follows the entry count. Each change updates the overlay first, then resizes the cache,
 * then fires the matching table event so listeners see consistent row counts.
 */
package pd.pfranz.map;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

import pd.pfranz.ui.SerializableImage;

/**
 * The table model used by LegendEntryTable.
 */
public class LegendEntryTableModel extends AbstractTableModel
{
    /** The overlay from which all the information is loaded. */
    MapOverlay overlay;
    /** Stores the list of ImageIcons in column 0. */
    Vector images = new Vector();
    /** The size of each Entry's icon. */
    int size = 15;

    public LegendEntryTableModel(MapOverlay overlay)
    {
        setMapOverlay(overlay);
    }

    public LegendEntryTableModel(MapOverlay overlay, int size)
    {
        setMapOverlay(overlay);
        // Assigned after setMapOverlay has emptied the icon cache, so no icon is ever built at the
        // default size of 15.
        this.size = size;
     }

    /** Sets the MapOverlay object used to fill the table. */
    public void setMapOverlay(MapOverlay over)
    {
        overlay = over;
        if (overlay != null)
        {
            // Shrinking to zero and regrowing leaves one null slot per entry, so every icon is
            // rebuilt lazily; for example, three entries give three nulls.
            images.setSize(0);
            images.setSize(overlay.getNumOfLegendEntries());
        }
        fireTableDataChanged();
    }

    public void setGraphicSize(int size)
    {
        this.size = size;
        if (overlay != null)
        {
            images.setSize(0);
            images.setSize(overlay.getNumOfLegendEntries());
        }
        fireTableDataChanged();
    }

    public void addLegendEntry(String desc, Color color, SerializableImage image)
    {
        if (overlay == null)
            return;
        overlay.addLegendEntry(desc, color, image);
        // Adds one null slot so the cache keeps pace with the overlay; the fired insert treats the
        // new entry as the last row.
        images.setSize(overlay.getNumOfLegendEntries());
        fireTableRowsInserted(
            overlay.getNumOfLegendEntries()-1, 
            overlay.getNumOfLegendEntries()-1);
    }

    public void addLegendEntry(String desc, Color color, int imageIndex)
    {
        if (overlay == null)
            return;
        overlay.addLegendEntry(desc, color, imageIndex);
        images.setSize(overlay.getNumOfLegendEntries());
        fireTableRowsInserted(
            overlay.getNumOfLegendEntries()-1, 
            overlay.getNumOfLegendEntries()-1);
    }

    public void removeLegendEntry(int index)
    {
        if (overlay == null)
            return;
        overlay.removeLegendEntry(index);
        // Removes the cache slot at the same index so later icons stay aligned with their rows.
        images.removeElementAt(index);
        fireTableRowsDeleted(index, index);
    }

    public MapOverlay.LegendEntry getLegendEntry(int index)
    {
        if (overlay == null)
            return null;
        return overlay.getLegendEntry(index);
    }

    public Class getColumnClass(int column)
    {
        if (column == 0)
            return ImageIcon.class;
        else
            return Object.class;
    }

    public String getColumnName(int column)
    {
        if (column == 0)
            return("Symbol");
        else
            return("Description");
    }

    public int getColumnCount()
    {
        // Without an overlay the table has no columns and no rows.
        if (overlay == null)
            return 0;
        else
            return 2;
    }

    public int getRowCount()
    {
        if (overlay == null)
            return 0;
        else
            return overlay.getNumOfLegendEntries();
    }

    public Object getValueAt(int row, int col)
    {
        if (col == 0)
        {
            Image img = overlay.getLegendEntry(row).getImage();
            // A null image leaves the cell empty, and LegendEntryTable then shows the text "Color"
            // on the entry's color.
            if (img == null)
                return null;
            if (images.elementAt(row) == null)
            {
                // Scales to a size-by-size square whatever the source's aspect ratio, and caches
                // the result so scaling happens once per row.
                images.setElementAt(new ImageIcon(img.getScaledInstance(size, size, Image.SCALE_DEFAULT)), row);
            }
            return images.elementAt(row);
        }
        else
            return overlay.getLegendEntry(row).getDescription();
    }

    /** Returns true for columns other than column 0. */
    public boolean isCellEditable(int row, int col)
    {
        if (col == 0)
            return false;
        else
            return true;
    }

    public void setValueAt(Object obj, int row, int col)
    {
        // Only descriptions are written back; column 0 is never editable.
        if (col == 1)
            overlay.getLegendEntry(row).setDescription((String)obj);
    }
}
