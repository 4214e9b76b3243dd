/*
 * A read-only table model that lists each overlay layout on its own row, with a cell count and a
 * symbol icon. setMapOverlay runs the analysis and empties the icon cache. getValueAt then fills
 * that cache lazily with icons scaled to the current size.
 */
package pd.pfranz.map;

import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

import pd.pfranz.map.OverlayUsageSummary.CellOverlaySummary;

public class UsageSummaryTableModel extends AbstractTableModel
{
    /**
     * Reused for every overlay given to the model.
     */
    OverlayUsageSummary usageSummary = new OverlayUsageSummary();
    CellOverlaySummary[] summary;
    MapOverlay overlay;
    /**
     * Cached icons, one slot per row, each null until first drawn.
     */
    Vector images = new Vector();
    /**
     * Icon edge length in pixels.
     */
    int size = 15;

    public UsageSummaryTableModel(MapOverlay overlay)
    {
        super();

        setMapOverlay(overlay);
    }
    public UsageSummaryTableModel(MapOverlay overlay, int size)
    {
        super();

        setMapOverlay(overlay);
        // Setting the size after the analysis still works, because icons are only made when a cell
        // is read.
        this.size = size;
    }
    public void setMapOverlay(MapOverlay overlay)
    {
        this.overlay = overlay;
        if(this.overlay != null)
        {
            // Shrinking to zero and then growing refills every slot with null, which drops the old
            // overlay's icons.
            images.setSize(0);
            usageSummary.analyze(overlay);
            this.summary = usageSummary.getSummary();
            images.setSize(summary.length);
        }
        else
        {
            summary = null;
        }
        // The column count follows the overlay, so the table rebuilds its columns.
        fireTableStructureChanged();
    }
    public void setGraphicSize(int size)
    {
        this.size = size;
        if(this.overlay != null)
        {
            // Drop cached icons so they are rebuilt at the new size
            images.setSize(0);
            images.setSize(summary.length);
        }
        fireTableDataChanged();
    }
    /**
     * The column is ignored because each row holds one entry.
     */
    public CellOverlaySummary getSummaryEntry(int row, int column)
    {
        if(summary == null)
            return null;
        
        return summary[row];
    }

    public Class getColumnClass(int column)
    {
        if(column == 1)
        {
            return ImageIcon.class;
        }
        return Object.class;
    }

    public String getColumnName(int column)
    {
        if(column == 1)
        {
            return "Symbol";
        }
        return "# of Cells";
    }

    public int getColumnCount()
    {
         if(overlay == null)
             return 0;
        
         return 2;
    }

    public int getRowCount()
    {
        if(summary == null)
            return 0;

        return summary.length;
    }

    public Object getValueAt(int row, int col)
    {
        if(col == 1)
        {
            // A row with no image is never cached, so its image is looked up again on each read.
            if(images.elementAt(row) == null)
            {
                Image img = summary[row].getImage();
                if(img == null)
                    return null;
                images.setElementAt(new ImageIcon(img.getScaledInstance(size, size, Image.SCALE_DEFAULT)), row);
            }
            return images.elementAt(row);
        }
        return "" + summary[row].getNumOfType();
    }
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
    public void setValueAt(Object value, int row, int column)
    {
    }
}
