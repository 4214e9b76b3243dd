/*
 * Shows the usage summary with one row per color, where each counter in the group takes two
 * adjacent columns: its count, then its symbol. It reuses the base model's analysis and replaces
 * the icon cache with one ImageIcon array per color row.
 */
package pd.pfranz.map;

import java.awt.Image;

import javax.swing.ImageIcon;

import pd.pfranz.map.OverlayUsageSummary.CellOverlaySummary;

public class UsageSummaryByColorTableModel extends UsageSummaryTableModel
{
    /**
     * Each entry spans two columns, so column 3 maps to entry 1; columns past a shorter group's
     * end give null.
     */
    public CellOverlaySummary getSummaryEntry(int row, int column)
    {
        if(summary == null)
            return null;

        CellOverlaySummary[] summary = (CellOverlaySummary[])usageSummary.getSummaryByColor().get(row);
        column = column / 2;
        if(column >= summary.length)
            return null;


        return summary[column];
    }
    
    /**
     * The base call analyzes the overlay and sizes the cache for the flat list; here it is resized
     * to one empty array per color row, as wide as the widest group. The base constructor's call
     * also reaches this override.
     */
    public void setMapOverlay(MapOverlay overlay)
    {
        super.setMapOverlay(overlay);

        if(this.overlay != null)
        {
            images.setSize(usageSummary.getSummaryByColor().size());
            for(int i = 0; i < images.size(); i++)
            {
                images.setElementAt(new ImageIcon[usageSummary.getColorWidth()], i);
            }
        }

    }
    /**
     * Replaces every row array, so icons are rebuilt at the new size.
     */
    public void setGraphicSize(int size)
    {
        super.setGraphicSize(size);

        if(this.overlay != null)
        {
            images.setSize(usageSummary.getSummaryByColor().size());
            for(int i = 0; i < images.size(); i++)
                images.setElementAt(new ImageIcon[usageSummary.getColorWidth()], i);
            
        }

    }
    public UsageSummaryByColorTableModel(MapOverlay overlay)
    {
        super(overlay);
    }

    public Class getColumnClass(int column)
    {
        if((column & 1) == 1)
        {
            return ImageIcon.class;
        }
        return Object.class;
    }

    public String getColumnName(int column)
    {
        if((column & 1) == 1)
        {
            return "Symbol";
        }
        return "# of Cells";
    }

    public int getColumnCount()
    {
         if(overlay == null)
             return 0;
        
         // Two columns per entry of the widest group; rows of shorter groups leave trailing cells
         // empty.
         return usageSummary.getColorWidth() * 2;
    }

    public int getRowCount()
    {
        if(summary == null)
            return 0;

        return usageSummary.getSummaryByColor().size();
    }

    public Object getValueAt(int row, int col)
    {
        CellOverlaySummary[] summary = (CellOverlaySummary[])usageSummary.getSummaryByColor().get(row);
        int column = col / 2;
        if(column >= summary.length)
            return null;

        if((col & 1) == 1)
        {
            // An icon is scaled and cached the first time it is asked for; an entry with no image
            // gives null.
            ImageIcon[] imgs = (ImageIcon[])images.elementAt(row);
            if(imgs[column] == null)
            {
                Image img = summary[column].getImage();
                if(img == null)
                    return null;
                imgs[column] = new ImageIcon(img.getScaledInstance(size, size, Image.SCALE_DEFAULT));
            }
            return imgs[column];
        }
        return "" + summary[column].getNumOfType();
    }

    
}
