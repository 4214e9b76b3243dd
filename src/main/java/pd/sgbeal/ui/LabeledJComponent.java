package pd.sgbeal.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <h3>LabeledJComponent</h3>
 * A JPanel which holds a JComponent and a label for it.
 * You specify the JComponent and the text (or component) used
 * for the label, and where the label should be placed relative
 * to the specified JComponent.
 */

public class LabeledJComponent extends JPanel {
  
  JComponent comp, jlbl;
  
  public static final int TOP		= 0;
  public static final int LEFT   	= 1;
  public static final int RIGHT  	= 2;
  
  /**
   * Set the label text, the JComponent and the placement of
   * the label (TOP, LEFT or RIGHT).
   */
  public LabeledJComponent(String lbl, JComponent c, int placement) {
    
    // Delegates with the argument order swapped; both orders end in the same layout.
    this(c, new JLabel(lbl), placement);
  
  }	/** three-parameter constructor */

  
  /**
   * Set the JComponent, the label text and the placement of
   * the label (TOP, LEFT or RIGHT).
   */
  public LabeledJComponent(JComponent c, String lbl, int placement) {
    
    this(c, new JLabel(lbl), placement);
  
  
  }	/** three-parameter constructor */
  
  /////////////////////////////////////////////////////////////////////////

  public LabeledJComponent(String lbl, JComponent c) { 
	  
	// The two-parameter forms always place the label on the LEFT.
	this(c, lbl, LEFT); 
  }	/** two-parameter constructor */

  /////////////////////////////////////////////////////////////////////////
  
  public LabeledJComponent(JComponent c, String lbl) {

	this(c, lbl, LEFT);
  }	/** two-parameter constructor */
  
  /////////////////////////////////////////////////////////////////////////
  
  /**
   * really like the above, but now u can use components instead of
   * strings... in case u need to have a button w/ an icon next to it, or
   * whatever...
   */
  public LabeledJComponent(JComponent c, JComponent lbl) {
    
    this(c, lbl, LEFT);
  
  }	/** two-parameter constructor */
  
  /////////////////////////////////////////////////////////////////////////
  
  /**
   * place the label component at TOP, LEFT or RIGHT of the given component
   */
  public LabeledJComponent(JComponent c, JComponent lbl, int lblPlacement) {

     super(new BorderLayout());

     
     comp = c;
     jlbl = lbl;
     
     // The component always takes CENTER, so it gets all the space the label leaves.
     add(comp, BorderLayout.CENTER);
     
     // Any placement other than TOP, LEFT or RIGHT leaves the label out of the panel.
     if (lblPlacement == TOP) {
    	  add(jlbl, BorderLayout.NORTH);
     } else if (lblPlacement == LEFT) {
    	  add(jlbl, BorderLayout.WEST);
    } else if (lblPlacement == RIGHT) {
    	add(jlbl, BorderLayout.EAST);
    }
       
  }	/** n-parameter constructor constructor */
  
  /////////////////////////////////////////////////////////////////////////
  
  /**
   * get the labeled JComponent
   */
  public JComponent getComponent() { return comp; }
  
  /////////////////////////////////////////////////////////////////////////

  /**
   * enable/disable all of this LabeledJComponent's sub-components
   */
  public void setEnabled(boolean b) {
	  
	Component[] c = this.getComponents();

	// Only direct children are affected, which are the component and the label; the panel's own
	// enabled state stays as it is.
	for (int i = 0; i < c.length; i++) {
		
		c[i].setEnabled(b);
	}
	
  }	/** setEnabled() */

  /////////////////////////////////////////////////////////////////////////
  
  /**
   * set the font for all of this LabeledJComponent's subcomponents
   */
  public void setFont(Font f) {

	Component[] c = this.getComponents();

	// Only the children get the font; the panel's own font is not set. While the panel has no
	// children the loop does nothing.
	for (int i = 0; i < c.length; i++) {

		c[i].setFont(f);
	}
  
  }	/** setFont() */
  
  /////////////////////////////////////////////////////////////////////////
  
  /**
   * Set the tooltip for this component. Simply passes the string to
   * the internal label component.
   */
  public void setToolTipText(String s) {
  
    // The tip goes only to the label, not to the panel or the labeled component.
    jlbl.setToolTipText(s);

  }   /** setToolTipText() */
  
  /////////////////////////////////////////////////////////////////////////
  
  /**
   * ... the test bed
   */
  public static void main(String[] args) {
    
    JFrame frame = new JFrame("pd.sgbeal.ui.LabeledJComponent test");
    frame.setSize(300, 200);
    Container cont = frame.getContentPane();
    // Three rows, one for each constructor form under test.
    cont.setLayout(new GridLayout(3,1));

    cont.add(new LabeledJComponent(new JTextField(), "Label"));
    cont.add(new LabeledJComponent(new JComboBox(), new JButton("Button!")));
    cont.add(new LabeledJComponent(new JComboBox(), "TOP Label", TOP));

    frame.addWindowListener(new JFrameCloser());
    
    frame.setVisible(true);
  
  }	/** main() */
  
}	/** class LabeledJComponent */
