package pd.sgbeal.file;

import java.awt.Choice;
import java.awt.Component;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import pd.sgbeal.interfaces.Logger;

/**
 Read an INI file STORING the lines into a hashtable.
 keys and values are read as key.equals.value, so constants would be = value
 INIUIManager	ini = new INIUIManager("mobiletools.ini");
	ini.readFile();
	System.out.println(ini.getPropertyValue("CONNECTSTRING"));
 All items must be String ('s).  Use Integer.parseInt() or .toString() as needed.

 This class also allows the programmer to associate an AWT component with a key & value such that
 whenever a key-value pair is read in, the associated component is adjusted as well.
 Example:
INIUIManager	ini = new INIUIManager("mobiletools.ini");
	TextField tf = new TextField("default value");
	ini.associate("TEXTFIELD", tf);
	ini.readFile(); // tf now holds the value read for TEXTFIELD
 The association could be made after the properties are read from the file.
 Supported component types: TextField, TextArea, Choice, List.
 Example List:
INIUIManager ini = new INIUIManager("mobiletools.ini");
	List	l = new List();
	ini.associate("LISTINGS", l);
	ini.readFile(); // List will contain all ##;##;##; ... listings
 The list stores the values split on the currently ini.listDelimiter, which is ;
 by default. The default delimiter can be changed by the call ini.setListDelimiter(newDelim);

 Optionally, You can assign a Logger to...er...log all activity.

 @see    pd.sgbeal.interfaces.Logger
 */
public class INIUIManager {
	String fileName;
	String string; // storage for later retrieval?!
	/**
	 * StringTokenizer treats each character of listDelimiter as a separate delimiter.
	 */
	String listDelimiter = new String(";");
	Hashtable hashLines;
	Hashtable hashComponents;
	Logger logger;
	/**
	 * Starts true. The one-argument constructor switches it off, since it has no logger.
	 */
	volatile boolean isLogging = true;

	/**
	 * Constructor
	 *
	 * @param filen A full or partial (conforms to java) filename.
	 * @param lgr optional logger to assign.
	 */
	public INIUIManager(String filen, Logger lgr) {
		this.fileName = filen;
		this.logger = lgr;
		this.hashLines = new Hashtable();
		this.hashComponents = new Hashtable();
	}

	/**
	 * Constructor which does not log
	 *
	 * @param filen A full or partial (conforms to java) filename.
	 */
	public INIUIManager(String filen) {
		this(filen, null);
		this.setIsLogging(false);
	}

	/**
	 * @return The length of the Hashtable.
	 */
	public int size() {
		return this.hashLines.size();
	}

	/**
	 * Sets whether the object should log or not
	 *
	 * @param b true for logging, false for not
	 * @return the previous value for logging
	 */
	public boolean setIsLogging(boolean b) {
		// Returning the old value lets callers restore it after a temporary change.
		boolean old = this.isLogging;
		this.isLogging = b;
		return old;
	}

	/**
	 * Read the text file pointed to by fileName, storing its
	 * non-blank lines as key.equals.value in a Hashtable.
	 * Lines leading with a ; (semicolon) are ignored (read: comments).
	 *
	 * @throws FileNotFoundException if fileName cannot be opened
	 */
	public void readFile() throws FileNotFoundException {
		StringBuffer strBuffer = new StringBuffer();
		BufferedReader buffer = null;

		// open file
		try {
			buffer = new BufferedReader(new FileReader(this.fileName));
		} catch (FileNotFoundException e) {
			log("INIUIManager.readFile(" + this.fileName + ") - file not found!");
			throw new FileNotFoundException("INIUIManager.readFile(" + this.fileName + ") - file not found!");
		}

		try {
			while (buffer.ready()) {
				String l = new String(buffer.readLine());
				// Lines are filtered and split as in INIFile. Only lines giving exactly two
				// '='-separated tokens reach setPropertyValue.
				if (l.startsWith(";") || l.indexOf("=") <= 0) {
					continue;
				}
				StringTokenizer st = new StringTokenizer(l, "=");
				if (st.countTokens() == 2) {
					// Each pair is pushed to its component as it is read. Components associated
					// before readFile therefore show the file values. Keys with no component only
					// produce a log message.
					this.setPropertyValue((String) st.nextElement(), (String) st.nextElement());
				}
			}

		} catch (NoSuchElementException nse) {
			//dont worry about it
		} catch (IOException eio) {
			if (strBuffer.length() < 1) {
				System.err.println("EXCEPTION: INIUIManager: string buffer empty!");
			} else {
				System.err.println("EXCEPTION: INIUIManager: " + eio.toString());
			}
		}
		// close file
		try {
			buffer.close();
		} catch (IOException io) {
			log("EXCEPTION: " + io.toString());
		}
	}

	/**
	 * Read the text file pointed to by fileName, storing its
	 * non-blank lines as key.equals.value in a Hashtable.
	 * Lines leading with a ; (semicolon) are ignored (read: comments).
	 * Sets this.fileName to the given fileName.
	 *
	 * @throws FileNotFoundException if fn cannot be opened
	 */
	public void readFile(String fn) throws FileNotFoundException {
		// fileName changes even when the open below fails.
		this.fileName = fn;
		this.readFile();
	}

	/**
	 * Calls fillOutComponent on all associated components
	 */
	public void fillOutComponents() {
		// Components are filled in Hashtable order, not association order.
		Enumeration enumKeys = this.hashComponents.keys();
		while (enumKeys.hasMoreElements())
			fillOutComponent((String) enumKeys.nextElement());
	}

