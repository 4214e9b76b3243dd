package pd.sgbeal.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import pd.sgbeal.util.ColorChanger;
import pd.sgbeal.util.ColorHandler;

/**
 * <h3>Color Dot</h3>
 * A JComponent which paints a circle. It can be removed,
 * and also allows for color change by way of a popup menu.
 */
public class ColorDot extends JComponent 
	implements ActionListener, ColorChanger, Serializable, Transferable {

    
    public static int DEFAULT_HEIGHT = 15;
    public static int DEFAULT_WIDTH  = 15;
 
    private int intHeight = DEFAULT_HEIGHT;
    private int intWidth  = DEFAULT_WIDTH;
   
    private Color colorDot;
    /**
     * Transient: the popup is left out of the serialized form.
     */
    private transient JPopupMenu popup = null;
   
    public static String ACTION_COLOR  = "ACTION_COLOR_";
    public static String ACTION_REMOVE = "ACTION_REMOVE";
    
    /**
     * Single flavor shared by all dots.
     */
    private static DataFlavor[] flavors = { GenericDataFlavors.jComponentFlavor };
    private ColorHandler colorHandler   = ColorHandler.getSharedInstance();

 
    /**
     * Constructor
     */
	public ColorDot() { this(Color.red); }

    /**
     * Constructor
     */
    public ColorDot(Color c) { 
		this(c, DEFAULT_WIDTH, DEFAULT_HEIGHT); 
	}


    /**
     * Constructor
     * @param c Color the dot's color
     * @param w int the dot's width
     * @param h int the dot's height
     */
    public ColorDot(Color c, int w, int h) { this(c, h, w, true); }


    /**
     * Constructor
     * @param c Color the dot's color
     * @param sz int the dot's width and height
     */
    public ColorDot(Color c, int sz) {
		this(c, sz, sz, true);
    }	/** constructor */

    
    /**
     * Constructor
     * @param c Color the dot's color
     * @param sz int the dot's width and height
     * @param rem the removability of the dot
     */
    public ColorDot(Color c, int sz, boolean rem) {
		this(c, sz, sz, rem); 
	}	/** constructor */


    /**
     * Constructor
     * @param c Color the dot's color
     * @param h int the dot's height
     * @param w int the dot's width
     * @param rem boolean whether or not the dot can be removed
     */
    public ColorDot(Color c, int h, int w, boolean rem) {
		// for a cool cursor image
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	
		intHeight = h;
		intWidth  = w;
		colorDot  = c;
		
		setSize(intWidth, intHeight);
	
		enableEvents(MouseEvent.MOUSE_EVENT_MASK);
	
		// setup popup - handle ColorHandler separately 
		popup = new JPopupMenu();
		// Each color item reports back to this dot; its command starts with ACTION_COLOR, which
		// actionPerformed matches by prefix.
		popup.add(colorHandler.getJMenu("Color", this, ACTION_COLOR));
	
		// optional "Remove" item
		if (rem) {
	    	popup.addSeparator();
	    	JMenuItem mi = new JMenuItem("Remove");
	    	mi.setActionCommand(ACTION_REMOVE);
	    	mi.addActionListener(this);
	    	popup.add(mi);
		}
	
		add(popup);
	
		// A null tip turns tooltips off for the dot.
		setToolTipText(null);
    }


    /**
     * set the dot size
     * @param size int desired dot size for both dimensions
     */
    public void setDotSize(int size) {
		setSize(size, size);
    }	/** setDotSize() */


    /**
     * reset the dot's color
     * @param c Color the dot's new color
     */
    public void colorChange(Color c) { 

        colorDot = c; 
        repaint(); 
	}


    /**
     * paint a centered dot in this JComponent's bounds
     * @param Graphics g - the Graphics display thing
     */
    public void paintComponent(Graphics g) {

		g.setColor(Color.black);
		// The outline is one pixel smaller than the bounds so its right and bottom edges stay
		// visible; for 15x15 it covers pixels 0 to 14.
		g.drawOval(0, 0, getSize().width - 1, getSize().height - 1);
	
		g.setColor(colorDot);
		// The fill is inset one pixel inside the outline; for 15x15 it starts at 1 with size 13.
		g.fillOval(1, 1, getSize().width - 2, getSize().height - 2);
     
    }	/** paintComponent() */
      
   
    /**
     * get a reference to this dot's handling popup menu
     * @return JPopupMenu reference to the popup
     */
    protected JPopupMenu getPopup() {

		return popup; 

    }	/** getPopup() */
  
   
    /**
     * handle mouse events
     * @param MouseEvent the event...
     */
    protected void processMouseEvent(MouseEvent me) {

		// isPopupTrigger fires on press on some platforms and on release on others, so it is
		// checked on every mouse event; the trigger is not passed on.
		if (me.isPopupTrigger()) {

			popup.show(this, me.getX(), me.getY());
	
		} else {
	    
			super.processMouseEvent(me);
		}   
    }	/** processMouseEvent() */
   
   
    /**
     * Remove this dot from its parent
     */
    public void removeDot() {
	
		// Does nothing when the dot has no container.
		if (this.getParent() != null) { 
	    
			this.getParent().remove(this); 
		}    
    }	/** removeDot() */
   
   
    /**
     * set the internal dot color
     */
    public void setDotColor(Color c) { colorDot = c; }

   
    /**
     * get the internal dot color
     * @return Color the internal dot color
     */
    public Color getDotColor() { return colorDot; }
	
    
    /**
     * handle actions fired by this JComponent
     * @param ActionEvent the action event to be handled
     */
    public void actionPerformed(ActionEvent ae) {

		// Prefix match, so any command that extends ACTION_COLOR is taken as a color choice; the
		// color comes from the source component's background.
		if (ae.getActionCommand().startsWith(ACTION_COLOR)) { 

			Component c = (Component) ae.getSource();

			colorDot = c.getBackground();
			repaint();

		} else if (ae.getActionCommand().startsWith(ACTION_REMOVE)) {

			removeDot();
	
		}
    }	/** actionPerformed() */
   
   
    /**
     * return the data
     */
    public Object getTransferData(DataFlavor flavor) { return this; }
   
   
    /**
     * return a reference to the flavors this dot supports
     */
    public DataFlavor[] getTransferDataFlavors() { return flavors; }
   
   
    /**
     * is the desired DataFlavor supported?
     */
    public boolean isDataFlavorSupported (DataFlavor flavor) {
      
		for (int i = 0; i < flavors.length; i++) {
	
			if (flavor.equals(flavors[i])) { return true; }
	
		}
	
		return false;
    }	/** isDataFlavorSupported() */
  
  
    /**
     * get a handle to the internal JPopupMenu
     * @return JPopupMenu the internal handler JPopupMenu
     */
    public JPopupMenu getPopupMenu() { return popup; }

    
    /**
     * Get a reference to the internal, interactive color handler
     * @return ColorHandler the interactive color handler
     */
    public ColorHandler getColorHandler() {
    
		return colorHandler;
    }


    /**
     * Set the colorHandler
     */
    public void setColorHandler(ColorHandler c) { colorHandler = c; }
  
}	/** class ColorDot */
