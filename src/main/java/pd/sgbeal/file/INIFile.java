package pd.sgbeal.file;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 Read an INI file STORING the lines into a hashtable.
 keys and values are read as key.equals.value, so constants would be = value
 INIFile	ini = new INIFile("mobiletools.ini");
	ini.readFile();
	System.out.println(ini.get("CONNECTSTRING"));
 All items must be String ('s).  Use Integer.parseInt() or .toString() as needed.
 */
public class INIFile
{
	/**
	 * fileName is kept for log messages and for the single readFile() call.
	 */
	String	fileName;
	String	string;			// storage for later retrieval?!

    Hashtable hashLines;

/**
 Constructor
 @param	filen A full or partial (conforms to java) filename.
 */
	public INIFile(String filen)
    {
        // A null filen throws NullPointerException here, so every instance has a file name.
        this.fileName = new String(filen);
        this.hashLines = new Hashtable();
    }

/**
 @return	The length of the Hashtable.
 */
	public int size()
	{
		return this.hashLines.size();
	}

/**
 Read the text file pointed to by fileName, storing its
 non-blank lines as key.equals.value in a Hashtable.
 Lines leading with a ; (semicolon) are ignored (read: comments).
 @throws	FileNotFoundException if fileName cannot be opened
 */
public void readFile() throws FileNotFoundException
    {
        StringBuffer    strBuffer = new StringBuffer();
        BufferedReader buffer = null;

		// open file
		try {
			buffer = new BufferedReader(new FileReader(this.fileName));
		} catch(FileNotFoundException e)
		{
			log("INIFile.readFile("+this.fileName+") - file not found!");
			throw new FileNotFoundException("INIFile.readFile("+this.fileName+") - file not found!");
		}

		try {
			// Reading stops as soon as ready() reports no buffered or available input.
			while (buffer.ready()) {
				String l = new String(buffer.readLine());
				// A line is skipped if it starts with ';', has no '=', or starts with '='. So any
				// stored key is non-empty.
				if (l.startsWith(";") || l.indexOf("=") <= 0) {
					continue;
				}
				// '=' runs collapse and empty tokens are dropped. "A=B" stores A->B. "A=B=C"
				// (three tokens) and "A=" (one token) are skipped. Spaces are kept: "A = B" stores
				// "A " -> " B".
				StringTokenizer st = new StringTokenizer(l, "=");
				if (st.countTokens() == 2) {
					// A later line with the same key replaces the earlier value.
					this.hashLines.put(st.nextElement(), st.nextElement());
				}
			}

		} catch (NoSuchElementException nse)
			{
			//dont worry about it
			}
		catch (IOException eio)
		{
			if (strBuffer.length() < 1) {
				System.err.println("EXCEPTION: INIFile: string buffer empty!");
			} else {
				System.err.println("EXCEPTION: INIFile: " + eio.toString());
			}
		}
		// close file
		try {
			buffer.close();
		} catch(IOException io)
		{
			log("EXCEPTION: "+io.toString());
		}
	}

/**
 Return the stored string.
 null if none;
 */
	public String toString()
	{
		return this.string;
	}

/**
 Return a String array of all the keys.
 @return String[]
 */
	public String[] getKeys()
	{
		int	size = this.hashLines.size();
		// Keys come in Hashtable enumeration order, not file order.
		String[] stra = new String[size];
		int	i=0;

		Enumeration	enumKeys = this.hashLines.keys();
		while (enumKeys.hasMoreElements())
			stra[i++] = (String) enumKeys.nextElement();
		return stra;
	}

/**
 Get value from STORED hashLines
 @param	k The key
 @return	The value associated with k
 */
	public String getString(String k)
	{
		return (String) this.hashLines.get(k);
	}

/**
 Get value from this object
 @param	k The key
 @return	The value associated with k
 */
	public String get(String k)
	{
		return this.getString(k);
	}

/**
 Store value in this object
 @param	k The key
 @param	v The value
 */
	public void put(String k, String v)
	{
		// Hashtable rejects a null key or value with NullPointerException.
		this.hashLines.put(k, v);
	}

/**
 Get value from this object
 @param	s The key
 @return	The value associated with s
 @throws	NumberFormatException if the String does not contain a parsable integer.
 */
	public int getInt(String s) throws NumberFormatException
	{
		// A missing key passes null to parseInt, which throws NumberFormatException.
		return Integer.parseInt((String) this.hashLines.get(s));
	}

/**
	@param s A key
 	@return true hashLines contains key s
 */
	public boolean hasKey(String s)
	{
		// Hashtable holds no null values, so this matches containsKey. A null s throws
		// NullPointerException.
		if (this.hashLines.get(s) != null)
			 return true;
		return false;
	}

/** Log message to console */
	public void log(String s)
	{
		System.out.println("DelimitedFile("+this.fileName+"): "+s);
	}

/** Log message to console - a very specialized log() */
	public void log(int i, String s)
	{
		// i is ignored.
		this.log(s);
	}
}
