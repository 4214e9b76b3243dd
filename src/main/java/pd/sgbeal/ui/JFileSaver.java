package pd.sgbeal.ui;

import java.awt.Component;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

import pd.sgbeal.file.TextFile;

/**
 * <h3>JFileSaver</h3>
 * A JFileSaver object is-a JFileChooser which has convenience 
 * methods especially for saving text to a file.
 */
public class JFileSaver extends JFileChooser {


	private String strToSave;
	private TextFile textFile;
	private String strExtension = "";
	private Exception exception = null;
 
  
	public JFileSaver() { super(); }
	public JFileSaver(String currentDirectoryPath) { super(currentDirectoryPath); }
	public JFileSaver(File currentDirectory) { super(currentDirectory); }
	public JFileSaver(FileSystemView fsv) { super(fsv); }
	public JFileSaver(File currentDirectory, FileSystemView fsv) { super(currentDirectory, fsv); }
	public JFileSaver(String currentDirectoryPath, FileSystemView fsv) { super(currentDirectoryPath, fsv); }
   
   
  	/**
     * set the text to save (simply holds on to the String for saving)
     * @param s String - the String ref to save
     */
    public void setTextToSave(String s) { strToSave = s; }
   
   
	/**
     * return the text to be saved to disk
     * @return String - the String ref to save, or null if none
     */
	public String getTextToSave() { return strToSave; }
   
   
	/**
     * show the save dialog and save the text to the selected file,
     * showing an error message if saving fails
     * @return int the return value of the dialog
     */
	public int showSaveDialog(Component parent) {

		int ret = super.showSaveDialog(parent);
	
		if (ret == JFileChooser.APPROVE_OPTION) {
	
	    // A null text or any write failure makes saveText return false and store the exception
	    // shown in the message.
	    if (!saveText(getTextToSave())) {
			
			JOptionPane.showMessageDialog(
				this, 
				"Error saving file: " + getException(), 
				"Error", 
				JOptionPane.ERROR_MESSAGE);
			}
		}
	
	return ret;
	
	}	/** showSaveDialog() */
  
   
    /**
     * Reading the stored exception clears it, so each failure is reported only once.
     */
    private Exception getException() {

		Exception e = exception;
		exception = null;
		return e;

    }	/** getException() */
    
	public int showOpenDialog(Component parent) {
	
		int ret = super.showOpenDialog(parent);
		
		if (ret == JFileChooser.APPROVE_OPTION) {
			
			textFile = new TextFile(this.getSelectedFile().toString());
			
			try {
			
				textFile.readFile();
				// On a read error this is skipped, so the text from any earlier load stays.
				setTextToSave(textFile.getText());
			
			} catch (FileNotFoundException fnf) {
			
					exception = fnf;
					JOptionPane.showMessageDialog(parent,
							"Error reading " + this.getSelectedFile().toString(), 
							"Error!", 
							JOptionPane.ERROR_MESSAGE);
						// APPROVE_OPTION is 0, so this returns 1, the same value as CANCEL_OPTION;
						// callers comparing against APPROVE_OPTION treat the failed read as a
						// cancel.
						return APPROVE_OPTION + 1;
			}
		}
		
		return ret;
		
	} /** showOpenDialog() */  
  
    
    /**
     * returns a file with the desired extension appended,
     * if necessary
     * @param file File - the File to possibly get an extension for
     * @param ext String - the extension to use
     * @return File - the desired output file, with the extension tacked on
     */
    public static File enforceExtension(File file, String ext) {

		// Appends ext verbatim with no dot added and compares case-sensitively; for example
		// "notes" with ".txt" gives "notes.txt".
		if (file.getName().endsWith(ext)) { return file; }

		return new File(file.getPath() + ext);
    }	/** enforceExtension() */
  
  
    public void setExtension(String s) { strExtension = s; }

   
    boolean saveText(String s) {
	
		String fname = this.getSelectedFile().toString();
		FileOutputStream fos = null;
	
		try {
	    
	    // Unlike enforceExtension, this compares without regard to case and inserts a dot; "Notes"
	    // with "txt" becomes "Notes.txt", while "A.TXT" is kept.
	    if (!strExtension.equals("")) {
				
				String tempf = new String(fname.toLowerCase());
				String tempe = new String(strExtension.toLowerCase());

				if (!tempf.endsWith(tempe)) {
				
		    		fname = new String(fname) + "." + strExtension;
				
					// The selected file is updated so later getSelectedFile calls return the name
					// actually written.
					this.setSelectedFile(new File(fname));
				
				}
	    }
      	
			File f = new File(fname);
	    fos = new FileOutputStream(f);
	    BufferedOutputStream bos = new BufferedOutputStream(fos);
	
	    synchronized(this) {
				
				// getBytes uses the platform default charset.
				bos.write(s.getBytes());
	    }
      	
			bos.flush();
	    fos.close();
	    bos.close();
	
	    return true;
      	
		} catch (Exception e) { 
	    
			e.printStackTrace(); 
			exception = e;
			try { if (fos != null) fos.close(); } catch (Exception ignore) {}
	    }

	return false;

    }   /** saveText() */
  
}	/** class JFileSaver */
