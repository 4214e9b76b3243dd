package pd.sgbeal.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A variety of UI utility functions for use with Swing
 *  */
public class UIUtils
{
	/**
	 * Find and return the enclosing Frame
	 * for a component.
	 * @param c the component whose frame we want to find
	 * @return the first frame we find, or null if c is null or has no enclosing Frame
	 */
	public static Frame getFirstFrame(Component c)
	{
		if (c == null)
			return null;
		
		// The search starts at the parent, so a Frame passed in is never returned itself.
		Container p = c.getParent();
		while (p != null)
		{
			if (p instanceof Frame)
				return (Frame)p;
			p = p.getParent();
		}
		return null;		
	}

	/**
	 * Utility to use a StringTokenizer
	 * and a String that looks like this:
	 * "I|am|one|big|string|with|pipes|down|the|middle.|"
	 * to fill a combo-box with the various items in the String
	 * <p>
	 * If either parameter is null, nothing happens.
	 * @param jcb the JComboBox to populate
	 * @param s the String of | separated items
	 */
		static public void populateJComboBox(JComboBox jcb, String s)
		{
			String name;
			if ( s == null || jcb == null )
			{
				return;
			}
			// StringTokenizer skips empty tokens, so "a||b|" adds only a and b. Items are appended
			// after any already in the box.
			StringTokenizer st = new StringTokenizer(s,"|");
			while (st.hasMoreElements())
			{
				name = (String)(st.nextElement());
				jcb.addItem(name);
			}
    }

	/**
			* Center the dialog on the screen, using its current size
			*/			
	static public void centerDialog(JDialog dlg)
	{
		Dimension screenSize =
			Toolkit.getDefaultToolkit().getScreenSize();
		Dimension s = dlg.getSize();
		// Offsets go negative when the dialog is larger than the screen: an 800 px tall dialog on
		// a 600 px screen sits at y -100.
		dlg.setLocation(
			(screenSize.width-s.width)/2,
			(screenSize.height-s.height)/2
		);
	}
	
	/**
	 Center the frame on the screen, using its current size
	 */
	static public void centerFrame(JFrame frame)
	{
		Dimension screenSize =
			Toolkit.getDefaultToolkit().getScreenSize();
		Dimension s = frame.getSize();
		// Same arithmetic as centerDialog, so an oversized frame also gets negative coordinates.
		frame.setLocation(
			(screenSize.width-s.width)/2,
			(screenSize.height-s.height)/2
		);
	}
	
}
