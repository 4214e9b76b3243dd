/*
 * A JTextField that listens to its own component events and, on each resize, swaps its font for
 * one of the same name and style whose point size follows the field's height. Every constructor
 * registers the field as its own listener, so resizing works whichever one is used. A flag can
 * switch the behaviour off, and main puts three fields in a frame to try it.
 */
package pd.sgbeal.ui;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * JTextField which autosizes its text to fit the size of the component
 */
public class TextSizingJTextField extends JTextField implements ComponentListener
{
	/**
	 * When false, componentResized returns at once and the current font stays as it is.
	 */
	private boolean tracksSize = true;

	public TextSizingJTextField()
	{
		// Implement ComponentListener so we can resize fonts when our size changes
		addComponentListener(this);
	}

	public TextSizingJTextField(String s)
	{
		super(s);
		addComponentListener(this);
	}

	public TextSizingJTextField(int cols)
	{
		super(cols);
		addComponentListener(this);
	}

	public TextSizingJTextField(String s, int cols)
	{
		super(s,cols);
		addComponentListener(this);
	}

	public TextSizingJTextField(Document d, String s, int cols)
			throws java.lang.IllegalArgumentException
	{
		super(d,s,cols);
		addComponentListener(this);
	}

	public void setResizeText(boolean tracks)
	{
		this.tracksSize = tracks;
	}

	public boolean getResizeText()
	{
		return this.tracksSize;
	}

	/**
	Resizes the font to follow the component's height, if enabled.
	*/
	public void componentResized(ComponentEvent e)
	{
		if ( !tracksSize )
			return;

		Font font = getFont();
		// Twelve pixels are left for the border and padding, so a field 30 pixels high gets an
		// 18-point font; a 10-pixel field would give -2, raised to the floor of 2.
		int size = getHeight() - 12;
		if ( size < 2 )
			size = 2;
		setFont(new Font(font.getName(), font.getStyle() , size));
	}

	public void componentMoved(ComponentEvent e)
	{
		// NOP
	}

	public void componentShown(ComponentEvent e)
	{
	}

	public void componentHidden(ComponentEvent e)
	{
	}
	
	public static void main(String args[])
	{
		JFrame frame = new JFrame("pd.sgbeal.ui.TextSizingJTextField test");
		frame.setSize(400,300);

		Container cont = frame.getContentPane();
		// GridLayout ignores the constraint strings below, so the three fields fill the rows in
		// the order they are added.
		cont.setLayout(new GridLayout(3,1));
		cont.add(new TextSizingJTextField("Center"),"Center");
		cont.add(new TextSizingJTextField("South"),"South");
		cont.add(new TextSizingJTextField("West"),"West");

		frame.addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent we)
				{
					we.getComponent().setVisible(false);
					((JFrame)we.getComponent()).dispose();
					System.exit(0);
				}
			}
		);
		frame.setVisible(true);
	}
}
