package pd.sgbeal.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * <h3>JFrameCloser</h3>
 * A WindowAdapter that can be attached to any JFrame which will
 * terminate the program when the JFrame closes.
 */
public class JFrameCloser extends WindowAdapter {

  /**
   * handler for window closing events
   */
  public void windowClosing(WindowEvent we) {

    ((JFrame) we.getComponent()).setVisible(false);
    ((JFrame) we.getComponent()).dispose();
    // The frame is hidden and disposed first; the listener must be attached to a JFrame, otherwise
    // these casts fail.
    System.exit(0);

  }	/** windowClosing() */
  
}	/** class JFrameCloser */
