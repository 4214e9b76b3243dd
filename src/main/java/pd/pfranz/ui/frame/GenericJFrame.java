package pd.pfranz.ui.frame;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * This extension of JFrame implements the GenericFrame interface.
 */
public class GenericJFrame extends JFrame
                           implements GenericFrame
{
	/** Boolean indicating whether this frame is the active one. */
	boolean isActive = true;

	/**
	 * This constructor will create a new GenericJFrame with the title string passed in
	 * will be what the frame title is set to.
	 *
	 * @param frameTitle The frame title for this new frame. 
	 */
	public GenericJFrame( String frameTitle )
	{
		super( frameTitle );

		// Without this listener isActive would stay at its initial true forever, whether or not
		// the frame has focus.
		addWindowListener( new GenericJFrameActive() );
	}

	/**
	 * The default constructor which creates a WindowListener so we know when we become
	 * the active window.
	 */
	public GenericJFrame()
	{
		super();

		addWindowListener( new GenericJFrameActive() );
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
		// A top-level frame is its own parent frame, unlike the dialog and internal frame
		// versions.
		return this;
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
		// Starts true before any window event arrives, so a frame never yet shown still reports
		// itself active.
		return isActive;
	}

	/**
	 * WindowAdapter that we added to make sure when the window gets the activated window
	 * state we set a flag in this frame.
	 */
	protected class GenericJFrameActive extends WindowAdapter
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
