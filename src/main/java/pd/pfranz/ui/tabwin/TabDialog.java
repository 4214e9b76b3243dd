package pd.pfranz.ui.tabwin;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * This class is an implementation of the TabWindow interface that will have a JComponent
 * placed within a JDialog.
 */
public class TabDialog extends JDialog
                       implements TabWindow
{
	/** The JComponent within this JDialog. */
	JComponent comp;

	/**
	 * This constructor creates a new JDialog object with the given JComponent as the only
	 * component on the dialog.
	 *
	 * @param frame The parent frame to this dialog.
	 * @param name The title of the dialog that will be shown.
	 * @param comp The JComponent on this JDialog.
	 */
	public TabDialog( Frame frame, String name, JComponent comp )
	{
		// The false argument makes the dialog modeless so it does not block input to the parent
		// frame.
		super( frame, name, false );

		this.comp = comp;

		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( comp, BorderLayout.CENTER );
		// Sizes the dialog to the preferred size of comp, so comp must be fully built before this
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
	 * @return The title of this JDialog.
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
		// invalidate marks the layout stale before repaint so sizes are recalculated on the next
		// validation.
		invalidate();
		repaint();
	}	
}
