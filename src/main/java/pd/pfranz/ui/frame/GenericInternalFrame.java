package pd.pfranz.ui.frame;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * This extension of JInternalFrame implements the GenericFrame interface.
 */
public class GenericInternalFrame extends JInternalFrame
                                  implements GenericFrame
{
	/** Boolean indicating whether this frame is the active one. */
	boolean isActive = true;

	/**
	 * The default constructor which creates an InternalFrameListener so we know when we
	 * become the active window.
	 */
	public GenericInternalFrame()
	{
		super();

		// Without this listener isActive would stay at its initial true forever, whether or not
		// the frame has focus.
		addInternalFrameListener( new GenericInteralFrameActive() );
	}

	/**
	 * Implemented method under GenericFrame interface that closes the window.
	 */
	public void close()
	{
		// Skipping an already closed frame keeps close safe to call more than once.
		if( !isClosed() )
		{
			dispose();
		}
	}

	/**
	 * Implemented method under GenericFrame interface that retrieves the frame parent.
	 *
	 * @return The frame parent.
	 */
	public Frame getFrame()
	{
		// Walks up the containment hierarchy; returns null while the internal frame is not yet
		// inside a desktop that sits in a Frame.
		return (Frame)SwingUtilities.getAncestorOfClass( Frame.class, this );
	}

	/**
	 * Implemented method under GenericFrame interface that retrieves this internal frame.
	 *
	 * @return The contianer that holds all the components for this frame.
	 */
	public Container getContainer()
	{
		return this;
	}

	/**
	 * Implemented method under GenericFrame interface that queries if this frame is the
	 * active window.
	 *
	 * @return True is this is the active frame; otherwise, false.
	 */
	public boolean isActiveWindow()
	{
		// Starts true before any activation event arrives, so a frame never yet shown still
		// reports itself active.
		return isActive;
	}

	/**
	 * InternalFrameAdapter that we added to make sure when the frame gets the activated
	 * state we set a flag in this frame.
	 */
	protected class GenericInteralFrameActive extends InternalFrameAdapter
	{
		/**
		 * Method from the interface InternalFrameListener.  Upon activation of this frame
		 * this method will be called.
		 *
		 * @param evt The InternalFrameEvent.
		 */
		public void internalFrameActivated( InternalFrameEvent evt )
		{
			isActive = true;
		}

		/**
		 * Method from the interface InternalFrameListener.  Upon deactivation of this
		 * frame this method will be called.
		 *
		 * @param evt The InternalFrameEvent.
		 */
		public void internalFrameDeactivated( InternalFrameEvent evt )
		{
			isActive = false;
		}
	}
}
