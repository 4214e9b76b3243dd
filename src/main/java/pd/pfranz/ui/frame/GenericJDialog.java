package pd.pfranz.ui.frame;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * This extension of JDialog implements the GenericFrame interface.
 */
public class GenericJDialog extends JDialog
                            implements GenericFrame
{
	/** Boolean indicating whether this frame is the active one. */
	boolean isActive = true;

	/**
	 * This constructor constructs new GenericJDialog object with the frame as the dialog
	 * parent.  Also, the string title passed in will be what the frame title is set to.
	 *
	 * @param parentFrame The parent frame for this dialog.
	 * @param frameTitle The frame title for this new dialog. 
	 */
	public GenericJDialog ( Frame parentFrame, String frameTitle )
	{
		// The false argument makes the dialog modeless, so showing it does not block the parent
		// frame.
		super( parentFrame, frameTitle, false);

		// Without this listener isActive would stay at its initial true forever, whether or not
		// the dialog has focus.
		addWindowListener( new GenericJDialogActive() );
	}

	/**
	 * The default constructor which creates a WindowListener so we know when we become
	 * the active window.
	 */
	public GenericJDialog()
	{
		super();

		// With no owner given, getFrame below will return whatever shared owner Swing supplies
		// rather than an application frame.
		addWindowListener( new GenericJDialogActive() );
	}

	/**
	 * Implemented method under GenericFrame interface that closes the window.
	 */
	public void close()
	{
		dispose();
	}

	/**
	 * Implemented method under GenericFrame interface that retrieves the frame parent.
	 *
	 * @return The frame parent.
	 */
	public Frame getFrame()
	{
		// The cast assumes the dialog owner is a Frame; a Dialog owner would throw
		// ClassCastException here.
		return (Frame)getParent();
	}

	
	/**
	 * Implemented method under GenericFrame interface that retrieves this frame.
	 *
	 * @return The contianer that holds all the components for this frame.
	 */
	public Container getContainer()
	{
		return this;
	}

	/**
	 * Implemented method under GenericFrame interface that moves this Frame to the front
	 * of all the windows.
	 */
	public void moveToFront()
	{
		toFront();
	}

	/**
	 * Implemented method under GenericFrame interface that queries if this frame is the
	 * active window.
	 *
	 * @return True is this is the active frame; otherwise, false.
	 */
	public boolean isActiveWindow()
	{
		// Starts true before any window event arrives, so a dialog never yet shown still reports
		// itself active.
		return isActive;
	}

	/**
	 * WindowAdapter that we added to make sure when the window gets the activated window
	 * state we set a flag in this dialog.
	 */
	protected class GenericJDialogActive extends WindowAdapter
	{
		/**
		 * Method from the interface WindowListener.  Upon activation of this frame/window
		 * this method will be called.
		 *
		 * @param evt The WindowEvent.
		 */
		public void windowActivated( WindowEvent evt )
		{
			isActive = true;
		}

		/**
		 * Method from the interface WindowListener.  Upon deactivation of this
		 * frame/window this method will be called.
		 *
		 * @param evt The WindowEvent.
		 */
		public void windowDeactivated( WindowEvent evt )
		{
			isActive = false;
		}
	}
}
