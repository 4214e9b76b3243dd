package pd.pfranz.form;

import javax.swing.table.AbstractTableModel;

/**
 * FormTableModel contains the data model for the Form plus some thin methods.
 */

public class FormTableModel extends AbstractTableModel
{
    private Form form;
    /**
     * Leaves the form null; row and column counts are then zero, but most other methods fail.
     */
    public FormTableModel()
    {
	System.out.println("Default Constructor called");
    } // end of FormTableModel constructor
    public FormTableModel(String prefix, String templateFilename, String baseDir, boolean loadAsResource)
    {
	form = new Form(prefix, templateFilename, baseDir, loadAsResource);
    } // end of FormTableModel constructor
    
    public FormTableModel (Form form)
    {
	this.form = form;
    } // end of FormTableModel constructor
    
    public Form getForm() {
	return form;
    } // end of getForm
    public void setForm(Form form) {
	this.form=form;
	// Structure changed, not data changed, so the table rebuilds its columns for a form with a
	// different number of turns.
	fireTableStructureChanged();
    } // end of setForm
    
    public void toggleDuringTurn()
    {
	setDuringTurn(!getDuringTurn());
    } // end of toggleDuringTurn
    
    /**
     * Fires a structure change only when the flag actually flips, so views are not rebuilt
     * needlessly.
     */
    public void setDuringTurn(boolean during)
    {
	boolean wasDuringTurn = getDuringTurn();
	form.setDuringTurn(during);
	if (wasDuringTurn != during)
	    fireTableStructureChanged();
    } // end of setDuringTurn
    
    public boolean getDuringTurn()
    {
	return form.getDuringTurn();
    } // end of getDuringTurn
    
    public void startTurn()
    {
	form.startTurn();
	fireTableStructureChanged();
    } // end of startTurn


    public String getColumnName(int column) 
    {
	if (column == 0) {
	    return "Name";
	} else {
	    // Column 1 shows the turn at the offset plus one; with offset 4, column 1 is titled "Turn
	    // #5".
	    return "Turn #"+((column+form.getTurnOffset()));
	}
    } // end of getColumnName
    
    public int getColumnCount() 
    {
	if (form == null)
	    return 0;
	// One name column plus one column per turn.
	return form.getNumberOfTurns() + 1;
    } // end of getColumnCount
    
    public int getRowCount() 
    {
	if (form == null)
	    return 0;
	return form.getNumberOfLines();
    } // end of getRowCount
    
    public Object getValueAt(int row, int col) 
    {

	if (col == 0) { // name of variable
	    return form.getLine(row).getName();
	} else{
	    // Columns after the name map to turns starting at the offset; with offset 4, column 2
	    // reads turn 5.
	    return form.getValue(row, form.getTurnOffset()+col-1);
	}
    } // end of getValueAt 

    public boolean isCellEditable(int row, int col)
    {
	if (col == 0)
	    return false;
	// Only the column of the current turn index can be edited.
	if (form.getTurnIndex() != col-1)
	    return false;
	if (form.getLine(row).isReadOnly())
	    return false;
	if (getDuringTurn())
	    {
		if (!form.isModifiableDuringTurn(row))
		    return false;
	    }
	return true;
    } // end of isCellEditable
    
    /**
       Notifies the table that every computed line in the last turn column has changed.
    */
    public void reCalculate()
    {
	// Refreshes only the last column, as computed values are taken to show in the newest turn.
	for (int i = 0; i < form.getNumberOfLines(); i++)
	    if (form.getLine(i).isComputed()) 
		fireTableCellUpdated(i, form.getNumberOfTurns());
    } // end of reCalculate
    
    public void setValueAt(Object obj, int row, int col) 
    {
	if (col == 0)
	    return;
	// Computed lines ignore edits, and the column is not passed on because setValue takes only the
	// row.
	if (!form.getLine(row).isComputed()) {
	    form.setValue(row, (String)obj);
	    reCalculate();
	}
    } // end of setValueAt

} // FormTableModel
