/*
 * A JTable over a FormTableModel that adds keyboard editing and line-based styling. Releasing an
 * arrow or page key starts editing the selected cell and selects its text. Every cell is drawn by
 * one renderer that wraps the default one and reads the model's Form to invert colours and set
 * alignment line by line.
 */
package pd.pfranz.form;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import pd.pfranz.ui.ColumnWidthSaverTable;

/**
 * 
 * FormTable adds a little functionality to a ColumnWidthSaverTable.
 */

public class FormTable extends ColumnWidthSaverTable
{
    int totalPowerUsedRow;
    /**
     * These are JLabel alignment constants. nameAlignment applies to column 0 and valueAlignment
     * to every turn column, before any per-line override.
     */
    int nameAlignment;
    int valueAlignment;
    
    TPUCellRenderrer cellRenderer;
    public FormTable(FormTableModel dm, int[] columnWidths)
    {
	this(dm, columnWidths, JLabel.LEFT, JLabel.LEFT);
    } // end of FormTable constructor
    public FormTable(FormTableModel dm, int[] columnWidths, int nameAlignment, int valueAlignment)
    {
	super(dm, columnWidths);
	this.nameAlignment = nameAlignment;
	this.valueAlignment = valueAlignment;
	totalPowerUsedRow = -1;
	setCellEditor();
    } // end of FormTable

    public void setCellEditor()
    {
	addKeyListener(new FieldSelect());
    } // end of setCellEditor
    
    
    class FieldSelect extends KeyAdapter
    {
	/**
	 * This runs on release, after the key press has moved the selection. If the cell can't be
	 * edited, no editor starts, getEditorComponent returns null and nothing is selected. An editor
	 * that is not a JTextField would fail the cast.
	 */
	public void keyReleased(KeyEvent keyEvent)
	{
	    if ((keyEvent.getKeyCode() == KeyEvent.VK_UP)  ||
		(keyEvent.getKeyCode() == KeyEvent.VK_DOWN) ||
		(keyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP) ||
		(keyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN))
	    {
		editCellAt(getSelectedRow(), getSelectedColumn());
		JTextField jt = (JTextField)getEditorComponent();
		if (jt != null)
		    jt.selectAll();
	    }
	} // end of keyReleased
    } // end of inner class FieldSelect
    
    public TableCellRenderer getCellRenderer(int row, int column)
    {
	// The renderer is built once, wrapping the renderer super gives for the first cell asked for.
	// After that it is returned for every row and column.
	if (cellRenderer == null)
	    cellRenderer = new TPUCellRenderrer(super.getCellRenderer(row, column));
	return cellRenderer;
    } // end of getCellRenderer 

    public class TPUCellRenderrer extends JLabel 
	                          implements TableCellRenderer
    {
	TableCellRenderer wrappedRenderer;

	public TPUCellRenderrer(TableCellRenderer wrappedRenderer)
	{
	    this.wrappedRenderer = wrappedRenderer;
	    setOpaque(true);
	} // end of TPUCellRenderer

	public Component getTableCellRendererComponent(JTable table, Object value,
						       boolean isSelected, boolean hasFocus,
						       int row, int column) 
	{
	    FormTableModel formModel = (FormTableModel)getModel();
	    Form form = formModel.getForm();
	    Component comp = wrappedRenderer.getTableCellRendererComponent(table, value, isSelected,
									   hasFocus, row, column);
	    // Inverse lines are drawn with this label instead of the wrapped component, so value must
	    // be non-null here. Colours are swapped unless the cell has focus.
	    if ((form != null) && (form.getLine(row).isInverse())) {
		comp = this;
		setText(value.toString());
		comp.setFont(table.getFont());
		if (!hasFocus) {
		    comp.setForeground(table.getBackground());
		    comp.setBackground(table.getForeground());
		} else {
		    comp.setForeground(table.getForeground());
		    comp.setBackground(table.getBackground());
		}
	    }
	    // Centered lines override the column alignment. Opposite lines swap LEFT and RIGHT but
	    // leave CENTER as it is, so a value column set to LEFT shows RIGHT. Any failure, such as a
	    // component that is not a JLabel, leaves the alignment unchanged.
	    try {
		int align;
		if (column == 0)
		    {
			align = nameAlignment;
		    } else {
			align = valueAlignment;
		    }
		// find out if the row is centered
		if (form != null) {
		    if (form.getLine(row).isCentered())
			align = CENTER;
		    else if (form.getLine(row).isOpposite()) {
			// switch alignment
			if (align == LEFT) {
			    align = RIGHT;
			} else if (align == RIGHT) {
			    align = LEFT;
			}
		    }
		}
		((JLabel)comp).setHorizontalAlignment(align);
	    } catch (Throwable t){}
	    return comp;
	} // end of getTableCellRendererComponent

    } // end of class TPUCellRenderrer
    
    
    
} // FormTable
