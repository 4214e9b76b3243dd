/*
 * Modal dialog that lets the user edit a block of text and hands back the result through
 * getEnteredText. init fills a text area, adds OK and Cancel buttons, sizes and centers the window
 * and shows it, so the constructor returns only after the dialog closes.
 */
package pd.pfranz.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import pd.sgbeal.ui.UIUtils;

public class EditTextDlg extends JDialog implements ActionListener
{
	protected JTextArea orders;
	protected String enterredText;

	public EditTextDlg(Frame frame, String title, String orders)
	{
		this(frame, title, orders, null);	
	}
	
	public EditTextDlg(Frame frame, String title, String orders, Dimension startingSize)
	{
		super(frame, title, true);
		
		init(orders, startingSize);
	}

	protected void init(String text, Dimension startingSize)
	{
		orders = new JTextArea();
		if (text != null)
			orders.setText(text);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(orders, BorderLayout.CENTER);
		
		getContentPane().add(UIUtil.getOkCancelButtons(this, this), BorderLayout.SOUTH);
		
		pack();
		if (startingSize != null)
		{
			setSize(startingSize);
		}
		else
		{
			// Without a starting size, the packed width is kept and the height is fixed at 200
			// pixels.
			Dimension dim = getSize();
			setSize(dim.width, 200);
		}
		UIUtils.centerDialog(this);
		
		show();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Only OK copies the whole document text; after Cancel or closing the window, the result
		// stays null.
		if (e.getActionCommand().equals("OK"))
		{
			try
			{
				Document doc = orders.getDocument();
				enterredText = doc.getText(0, doc.getLength());
			}
			catch (BadLocationException f)
			{
			}
			dispose();
		}
		else if (e.getActionCommand().equals("CANCEL"))
			dispose();
	}
	
	public String getEnteredText()
	{
		return enterredText;
	}

}
