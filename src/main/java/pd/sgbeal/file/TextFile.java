package pd.sgbeal.file;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * A layer on top of java.io that simplifies manipulation of text files.
 * No this class does not feature particularly great performance on large files.
 * For that you'd use something more low-level.
 * Typical use (read entire file):
 * TextFile tf = new TextFile();
 * try
 * {
 *   tf.readFile(filename);
 * }
 * catch(FileNotFoundException fnfe)
 * {
 * exception handling goes here...
 * }
 * //Now, use tf.getText() where the file text is needed.
 * <p/>
 * Typical use (write to file):
 * TextFile tf = new TextFile();
 * //use setText to put text into the file.
 * tf.setText(someGreatText);
 * try
 * {
 * tf.saveFile(filename);
 * }
 * catch(FileNotFoundException fnfe)
 * {
 * exception handling goes here...
 * }
 * catch(IOException ioe)
 * {
 * exception handling goes here...
 * }
 */
public class TextFile {
    /**
     * Fixed at construction. It selects sbArray (one buffer per line) or sb (whole text).
     */
    private boolean useArray;
    private String strFileName;
    StringBuffer sb;
    StringBuffer[] sbArray;

    /**
     * Create an instance using the given file name.
     * Call readFile() to read the file into its internal buffer, or saveFile() to
     * write to the file from it's internal buffer.
     *
     * @param fname the name of the file to read/write.
     */
    public TextFile(String fname) {
        this.strFileName = fname;
    }

    /**
     * Create an instance using the given file name
     * and whether this TextFile should use an array buffer ( default is a single
     * StringBuffer).
     * Call readFile() to read the file into its internal buffer, or saveFile() to
     * write to the file from it's internal buffer.
     *
     * @param fname the name of the file to read/write.
     * @param array whether or not to use an array internally.
     */
    public TextFile(String fname, boolean array) {
        this.strFileName = fname;
        this.useArray = array;
    }

    /**
     * Create an instance using no filename.
     */
    public TextFile() {
        // No file name until readFile(String), saveFile(String) or setFilename supplies one. The
        // no-argument read and save throw FileNotFoundException until then.
        this(null, false);
    }

    /**
     * Create an instance using no filename but letting it be specified
     * whether the internal buffer will be  use an array ( default is a single
     * StringBuffer).
     */
    public TextFile(boolean array) {
        this(null, array);
    }


    /**
     * This method reads the contents of an entire file into a
     * single StringBuffer or'ed into an array, depending on what was
     * set when the TextFile was created.
     * All access to this StringBuffer(s) should be done via
     * the getText() and setText() methods.  The StringBuffer(s) are never
     * exposed to any code outside of this object.
     *
     * @param s The filename
     * @throws FileNotFoundException If the filename cannot be read for any reason.
     */
    public void readFile(String s) throws FileNotFoundException {
        // The name is stored before reading, so it stays set even if the open fails.
        setFilename(s); // keeps track of the filename for us.
        readFile();
    }


    /**
     * This method reads the contents of an entire file into a
     * single StringBuffer or'ed into an array, depending on what was
     * set when the TextFile was created.
     * All access to this StringBuffer(s) should be done via
     * the getText() and setText() methods.  The StringBuffer(s) are never
     * exposed to any code outside of this object.
     *
     * @throws FileNotFoundException If the filename cannot be read for any reason.
     */
    public void readFile() throws FileNotFoundException {
        // no filename is set as of yet, so we'll throw an exception.
        if (strFileName == null)
            throw new FileNotFoundException("pd.sgbeal.file.TextFile.readFile(): Filename is null!");

        // Start brand new buffer.
        sb = new StringBuffer();

        BufferedReader buffer = null;

        // open file
        try {
            buffer = new BufferedReader(new java.io.FileReader(this.strFileName));
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException("pd.sgbeal.file.TextFile.readFile() - file not found: " + this.strFileName);
        }

        try {
            // read the file into the Vector or the single buffer
            java.util.Vector vec = new java.util.Vector();
            // Reading stops when ready() reports no more input. In single-buffer mode every line
            // gets "\n", so "a\r\nb" becomes "a\nb\n". A last line without a terminator gains one.
            while (buffer.ready()) {
                if (useArray)
                    vec.addElement(new StringBuffer(buffer.readLine()));
                else
                    sb.append(buffer.readLine() + "\n");
            }

            // sbArray is replaced only in array mode. sb was reset above in both modes, so it is
            // empty after an array-mode read.
            if (useArray) {
                sbArray = new StringBuffer[vec.size()];
                for (int i = 0; i < vec.size(); i++)
                    sbArray[i] = (StringBuffer) vec.elementAt(i);
            }
        } catch (NoSuchElementException nse) {
            //dont worry about it
        } catch (IOException eio) {
            // This checks sb even in array mode, where sb stays empty.
            if (this.sb.length() < 1) {
                System.err.println("EXCEPTION: pd.sgbeal.file.TextFile: string buffer empty!");
            } else {
                System.err.println("EXCEPTION: pd.sgbeal.file.TextFile: " + eio.toString());
            }
        }

        // don't forget to also close the file...
        try {
            buffer.close();
        } catch (IOException io) {
            System.err.println("EXCEPTION: pd.sgbeal.file.TextFile: " + io.toString());
        }
    }

