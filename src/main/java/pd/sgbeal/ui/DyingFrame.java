package pd.sgbeal.ui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <h3>DyingFrame</h3>
 * A Frame whose only function is to have a window listener
 * that terminates the program when the window closes.
 */
public class DyingFrame extends Frame {
    
    public DyingFrame(String s) {

		super(s);
	
		addWindowListener(new WindowAdapter() {

	    	public void windowClosing(WindowEvent we) {
			
				// The window is hidden and disposed before System.exit, which ends the whole JVM,
				// every other open window included.
				we.getComponent().setVisible(false);
				((Frame) we.getComponent()).dispose();
				System.exit(0);

		    }
		});
	}	/** 1-parameter constructor */
    
    
	/**
	 * zero-parameter constructor
	 */
    public DyingFrame() {

		this("");

    }
}
