package pd.pfranz.ui.tabwin;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * This class is an implementation of the TabWindow interface that will have a JComponent
 * placed within a JFrame.
 */
public class TabFrame extends JFrame
                      implements TabWindow
{
	/** The JComponent within this JFrame. */
	JComponent comp;

	/**
	 * This constructor creates a new JFrame object with the given JComponent as the only
	 * component on the frame.
	 *
	 * @param name The title of the frame that will be shown.
	 * @param comp The JComponent on this JFrame.
	 */
	public TabFrame( String name, JComponent comp )
	{
		super( name );

		this.comp = comp;
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( comp, BorderLayout.CENTER );
		// Sizes the frame to the preferred size of comp, so comp must be fully built before this
		// constructor runs.
		pack();
	}

	/**
	 * Implemented method under TabWindow interface.
	 *
	 * @return The JComponent on this frame.
	 */
	public JComponent getComponent()
	{
		return comp;
	}

	/**
	 * Implemented method under TabWindow interface.
	 *
	 * @return The title of this JFrame.
	 */
	public String getTitle()
	{
		return super.getTitle();
	}

	/**
	 * Implemented method under TabWindow interface.
	 */
	public void makeVisible()
	{
		try
		{
			// Skips setVisible when the frame is already showing; the show call below still raises
			// it either way.
			if( !isVisible() )
			{
				setVisible( true );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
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
		// Repaints after invalidating so layout and drawing both pick up changes in comp.
		repaint();
	}	
}
