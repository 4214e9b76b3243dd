package pd.pfranz.map;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table for listing any graphic and description combination supported by MapOverlay.
 * Use the setMapOverlay() method to load the overlay into the table. 
 *
 * The first column is an ImageIcon of the overlayed graphic. The second column is
 * the description.
 */
public class LegendEntryTable extends JTable
{
    public LegendEntryTable(LegendEntryTableModel model)
    {
        super(model);
    }

    /**
     * Sets the MapOverlay object used to fill the table.
     */
    public void setMapOverlay(MapOverlay over)
    {
        ((LegendEntryTableModel)getModel()).setMapOverlay(over);
    }

    ColorCellRenderrer cellRenderer;
    /**
     * Model column 1 uses the table's default renderer; every other column goes through one shared
     * color renderer that wraps the default for column 0.
     */
    public TableCellRenderer 	getCellRenderer(int row, int column)
    {
        if (convertColumnIndexToModel(column) == 1)
            return super.getCellRenderer(row, column);
        if (cellRenderer == null)
        {  
            // Created once using the renderer for the first column that asks for it, then reused
            // for all of them.
            cellRenderer = new ColorCellRenderrer(super.getCellRenderer(row, column));
        }
        return cellRenderer;
    }

    /**
     * A cell renderer that uses the Color of the row as the cell's background
     * color.
     */
    public class ColorCellRenderrer extends JLabel implements TableCellRenderer
    {
        TableCellRenderer wrappedRenderer;

        public ColorCellRenderrer(TableCellRenderer wrapped)
        {
            wrappedRenderer = wrapped;
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, 
                                                       Object value, 
                                                       boolean isSelected, 
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int column)
        {
            // the Component returned for decoration
            Component comp = null;
            LegendEntryTableModel model = (LegendEntryTableModel)table.getModel();
            
            // The first column uses this as an icon renderer. Other columns
            // use the wrapped renderer.
            if (table.convertColumnIndexToModel(column) == 0)
            {  
                comp = this;
                // display the graphic, if any
                if (value != null)
                {
                    setIcon( (ImageIcon)value );
                    setText("");
                }
                else
                {
                    // default to a text label
                    setText("Color");
                    setIcon(null);
                }
                // decorate the renderer
                comp.setFont (table.getFont());
                // set the color from the row
                comp.setBackground(model.getLegendEntry(row).getColor());
            }
            else
            {
                comp = wrappedRenderer.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
            }
            return comp;
        }
    }

}
