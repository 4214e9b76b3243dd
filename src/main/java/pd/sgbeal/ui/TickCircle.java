package pd.sgbeal.ui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * TickBox drawn as a (colored) circle
 */
// A TickCircle is a TickBox drawn as a filled circle
// which switches between two colors
public class TickCircle extends TickBox
{
	/**
	 * colorOn fills the circle when ticked, colorOff when not.
	 */
	Color colorOn = Color.white;
	Color colorOff = Color.darkGray;

	public TickCircle()
	{
		this(DEFAULT_WIDTH,DEFAULT_HEIGHT,Color.black);
	}

	/**
	 * Unlike TickBox, this constructor starts ticked.
	 */
	public TickCircle(int w, int h, Color fg)
	{
		this(w,h,fg,true);
	}

	public TickCircle(int w, int h, Color fg, boolean b)
	{
		super(w,h,fg,b);
	}
	/**
	 * Only the unticked color can be set; colorOn stays white.
	 */
	public TickCircle(int w, int h, Color fg, Color colorOff, boolean b)
	{
		super(w,h,fg,b);
		this.colorOff = colorOff;
	}

	public void paint(Graphics g)
	{
		if ( g == null )
		// not paintable yet
		{
			return;
		}
		g.clearRect(0,0,this.getSize().width,getSize().height);
		// colored circle showing the state
		if ( this.getTicked() )
			g.setColor(colorOn);
		else
			g.setColor(colorOff);
		// Fill and outline use the same inset box, so the outline covers the edge of the fill.
		g.fillOval(0,0,getSize().width - 1,getSize().height - 1);
		// circular outline
		g.setColor(colorFG);
		g.drawOval(0,0,getSize().width - 1,getSize().height - 1);
	}

	public static void main(String[] args)
	{
		Frame frame = new Frame("TickCircle test");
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
				// toggled in a checkerboard pattern
				TickCircle t = new TickCircle(8,8,Color.blue);
				frame.add(t);
				// Circles start ticked, so toggling leaves the cells where (r + c) is even
				// unticked.
				if ( (r + c) % 2 == 0 )
					t.toggleTicked();
			}
		}
		frame.show();
	}
}
