package pd.sgbeal.ui;

import javax.swing.text.Document;

/**
 TextField which shows its full text as a tool tip.
 Text resizing is switched off.
 */

public class TippedJTextField extends TextSizingJTextField
{
	/**
	 * Text resizing is off from construction; setResizeText can turn it back on.
	 */
	public TippedJTextField()
	{
		setResizeText(false);
	}

	public TippedJTextField(String s)
	{
		super(s);
		setResizeText(false);
	}

	public TippedJTextField(int cols)
	{
		super(cols);
		setResizeText(false);
	}

	public TippedJTextField(String s, int cols)
	{
		super(s,cols);
		setResizeText(false);
	}

	public TippedJTextField(Document d, String s, int cols)
			throws java.lang.IllegalArgumentException
	{
		super(d,s,cols);
		setResizeText(false);
	}
	
	public void setText(String s)
	{
		super.setText(s);
		this.setToolTipText(s);
	}

	/**
	 * The tip always mirrors the current text, including text changed through the document instead
	 * of setText.
	 */
	public String getToolTipText()
	{
		return this.getText();
	}
	
}
