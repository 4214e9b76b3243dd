package pd.sgbeal.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/**
Lightweight component which draws a graphically-illustrated checkbox.
*/
// A square box which is crossed through when ticked
public class TickBox extends JComponent
{
	/**
	 * Foreground color for rendering the box
	 */
	Color colorFG;

	static final int DEFAULT_HEIGHT = 10;
	static final int DEFAULT_WIDTH = 10;

	boolean isTicked = false;

	public TickBox()
	{
		this(DEFAULT_WIDTH,DEFAULT_HEIGHT,Color.black);
	}

	public TickBox(int w, int h, Color fg)
	{
		this(w,h,fg,false);
	}

	/**
	 * b gives the initial tick state.
	 */
	public TickBox(int w, int h, Color fg, boolean b)
	{
		isTicked = b;	
		setSize(w,h);
		this.colorFG = fg;

		// Enable these types of event
		enableEvents(AWTEvent.ACTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * State changes call this directly with getGraphics(), which is null until the component is
	 * displayable, hence the check.
	 */
	public void paint(Graphics g)
	{
		// not paintable yet
		if ( g == null )
		{
			return;
		}
		// Clears first so the cross disappears when the box is unticked.
		g.clearRect(0,0,getSize().width,getSize().height);
		// on top
		g.setColor(colorFG);
		// drawRect covers one pixel more than its size, so width - 1 and height - 1 keep the
		// outline inside the bounds.
		g.drawRect(0,0,getSize().width - 1,getSize().height - 1);
		if ( isTicked )
		{
			// draw the two little cross lines
			// top left to bottom right
			g.drawLine(1,1,getSize().width - 2, getSize().height - 2);
			// bottom left to top right
			g.drawLine(1,getSize().height - 2,getSize().width - 2,1);
		}
	}

	public boolean getTicked()
	{
		return isTicked;
	}

	/**
	 * Returns the state from before the toggle and repaints at once.
	 */
	public boolean toggleTicked()
	{
		if ( isTicked )
		{
			isTicked = false;
			paint(getGraphics());
			return true;
		}
		// otherwise
		isTicked = true;
		paint(getGraphics());
		return false;
	}

	/**
	 * Returns the previous state; repaints only when the state actually changes.
	 */
	public boolean setTicked(boolean b)
	{
		boolean old = isTicked;
		// nothing to do if the same
		if ( old == b )
			return b;
		isTicked = b;
		paint(getGraphics());
		return old;
	}

	/**
	* Overridden to convert action and mouse click events
	* into checkbox toggles
	*/
	protected void processEvent(AWTEvent e)
	{
		// Clicks arrive here only because the constructor enabled MOUSE_EVENT_MASK. The toggle
		// happens before forwarding, so listeners already see the new state.
		if ( (e.getID() == ActionEvent.ACTION_PERFORMED) ||(e.getID() == MouseEvent.MOUSE_CLICKED))
		{
			toggleTicked();
		}
		// forward
		super.processEvent(e);
	}

	public static void main(String[] args)
	{
		Frame frame = new Frame("TickBox test");
		frame.setSize(200,200);
		frame.setBackground(Color.lightGray);

		int rows = 12;
		int cols = 12;
		frame.setLayout (new GridLayout(rows,cols));

		frame.addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent we)
				{
					we.getComponent().setVisible(false);
					((Frame)we.getComponent()).dispose();
					System.exit(0);
				}
			}
		);
		for ( int r = 0 ; r < rows ; r++ )
		{
			for ( int c = 0; c < cols ; c++ )
			{
				// ticked in a checkerboard pattern
				TickBox t = new TickBox(8,8,Color.blue);
				frame.add(t);
				if ( (r + c) % 2 == 0 )
					t.toggleTicked();
			}
		}
		frame.show();
	}
}
