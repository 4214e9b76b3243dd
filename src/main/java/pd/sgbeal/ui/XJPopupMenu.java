package pd.sgbeal.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;

/**
 * JPopupMenu which does not get cut off at the edge of the screen
 *
 */
public class XJPopupMenu extends JPopupMenu
{
	// room left at the bottom of the screen for a taskbar
	static public int TASKBAR_LEEWAY = 40;

	public XJPopupMenu(String s)
	{
		super(s);
	}

	public XJPopupMenu()
	{
		super();
	}

	private void debug(String s)
	{
		System.out.println("XJPopupMenu.debug: "+s);
	}

	// x and y are relative to the invoker component
	public void show(Component invoker, int x, int y)
	{
		Dimension screenSize =
			Toolkit.getDefaultToolkit().getScreenSize();
		
		// our own size 
		Dimension pmSize = this.getSize();
		// The width is 0 before the first show, so the preferred size stands in.
		if (pmSize.width == 0)
		{
			// not shown yet, use the preferred size instead
			pmSize = this.getPreferredSize();
		}

		// keep the menu within the screen
		Point position = invoker.getLocationOnScreen();
		// Opens to the left of the point instead: a 150 px menu at screen x 1900 on a 1920 px
		// screen opens at 1750.
		if ( x + position.x + pmSize.width >= screenSize.width )
		{
			// pull back to keep in
			x -= pmSize.width;
		}
		
		// Flips upward when the menu would come within TASKBAR_LEEWAY pixels of the bottom of the
		// screen.
		if ( y + position.y + TASKBAR_LEEWAY + pmSize.height >= screenSize.height )
		{
			// lift it by our height
			y -= pmSize.height;
		}
		super.show(invoker, x, y);
	}
}
