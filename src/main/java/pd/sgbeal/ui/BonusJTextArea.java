package pd.sgbeal.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

import pd.sgbeal.util.ColorHandler;

/**
 * <h3>BonusJTextArea</h3>
 * An enhanced JTextArea, which has a built-in popup menu with some
 * cool actions: setting the background color, the text color, the 
 * ability to load/save the contents of the text area to/from a text 
 * file, the ability to toggle word wrap, and the ability to
 * load/save rich text format files.
 */

public class BonusJTextArea extends JTextArea
	implements ActionListener, Serializable {
    
    private boolean boolWordWrap = true;
    
    // static action Strings associated w/ this JTextArea
    public static final String ACTION_CLEAR = "ACTION_CLEAR";
    public static final String ACTION_SAVE = "ACTION_SAVE";
    public static final String ACTION_LOAD = "ACTION_LOAD";
    public static final String ACTION_SAVE_RTF = "ACTION_SAVE_RTF";
    public static final String ACTION_LOAD_RTF = "ACTION_LOAD_RTF";
    public static final String ACTION_TOGGLE_WRAP = "ACTION_TOGGLE_WRAP";
    public static final String ACTION_BKG_COLOR = "ACTION_BKG_COLOR";
    public static final String ACTION_TEXT_COLOR = "ACTION_TEXT_COLOR";
    
    // JCheckBoxItem that toggles word-wrap
    JCheckBoxMenuItem jcbmWrap;
    
    // two JMenuPluses that allow color setting of different stuff
	JMenuPlus menuBkgColor, menuTextColor;
    
    private JPopupMenu popup;

    /**
     * construct an empty BonusJTextArea
     */
    public BonusJTextArea() {
		this("");
    }	/** constructor */

    
    public BonusJTextArea(String s) {
		super(s);
		init();
	}	/** one-parameter constructor */
    
    public BonusJTextArea(Document doc) {
		super(doc);
		init();	
    }	/** one parameter constructor */
    
    /**
     * initialization method
     */
    protected void init() {
		// Mouse events must be enabled so processMouseEvent sees them even when no mouse listener
		// is registered.
		enableEvents(MouseEvent.MOUSE_EVENT_MASK);
	
		ColorHandler colorHandler = ColorHandler.getSharedInstance();
		
		popup = new JPopupMenu();
	
		// add ACTION items for setting options
		JMenuItem jmi = new JMenuItem("Color Options:");
		// Disabled item that serves only as a heading for the color menus below it.
		jmi.setEnabled(false);
		popup.add(jmi);
	
		// add bkg color-setting dealio
		menuBkgColor = 
	    	colorHandler.getJMenu("Background Color", this, ACTION_BKG_COLOR);
		popup.add(menuBkgColor);

		// add text color-setting dealio
		menuTextColor = 
	    	colorHandler.getJMenu("Text Color", this, ACTION_TEXT_COLOR);
		popup.add(menuTextColor);

		// non-color options
		jmi = new JMenuItem("Text Options:");
		// Disabled heading for the text actions that follow.
		jmi.setEnabled(false);
		popup.add(jmi);
	
		jmi = new JMenuItem("Clear Text");
		jmi.setActionCommand(ACTION_CLEAR);
		jmi.addActionListener(this);
		popup.add(jmi);
	
		jmi = new JMenuItem("Save...");
		jmi.setActionCommand(ACTION_SAVE);
		jmi.addActionListener(this);
		popup.add(jmi);

		jmi = new JMenuItem("Load...");
		jmi.setActionCommand(ACTION_LOAD);
		jmi.addActionListener(this);
		popup.add(jmi);
		
		popup.add(new JSeparator());

		// add RTF functionality
		jmi = new JMenuItem("Save RTF...");
		jmi.setActionCommand(ACTION_SAVE_RTF);
		jmi.addActionListener(this);
		popup.add(jmi);

		jmi = new JMenuItem("Load RTF...");
		jmi.setActionCommand(ACTION_LOAD_RTF);
		jmi.addActionListener(this);
		popup.add(jmi);

		popup.add(new JSeparator());

		// word wrap addition
		jcbmWrap = new JCheckBoxMenuItem("Word Wrap");
		jcbmWrap.setActionCommand(ACTION_TOGGLE_WRAP);
		jcbmWrap.addActionListener(this);
		// The checkbox must exist before setLineWrap is called at the end of init, because the
		// override below updates it.
		popup.add(jcbmWrap);

		// add popup to encapsulation
		add(popup);
	
		// word wrap on by default
		setLineWrap(true);
    }	/** init() */

    
    /**
     * get a reference to this BonusJTextArea's JPopupMenu
     */
    protected JPopupMenu getPopup() { return popup; }
    
    
    /**
     * enables/disables line wrapping, and updates the jcbmWrap
     * JCheckBoxMenuItem to match the set value of line wrapping
     */
    public void setLineWrap(boolean b) {
	
		// Keeps the checkbox in step with the wrap state, whoever changes it; jcbmWrap must
		// already be built when this runs.
		super.setLineWrap(b);
		jcbmWrap.setState(b);
    }   /** setLineWrap()  */


    /**
     * save this BonusJTextArea's contents to a text file, displaying
     * a dialog to let you choose a file name
     */
    protected void save() {
		Component parent = SwingUtilities.getRoot(this);
		// getRoot is null while the area is not in a window, so the dialog is then centered on the
		// area itself.
		if (parent == null) { parent = this; }
	
		JFileSaver jfc;
		try {
	    	// Starts the chooser in the working directory and falls back to the chooser's default
	    	// location if that fails.
	    	File f = new File(".");
	    	jfc = new JFileSaver(f.getAbsolutePath());
		} catch (Exception e) {
	    	jfc = new JFileSaver();
		}
    
		jfc.setTextToSave(this.getText());
		jfc.showSaveDialog(parent);	
    }	/** save() */
    
    
    /**
     * load a text file into this BonusJTextArea, displaying a dialog
     * to let you select the target file
     */
    protected void load() {
		Component parent = SwingUtilities.getRoot(this);
		if (parent == null) { parent = this; }

		JFileSaver jfc;
		try {
	    	File f = new File(".");
	    	jfc = new JFileSaver(f.getAbsolutePath());
		} catch (Exception e) {
	    	jfc = new JFileSaver();
		}
    
		int ret = jfc.showOpenDialog(parent);
	
		// The text is replaced only on approval; JFileSaver returns a non-approve value when
		// reading fails, so the old text stays.
		if (ret == JFileChooser.APPROVE_OPTION) {
	    	this.setText(jfc.getTextToSave());
		}

    }   /** load() */
    
    
    /**
     * save an RTF file corresponding to the contents of this
     * BonusJTextArea, using a JFileChooser to select an output file
     */
    protected void saveRTF() {
		Component parent = SwingUtilities.getRoot(this);
		if (parent == null) { parent = this; }
    
		JFileChooser jfc = new JFileChooser();
    
		File f = new File(".");
		jfc.setSelectedFile(f);
    
		int ret = jfc.showSaveDialog(parent);

		if (ret == JFileChooser.APPROVE_OPTION) {
			
	    	// A text area holds a plain document, so its text is copied into the RTF kit's own
	    	// styled document, which the kit can write.
	    	RTFEditorKit kit = new RTFEditorKit();
			
	    	try {
				Document doc = kit.createDefaultDocument();
				doc.insertString(0, this.getText(), null);
				FileOutputStream out = new FileOutputStream(jfc.getSelectedFile());
				try {
				kit.write(
					out, 
					doc, 
		   			0, 
					doc.getLength());
				} finally {
					out.close();
				}
				
				} catch (Throwable t) {
			
					t.printStackTrace();	   
					JOptionPane.showMessageDialog(parent, "Error saving file: " + t, "Error", JOptionPane.ERROR_MESSAGE);
		    }
		}
	}	/** saveRTF() */
    
    
    /**
     * load an RTF file into this JTextArea
     */
    protected void loadRTF() {
		Component parent = SwingUtilities.getRoot(this);
		if (parent == null) { parent = this; }
    
		JFileSaver jfc;
		try {
	    	File f = new File(".");
	    	jfc = new JFileSaver(f.getAbsolutePath());
		} catch (Exception e) {
	    	jfc = new JFileSaver();
		}
    
		int ret = jfc.showOpenDialog(parent);

		if (ret == JFileChooser.APPROVE_OPTION) {
			
			// The file is read through the RTF kit, so the area shows its text without the markup.
			try {
				RTFEditorKit kit = new RTFEditorKit();
				Document doc = kit.createDefaultDocument();
				FileInputStream in = new FileInputStream(jfc.getSelectedFile());
				try {
					kit.read(in, doc, 0);
				} finally {
					in.close();
				}
				this.setText(doc.getText(0, doc.getLength()));
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

    }	/** loadRTF() */
    
    
    /**
     * invoke listener action stuff when a MouseEvent occurs
     */
    protected void processMouseEvent(MouseEvent me) {
	
		// The popup trigger is consumed here and not passed on, so it never moves the caret or
		// selection.
		if (me.isPopupTrigger()) {
	    	popup.show(this, me.getX(), me.getY());
	    	return;
		} 
		super.processMouseEvent(me);
    }	/** processMouseEvent() */


    /**
     * invoke action stuff upon fired ActionEvent
     */
    public void actionPerformed(ActionEvent ae) {
	
		JMenuItem jmi  = (JMenuItem) ae.getSource();
		// The chosen color is carried by the source item's background; this cast requires every
		// action source to be a JMenuItem.
		Color c = jmi.getBackground();
	
	
		// Color commands must match exactly and return early; all other commands fall through to
		// the chain below.
		if (ae.getActionCommand().equals(ACTION_BKG_COLOR)) {
	    	this.setBackground(c); 
	    	return;
		}

	
		if (ae.getActionCommand().equals(ACTION_TEXT_COLOR)) {
	    	this.setForeground(c); 
	    	return;
		}

	
		if (ae.getActionCommand().equals(ACTION_SAVE)) {
	    	save();
		}
	
		else if (ae.getActionCommand().equals(ACTION_LOAD)) {
	    	load();
		}
	
		else if (ae.getActionCommand().equals(ACTION_SAVE_RTF)) {
	    	saveRTF();
		}
	
		else if (ae.getActionCommand().equals(ACTION_LOAD_RTF)) {
	    	loadRTF();
		}
	
		else if (ae.getActionCommand().equals(ACTION_CLEAR)) {
	    	this.setText("");
		}
		
		else if (ae.getActionCommand().equals(ACTION_TOGGLE_WRAP)) {
	    	// The checkbox has already flipped its own state, so the wrap setting simply follows
	    	// it.
	    	this.setLineWrap(jcbmWrap.getState());
		}
    }	/** actionPerformed() */
    
}	/** class BonusJTextArea */
