package pd.pfranz.form;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 
 * FormPanel contains the Form Table. It also displays the Start Turn and Submit buttons.
 */
public class FormPanel extends JPanel 
{
    FormTableModel formModel;
    JTable formTable;
    JScrollPane scroller;
    JButton button = new JButton("Start Turn");
    JButton submit = new JButton("Submit Form");

    /**
     * Defaults both the name and value columns to left alignment.
     */
    public FormPanel(Form form, int[] columnWidths)
    {
	this(form, columnWidths, JLabel.LEFT, JLabel.LEFT);
    }
    public FormPanel(Form form, int[] columnWidths, int nameAlignment, int valueAlignment) 
    {
	// The top bar holds Start Turn on the left and Submit on the right.
	JPanel panel = new JPanel();
	panel.setLayout(new BorderLayout());
	button.addActionListener(new StartTurn());
	panel.add(button, BorderLayout.WEST);
	submit.addActionListener(new Submit());
	panel.add(submit, BorderLayout.EAST);
	init(panel, form, columnWidths, nameAlignment, valueAlignment);
    } // end of FormPanel constructor

    /**
     * The caller supplies the top panel, so no Start Turn or Submit buttons are created; a null
     * panel leaves the north area empty.
     */
    public FormPanel(JPanel topPanel, Form form, int[] columnWidths, int nameAlignment, int valueAlignment) 
    {
	init(topPanel, form, columnWidths, nameAlignment, valueAlignment);
    } // end of FormPanel constructor

    /**
     * Builds the model, table and scroller and lays them out; every constructor calls this once.
     */
    protected void init(JPanel topPanel, Form form, int[] columnWidths, int nameAlignment, int valueAlignment)
    {
	formModel = new FormTableModel(form);
	formTable = new FormTable(formModel, columnWidths, nameAlignment, valueAlignment);
	scroller = new JScrollPane(formTable);
	setLayout(new BorderLayout());
	if (topPanel != null)
	    add(topPanel, BorderLayout.NORTH);
	add(scroller, BorderLayout.CENTER);
	// With auto-resize off the table keeps its column widths and scrolls sideways instead of
	// squeezing the columns to fit.
	formTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	// Must run after the columns are set up so the viewport takes the table's full preferred size.
	formTable.setPreferredScrollableViewportSize(formTable.getPreferredSize());
    } // end of init
    
    public void startTurn()
    {
	formModel.startTurn();
    } // end of startTurn
    
    /**
     * Submitting sets the during-turn flag, which limits editing to lines modifiable during a
     * turn.
     */
    public void submit()
    {
	formModel.setDuringTurn(true);
    } // end of submit

    class StartTurn implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    startTurn();
	} // end of actionPerformed
    } // end of inner class StartTurn
    
    class Submit implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
	{
	    submit();
	} // end of actionPerformed
    } // end of inner class Submit

    static class ExitOnClose extends WindowAdapter
    {
	public void windowClosing(WindowEvent e)
	{
	    System.exit(0);
	} // end of windowClosing
    } // end of inner class ExitOnClose 
    

    /**
     * Test entry point; args[0] is the template path, split into its file name and parent
     * directory.
     */
    public static void main(String[] args)
    {
	JFrame frame = new JFrame("Test Form");
	File file = new File(args[0]);
	frame.getContentPane().setLayout(new BorderLayout());
	// A null column width array is passed through to the table unchanged.
	frame.getContentPane().add(new FormPanel(new Form("", file.getName(),file.getParent(), false),
						 null, JLabel.RIGHT, JLabel.LEFT), 
				   BorderLayout.CENTER);
	frame.addWindowListener(new ExitOnClose());
	frame.pack();
	frame.show();
    } // end of main
} // FormPanel
