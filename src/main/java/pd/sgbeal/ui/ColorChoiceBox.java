package pd.sgbeal.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import pd.sgbeal.util.ColorHandler;

/**
 * <h3>ColorChoiceBox</h3>
 * A JComboBox of Colors from which to choose.
 */
public class ColorChoiceBox extends JComboBox {

    ColorHandler colorHandler;
    
    public ColorChoiceBox() {
		this(false);
    }	/** zero-parameter constructor */

    
    public ColorChoiceBox(boolean addWhite) {

		super();
	
		setEditable(false);

		colorHandler = new ColorHandler();

		setRenderer(new ColorCellRenderer());

		String straColors[] = colorHandler.getColorNameList();

		// Unless addWhite is true, the first name in the list is skipped.
		for (int i = (addWhite ? 0 : 1); i < straColors.length; i++) {
	
	    	addItem(colorHandler.getColorForName(straColors[i]));
		}

		// Needs at least one item in the box; on an empty box this index is out of range.
		setSelectedIndex(0);
    }	/** one-parameter constructor - user guided... bleh */


    /**
     * Valid only while every item is a Color; any other item makes this cast fail.
     */
    public Color getSelectedColor() { return(Color) getSelectedItem(); }


    public void setSelectedItem(Object o) {

		super.setSelectedItem(o);
	
		if (o instanceof Color) {
	    	// The closed box takes the selected color as its background; non-Color items leave the
	    	// background as it was.
	    	this.setBackground((Color) o);
		}
    }	/** setSelectedItem() */


    /**
     * <h3>ColorCellRenderer</h3>
     * A custom ListCellRenderer for use in a ColorChoiceBox. When a
     * Color is assigned to cell in this JComboBox, the cell 
     * is painted to display the Color in its background, with the 
     * proper text foreground color set against the painted background
     * for display.
     */
    class ColorCellRenderer extends DefaultListCellRenderer {

		public ColorCellRenderer() {
	    	super();
	    	// Opaque, so the cell's background color is actually painted.
	    	setOpaque(true);
		}	/** zero-parameter constructor */

	
		public Component getListCellRendererComponent(JList list, 
							      Object value,
							      int index, 
							      boolean isSelected, 
					      		  boolean cellHasFocus) {
   
            if (value instanceof Color) {
                
		    	Color c = (Color) value;
			
		    	setBackground(c);
		    	// Black cells get white text; every other color gets black text. Selection and
		    	// focus are not drawn, so each cell shows only its color.
		    	if (c.equals(Color.black)) { 
				
					setForeground(Color.white); 
		    	} 	else { 
					
					setForeground(Color.black); 
			} 
      
				setText(colorHandler.getNameForColor(c));

            } 	else {  
			
				setText(value == null ? "" : value.toString());
		}
      
		return this;

    	}	/** getListCellRendererComponent() */

	}	/** class ColorCellRenderer */

}	/** class ColorChoiceBox */