	/**
	 * Retrieves value from this.hashLines using k as a key and calls its
	 * setXXX() functions on the given component.
	 * Ex: if k=NUMBER and the value for k=50, and NUMBER is associated with TextField tf,
	 * tf.setText("50");
	 *
	 * @param k A key from this.hashLines
	 * @return true on success
	 */
	public boolean fillOutComponent(String k) {
		if (hashComponents.size() == 0) {
			this.log("No associated components. Can't fill out components.");
			return false;
		}
		if (this.hashComponents == null) {
			return false;
		}
		// A component needs both an association and a stored value to be filled. Otherwise this
		// returns false.
		if (this.hashComponents.get(k) == null || !this.hashComponents.containsKey(k) || !this.hashLines.containsKey(k)) {
			this.log("Key " + k + " not found in properties list or key has no value.");
			return false;
		}
		// Each type is handled differently. A Choice selects by index, so "2" selects the third
		// item. A TextField is replaced. A TextArea is appended to. A List gets items added.
		// Filling a TextArea or List again duplicates its content.
		if (this.hashComponents.get(k) instanceof Choice) {
			Choice choice = (java.awt.Choice) this.hashComponents.get(k);
			try {
				// A non-numeric value throws NumberFormatException. An index outside the Choice
				// throws IllegalArgumentException. The NumberFormatException catch must come first
				// because it is the subclass.
				choice.select(Integer.parseInt((String) this.hashLines.get(k)));
			} catch (NumberFormatException nfe) {
				exception(nfe);
				return false;
			} catch (IllegalArgumentException e) {
				exception(e);
				return false;
			}
		} else if (this.hashComponents.get(k) instanceof TextField) {
			((java.awt.TextField) this.hashComponents.get(k)).setText((String) this.hashLines.get(k));
		} else if (this.hashComponents.get(k) instanceof TextArea) {
			((java.awt.TextArea) this.hashComponents.get(k)).appendText((String) this.hashLines.get(k));
		} else if (this.hashComponents.get(k) instanceof List) {
			List l = (java.awt.List) this.hashComponents.get(k);
			// Empty tokens are dropped: "a;b;;c" adds a, b, c.
			StringTokenizer st = new StringTokenizer((String) this.hashLines.get(k), this.listDelimiter);
			while (st.hasMoreElements()) l.addItem((String) st.nextElement());
		} else {
			// Other component types are left untouched.
			return false;
		}
		return true;
	}

	/**
	 * Sets the delimiter to use when a List is filled out using a list read
	 * from a properties file.  Example, if list is a ;-delimited series of items,
	 * use new String(";")
	 *
	 * @param d The new delimiter.
	 */
	public void setListDelimiter(String d) {
		// Every character of d becomes a delimiter. ";," splits on either.
		this.listDelimiter = d;
	}

	/**
	 * Associates component c with key k
	 */
	public void associate(String k, Component c) {
		// This replaces any earlier component for k. If k already has a value, the component is
		// filled at once.
		this.hashComponents.put(k, c);
		this.fillOutComponent(k);
	}

	/**
	 * Return the stored string.
	 * null if none;
	 */
	public String toString() {
		return this.string;
	}

	/**
	 * Convenience method for hashLines.keys()
	 */
	public Enumeration getKeys() {
		return this.hashLines.keys();
	}

	/**
	 * Retrieves object from hashComponents
	 *
	 * @param k The key
	 * @return The Object associated with k
	 */
	public Object getObject(Object k) {
		return this.hashComponents.get(k);
	}

	/**
	 * Get value from STORED hashLines
	 *
	 * @param k The key
	 * @return The value associated with k
	 */
	public String getString(String k) {
		return (String) this.hashLines.get(k);
	}

	/**
	 * Get value from this object
	 *
	 * @param k The key
	 * @return The value associated with k
	 */
	public String getPropertyValue(String k) {
		return this.getString(k);
	}

	/**
	 * Store value in this object
	 *
	 * @param k The key
	 * @param v The value
	 * @param b whether to update the associated component
	 */
	public void setPropertyValue(String k, String v, boolean b) {
		this.hashLines.put(k, v);
		// Pass false to change the value without touching the component.
		if (b) this.fillOutComponent(k);
	}

	/**
	 * Store value in this object
	 *
	 * @param k The key
	 * @param v The value
	 */
	public void setPropertyValue(String k, String v) {
		this.setPropertyValue(k, v, true);
	}

	/**
	 * Get value from this object
	 *
	 * @param s The key
	 * @return The value associated with s
	 * @throws NumberFormatException if the String does not contain a parsable integer.
	 */
	public int getInt(String s) throws NumberFormatException {
		// A missing key throws NumberFormatException, as in INIFile.
		return Integer.parseInt((String) this.hashLines.get(s));
	}

	/**
	 * @param s A key
	 * @return true hashLines contains key s
	 */
	public boolean hasKey(String s) {
		if (this.hashLines.get(s) != null)
			return true;
		return false;
	}

	/**
	 * Log message to the assigned Logger
	 */
	public void log(String s) {
		if (this.isLogging && this.logger != null) {
			this.logger.log("INIUIManager(" + this.fileName + "): " + s);
		}
	}

	/**
	 * Log message to the assigned Logger - a very specialized log()
	 */
	public void log(int i, String s) {
		// i is ignored. log(s) repeats the same checks.
		if (this.isLogging && this.logger != null) {
			this.log(s);
		}
	}

	/** Logs exception to the assigned Logger*/
	void exception(Exception e) {
		// The logger null check happens in log().
		if (this.isLogging) this.log("EXCEPTION: " + e.toString());
	}
}
