/*
 * A JTable for the usage summary models that draws each symbol cell over the color of its entry.
 * View columns are mapped to model indexes, so the odd model columns (the symbols) go to one
 * shared renderer that wraps the table's own renderer, while count columns keep the default.
 */
package pd.pfranz.map;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class UsageSummaryTable extends JTable
{
    ColorCellRenderrer cellRenderer;

    public UsageSummaryTable(UsageSummaryTableModel model)
    {
        super(model);
    }

    /**
     * The model reruns the analysis and fires a structure change, so the table rebuilds its
     * columns.
     */
    public void setMapOverlay(MapOverlay overlay)
    {
        ((UsageSummaryTableModel)getModel()).setMapOverlay(overlay);
    }

    /**
     * Even model columns use the default renderer; odd ones, the symbol columns, share one
     * renderer that is made on first use.
     */
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        // The view index is converted because view and model order differ once columns are moved.
        if((convertColumnIndexToModel(column) % 2) == 0)
            return super.getCellRenderer(row, column);
        else
        {
            if(cellRenderer == null)
            {
                cellRenderer = new ColorCellRenderrer(super.getCellRenderer(row, column));
            }

            return cellRenderer;
        }
    }
    /**
     * Draws symbol columns with itself and passes any other column to the wrapped renderer.
     */
    public class ColorCellRenderrer extends JLabel implements TableCellRenderer
    {
        TableCellRenderer wrappedRenderer;
        public ColorCellRenderrer(TableCellRenderer wrappedRenderer)
        {
            super();
            this.wrappedRenderer = wrappedRenderer;
            // A JLabel paints its background only when it is opaque, and the entry color depends
            // on that.
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            UsageSummaryTableModel model = (UsageSummaryTableModel)table.getModel();
            Component comp; 
            int modelColumn = table.convertColumnIndexToModel(column);
            if((modelColumn & 1) == 1)
            {
                comp = this;
                // An icon is shown with no text; an entry without an image shows the word Color
                // over its color.
                if(value != null)
                {
                    ImageIcon icon = (ImageIcon)value;
                    setIcon(icon);
                    setText("");
                }
                else
                {
                    setText("Color");
                    setIcon(null);
                }
                comp.setFont(table.getFont());
                // A cell with no entry, such as one past the end of a short color group, is drawn
                // blank on white.
                if(model.getSummaryEntry(row, modelColumn) != null)
                    comp.setBackground(model.getSummaryEntry(row, modelColumn).getColor());
                else
                {
                    setText("");
                    comp.setBackground(Color.white);
                }
            }
            else
                comp = wrappedRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            return comp;
        }
    }
}
