package pd.jqualls.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * The <code>AbstractGUIListener</code> class is designed to serve as the superclass for
 * <code>ActionListener</code>'s that control GUI actions in a queued fashion.
 * <code>actionPerformed(ActionEvent)</code> adds events to a queue, which is then
 * processed in the background by <code>doAction(ActionEvent)</code> within this
 * class's <code>run()</code> method.
 *
 */
public abstract class AbstractGUIListener extends Thread implements ActionListener, FocusListener {
	/**
	 * The queue doubles as the lock for every add and remove, while waiting and waking use this
	 * listener's own monitor.
	 */
	private LinkedList commandList;
	private boolean sleeping;
	private boolean active;
	
	/**
	 * Construct an <code>AbstractGUIListener</code> with default values.
	 * <code>setDaemon(boolean)</code> is automatically set to true.
	 */
	public AbstractGUIListener() {
		commandList = new LinkedList();
		sleeping = false;
		active = true;
		// A daemon thread does not keep the JVM running, so an idle queue never blocks exit.
		setDaemon(true);
	}
	
	/**
	 * Runs in a background thread processing the queue of <code>ActionEvent</code> 
	 * objects set to <code>actionPerformed(ActionEvent)</code>.
	 *
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		ActionEvent event = null;
		while (active) {
			synchronized(commandList) {
				try {
					// removeFirst throws on an empty list, and that exception is the only
					// empty-queue test.
					event = (ActionEvent)commandList.removeFirst();
					sleeping = false;
				}
				catch (NoSuchElementException nse) {
					sleeping = true;
				}
			}
			// doAction runs outside the queue lock, so actionPerformed callers can enqueue while
			// an event is being handled.
			if (!sleeping) {
				doAction(event);
			} else {
				synchronized(this) {
					// An interrupt is swallowed; the loop then polls the queue again and waits
					// once more if it is still empty. The queue is checked again under this lock,
					// so an event added after the poll is not slept through.
					if (commandList.isEmpty())
						try { wait(); } catch (InterruptedException ie) {}
				}
			}
		}
	}
	
	/**
	 * When a new <code>ActionEvent</code> object is received, it is added to the
	 * end of a queue to be handled by <code>doAction(ActionEvent)</code>. 
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		synchronized(commandList) { commandList.add(event); }
		synchronized(this) { 
			// notify wakes the one thread waiting in run().
			notify();
		}
	}

	/**
	 * Turns a focus gained event into an "artificial" <code>ActionEvent</code>
	 * to be handled by <code>actionPerformed(ActionEvent)</code>.  This only
	 * occurs if the <code>FocusEvent</code> is not temporary.
	 *
	 * @see java.awt.event.FocusListener#focusGained(FocusEvent)
	 */
	public void focusGained(FocusEvent event) {
		if (!event.isTemporary()) {
			// The action command string is what lets doAction tell focus events apart from real
			// actions.
			actionPerformed(new ActionEvent(event.getSource(), 1, "Focus Gained"));
		}
	}

	/**
	 * Turns a focus lost event into an "artificial" <code>ActionEvent</code>
	 * to be handled by <code>actionPerformed(ActionEvent)</code>.  This only
	 * occurs if the <code>FocusEvent</code> is not temporary.
	 *
	 * @see java.awt.event.FocusListener#focusLost(FocusEvent)
	 */
	public void focusLost(FocusEvent event) {
		if (!event.isTemporary()) {
			actionPerformed(new ActionEvent(event.getSource(), 1, "Focus Lost"));
		}
	}

	/**
	 * Handle the given <code>ActionEvent</code> object.  This should be
	 * implemented by subclasses to perform whatever actions are necessary
	 * to handle the received <code>ActionEvent</code>.
	 * 
	 * @see AbstractGUIListener#run()
	 * @param event The <code>ActionEvent</code> object received
	 */
	protected abstract void doAction(ActionEvent event);
}