    /**
     * This method writes the contents this objects internal
     * string(s) to the given filename.
     *
     * @param fname The filename of the file to write.
     * @throws FileNotFoundException If the file cannot be opened for writing.
     * @throws IOException           On IO exception.
     */
    public void saveFile(String fname) throws FileNotFoundException, IOException {
        // The name is stored before writing, so later calls use it even if this write fails.
        this.strFileName = fname; // keeps track of the filename for us.
        saveFile();
    }

    /**
     * This method writes the contents this objects internal
     * string(s) to the file whose filename has been set already.
     * All access to this StringBuffer(s) should be done via
     * the getText() and setText() methods.  The StringBuffer(s) are never
     * exposed to any code outside of this object.
     *
     * @throws FileNotFoundException If the file cannot be opened for writing.
     * @throws IOException           On IO exception.
     */
    public void saveFile() throws FileNotFoundException, IOException {
        // no filename is set as of yet, so we'll throw an exception.
        if (strFileName == null)
            throw new FileNotFoundException("pd.sgbeal.file.TextFile.saveFile(): Filename is null!");

        // open file
        File f = new File(strFileName);
        // FileOutputStream creates the file or truncates an existing one before anything is
        // written.
        FileOutputStream fos = new FileOutputStream(f);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        // Uses the same monitor as getText's array join.
        synchronized (this) {

            // print out memory StringBuffer(s) into file.
            if (this.useArray) {
                // Each element is followed by "\n", including the last. Lines {"a","b"} are
                // written as "a\nb\n".
                StringBuffer strBuffer = new StringBuffer();
                int i = 0;

                // start by moving stringbuffers into one StringBuffer object for speed
                for (i = 0; i < this.sbArray.length; i++)
                    strBuffer.append(sbArray[i].toString() + "\n");

                // get their string values
                String s = strBuffer.toString();

                // write the values to the output file
                bos.write(s.getBytes());
            } else {
                // get their string values
                String s = this.sb.toString();

                // write the values to the output file
                bos.write(s.getBytes());
            }
        }
        // getBytes() above encodes with the platform default charset.
        bos.flush();

        // don't forget to also close the file...
        fos.close();
        bos.close();
    }

    /**
     * This method allows access to the contents of the internal StringBuffer(s).
     * All access to this StringBuffer(s) should be done via
     * the getText() and setText() methods.  The StringBuffer(s) are never
     * exposed to any code outside of this object.
     *
     * @param s The text to set as the internal text of the file.
     */
    public void setText(String s) {
        // In array mode the text is also split into sbArray, which getText and saveFile read; a
        // last line ending in "\n" gives no extra empty line.
        this.sb = new StringBuffer(s);
        if (this.useArray) {
            String[] lines = s.split("\n", -1);
            sbArray = new StringBuffer[lines[lines.length - 1].length() == 0 ? lines.length - 1 : lines.length];
            for (int i = 0; i < sbArray.length; i++)
                sbArray[i] = new StringBuffer(lines[i]);
        }
    }

    /**
     * This method allows access to the contents of the internal StringBuffer(s).
     * All access to this StringBuffer(s) should be done via
     * the getText() and setText() methods.  The StringBuffer(s) are never
     * exposed to any code outside of this object.
     *
     * @return The contents of the file.
     */
    public String getText() {
        String s;
        // Array mode needs a prior readFile to create sbArray. Single-buffer mode needs readFile
        // or setText to create sb.
        if (this.useArray) {
            StringBuffer strBuffer = new StringBuffer();

            synchronized (this) {

                // start by moving stringbuffers into one StringBuffer object for speed
                for (int i = 0; i < this.sbArray.length; i++)
                    strBuffer.append(this.sbArray[i].toString() + "\n");
            }

            // get their string values
            s = strBuffer.toString();
        } else
            s = this.sb.toString();

        return s;
    }

    /**
     * @return String
     */
    public String getFilename() {
        return this.strFileName;
    }

    /**
     * @param s fully qualified filename
     */
    public void setFilename(String s) {
        this.strFileName = s;
    }

    /**
     * @return path to filename
     */
    public String getPath() {
        try {
            // Returns everything before the last separator: "/tmp/a.txt" gives "/tmp" when the
            // separator is "/". With no separator, lastIndexOf returns -1, substring throws, and
            // null is returned.
            return this.strFileName.substring(0, this.strFileName.lastIndexOf(System.getProperty("file.separator")));
        } catch (StringIndexOutOfBoundsException si) {
            return null;
        }
    }


}
