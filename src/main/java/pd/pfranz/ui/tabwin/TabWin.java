package pd.pfranz.ui.tabwin;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JWindow;

/**
 * This class is an implementation of the TabWindow interface that will have a JComponent
 * placed within a JWindow.
 */
public class TabWin extends JWindow
                    implements TabWindow
{
	/** The JComponent within this JWindow. */
	JComponent comp;

	/** The title of this window. */
	String title;

	/**
	 * This constructor creates a new JWindow object with the given JComponent as the only
	 * component on the window.
	 *
	 * @param frame The parent frame to this window.
	 * @param name The title of this window.
	 * @param comp The JComponent on this JWindow.
	 */
	public TabWin( Frame frame, String name, JComponent comp )
	{
		// A JWindow has no title bar, so the title is kept in a field of its own below.
		super( frame );

		this.comp = comp;
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( comp, BorderLayout.CENTER );

		// Stored only so getTitle has something to return; it is never displayed on the window.
		title = name;
		
		pack();
	}

	/**
	 * Implemented method under TabWindow interface.
	 *
	 * @return The JComponent on this window.
	 */
	public JComponent getComponent()
	{
		return comp;
	}

	/**
	 * Implemented method under TabWindow interface.
	 *
	 * @return The title of this JWindow.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Implemented method under TabWindow interface.
	 */
	public void makeVisible()
	{
		try
		{
			setVisible( true );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		// show repeats the setVisible call, so it still runs even when setVisible threw.
		show();
	}

	/**
	 * Implemented method under TabWindow interface.
	 */
	public void bringToFront()
	{
		toFront();
	}
	
	/**
	 * Implemented method under TabWindow interface.
	 */
	public void remove()
	{
		dispose();
	}

	/**
	 * Implemented method under TabWindow interface.
	 */
	public void forceUpdate()
	{
		invalidate();
		repaint();
	}	
}
