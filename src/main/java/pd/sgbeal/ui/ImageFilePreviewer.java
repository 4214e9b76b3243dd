/*
 * Shows a thumbnail of the image a JFileChooser has selected, in a panel with a "Preview" check
 * box. The constructor adds the panel as a listener on the chooser's property changes and the
 * box's state changes. A selection change stores the file in f, and both handlers call loadImage
 * to build thumbnail, then repaint. paintComponent draws thumbnail, or blanks the label area when
 * it is null.
 */
package pd.sgbeal.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <h3>ImageFilePreviewer</h3>
 * A custom JFileChooser accessory that
 * displays a thumbnail of the file selected in a
 * JFileChooser. This preview panel contains a JCheckBox
 * which decides to turn the preview on or off.
 */
public class ImageFilePreviewer extends JPanel 
	implements PropertyChangeListener, ChangeListener {
    
	/**
	 * Null while preview is off or nothing has loaded yet; paintComponent treats null as blank the
	 * label.
	 */
	ImageIcon thumbnail = null;
	
	File f = null;
	JLabel comp;
    
    JCheckBox cbox;
    
	/////////////////////////////////////////////////////////////////////////
	
	
    public ImageFilePreviewer(JFileChooser fc) {
		
		super();
		setLayout(new BorderLayout());
		
		comp = new JLabel();
		
		cbox = new JCheckBox("Preview", false);
		cbox.addChangeListener(this);
		
		add("South", cbox);
		setOpaque(false);
		add("Center", comp);
		setPreferredSize(new Dimension(100, 50));
		fc.addPropertyChangeListener(this);
	}	/** constructor */
	
	/////////////////////////////////////////////////////////////////////////
	
	public void loadImage() {
		
		// Does nothing while the label is off screen, so a file chosen then is loaded only when
		// the box is toggled again.
		if (!comp.isShowing()) { 
			
			return;
		}
		
		// With the box unchecked or no file, thumbnail keeps its previous value.
		if (f != null && cbox.isSelected()) {
			
			ImageIcon tmpIcon = new ImageIcon(f.getPath());
			
			// Images wider than 90 pixels are scaled to width 90, and the -1 height keeps the
			// aspect ratio, so 180x120 becomes 90x60.
			if (tmpIcon.getIconWidth() > 90) {
				thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1, Image.SCALE_FAST));
			
			} else { 
				thumbnail = tmpIcon;
			}
		}
	}	/** loadImage() */
	
	/////////////////////////////////////////////////////////////////////////
	
	
    /**
     * Handle the event of the JCheckBox state having been changed
     */
    public void stateChanged(ChangeEvent e) {
       
		if (e.getSource() == cbox) {
	    	
			if (cbox.isSelected()) { 
				
				loadImage(); 
				repaint();
		    
			} else {
					
				thumbnail = null; 
				repaint();
			}   
		}
	}	/** stateChanged() */
    
	/////////////////////////////////////////////////////////////////////////
	
	
	public void propertyChange(PropertyChangeEvent e) {
    
		String prop = e.getPropertyName();
		
		if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
			
			f = (File) e.getNewValue();
		
			if (comp.isShowing()) {
	    		
				loadImage();
				repaint();
			}
		}
    }	/** propertyChange() */
    
	/////////////////////////////////////////////////////////////////////////

    public void paintComponent(Graphics g) {
	
		super.paintComponent(g);
		
		if (thumbnail == null) {
	    
			Graphics gr = comp.getGraphics();
	    	gr.setColor(this.getBackground());
	    	gr.fillRect(0, 0, comp.getSize().width - 1, comp.getSize().height - 1);
	    	gr.dispose();
		
		} else {
	    
		    // Centers the icon, then clamps y to at least 0 and x to at least 5; a 90-wide icon in
		    // a 100-wide panel gets x = 50 - 45 = 5.
		    int x = getWidth()/2 - thumbnail.getIconWidth()/2;
		    int y = getHeight()/2 - thumbnail.getIconHeight()/2;
		    if (y < 0) { y = 0; }
		    if (x < 5) { x = 5; }
		    thumbnail.paintIcon(comp, g, x, y);
		}
    }	/** paintComponent() */
    
}	/** class ImageFilePreviewer */
