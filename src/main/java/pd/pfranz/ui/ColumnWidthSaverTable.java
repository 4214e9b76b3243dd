/*
 * JTable that records one width per column and puts those widths back on its columns. An inner
 * mouse listener on the header records every column's current width when a mouse button is
 * released, which catches resizes made by dragging. tableChanged reapplies the recorded widths
 * after each model change so they survive the column rebuild, and callers can also read or replace
 * the recorded widths.
 */
package pd.pfranz.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTable which automatically saves and restores column widths
 * 
 */
public class ColumnWidthSaverTable extends JTable
{
    ColumnWidthSaver saver;

    public ColumnWidthSaverTable(TableModel dm, int[] columnWidths)
    {
        super(dm);

        saver = new ColumnWidthSaver(columnWidths);
        getTableHeader().addMouseListener(saver);
        saver.restoreWidths();
    }

    public void tableChanged(TableModelEvent e)
    {
        super.tableChanged(e);

        restoreWidths();
    }

    public void saveWidths()
    {
        saver.saveWidths();
    }

    public void restoreWidths()
    {
		// The null check is needed because the JTable constructor can call tableChanged before
		// saver is assigned.
		if (saver != null) saver.restoreWidths();
    }

    public void setColumnWidths(int[] columnWidths)
    {
        if (saver == null) return;

        saver.setColumnWidths(columnWidths);
    }

    public int[] getColumnWidths()
    {
        if (saver == null) return null;

        return saver.getColumnWidths();
    }

    class ColumnWidthSaver extends MouseAdapter
    {
        int[] columnWidths;

        public ColumnWidthSaver(int[] columnWidths)
        {
            this.columnWidths = columnWidths;
        }

        public ColumnWidthSaver()
        {}

        public void mouseReleased(MouseEvent e)
        {
            saveWidths();
        }

        public void saveWidths()
        {
            TableColumn col;

            TableColumnModel colModel = ColumnWidthSaverTable.this.getColumnModel();
            // A fresh array replaces the old one, so an array passed in by a caller is no longer
            // written to.
            this.columnWidths = new int[colModel.getColumnCount()];
            for (int i = 0; i < colModel.getColumnCount(); i++)
            {
                col = colModel.getColumn(i);

                columnWidths[i] = col.getWidth();

                col = null;
            }
        }

        public void restoreWidths()
        {
            TableColumn col;
            TableColumnModel colModel;

            if (columnWidths == null) return;

            colModel = ColumnWidthSaverTable.this.getColumnModel();
            for (int i = 0; i < colModel.getColumnCount(); i++)
            {
                col = colModel.getColumn(i);

                // Only the first columnWidths.length columns are set; with widths {100, 50} and
                // three columns, the third keeps its current width.
                if (i < columnWidths.length)
                {
                    col.setPreferredWidth(columnWidths[i]);
                    col.setWidth(columnWidths[i]);
                }
                col = null;
            }
            colModel = null;
        }

        public void setColumnWidths(int[] widths)
        {
            // The caller's array itself is kept, not a copy, and applied at once.
            this.columnWidths = widths;
            restoreWidths();
        }

        public int[] getColumnWidths()
        {
            return columnWidths;
        }
    }

}
