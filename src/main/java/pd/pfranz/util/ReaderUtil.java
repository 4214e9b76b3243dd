/*
 * Loads text from files or classpath resources. The two readFile methods read a whole file line by
 * line, into a list or into a newline-joined buffer, and getReader chooses between a file and a
 * resource. Resource lookups go through getSystemStream or getSystemURL. Both pick the same
 * classloader: a ClassLoader stored in the system properties under "CustomClassLoader", otherwise
 * this class's own loader, otherwise the system loader.
 */
package pd.pfranz.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Load data from files and resources
 * */
public class ReaderUtil {

	/** Used to reach this class's classloader when no custom one is set */
	static ReaderUtil instance = new ReaderUtil();
	/**
	 * Private, so the static instance is the only one.
	 */
	private ReaderUtil() {	
		super();
	}

	/**
	 * Load data into an array
	 * */
	public static ArrayList readFileIntoArray(String filename)
		throws IOException {
		ArrayList lines = new ArrayList();
		DataInputStream data = null;
		try {
			data =
				new DataInputStream(
					new BufferedInputStream(new FileInputStream(filename)));
			String line;
			// DataInputStream.readLine turns each byte into a char without a charset and strips
			// the line terminator.
			while ((line = data.readLine()) != null) {
				lines.add(line);
			}
			data.close();
			return lines;
		} catch (IOException ioe) {
			if (data != null)
				try {
					data.close();
				} catch (IOException ignore) {
				}
			throw ioe;
		}
	}
	/**
	 * Load data into a buffer, lines joined by newlines
	 * */
	public static StringBuffer readFileIntoBuffer(String filename)
		throws IOException {
		StringBuffer lines = new StringBuffer();
		DataInputStream data = null;
		try {
			data =
				new DataInputStream(
					new BufferedInputStream(new FileInputStream(filename)));
			String line;
			boolean first = true;
			while ((line = data.readLine()) != null) {
				// Newlines go only between lines, so the result has no trailing newline and an
				// empty file yields an empty buffer.
				if (!first)
					lines.append("\n");
				lines.append(line);
				first = false;
			}
			data.close();
			return lines;
		} catch (IOException ioe) {
			// Unlike readFileIntoArray, this method also prints the failure before rethrowing it.
			ioe.printStackTrace();
			if (data != null)
				try {
					data.close();
				} catch (IOException ignore) {
				}
			throw ioe;
		}
	}

	/**
	 * Load data as a reader
	 * */
	public static Reader getReader(String name, boolean asResource)
		throws FileNotFoundException {
		Reader reader;
		if (!asResource)
			reader = new FileReader(name);
		else {
			reader = getResourceReader(name);
			// A missing resource is reported as FileNotFoundException, the same as a missing file.
			if (reader == null)
				throw new FileNotFoundException(name);
		}
		return reader;
	}
	/**
	 * Get a Reader for the passed resource name
	 *
	 * @param name name of the resource
	 *
	 * @return Reader for the resource
	 */
	public static Reader getResourceReader(String name) {
		InputStream input = getResourceStream(name);
		if (input == null)
			return null;
		// The reader decodes with the platform default charset.
		return new InputStreamReader(input);
	}
	public static InputStream getResourceStream(String name) {
		InputStream input = getSystemStream(name);
		if (input == null) {
			// The retries with "./" and "/" prefixes run only when the first lookup fails and the
			// name begins with a backslash.
			if (!name.startsWith("/") && name.startsWith("\\")) {
				input = getSystemStream("./" + name);
				if (input == null) {
					input = getSystemStream("/" + name);
				}
			}
		}
		return input;
	}
	/**
	 * Fetches the stream from the correct classloader.
	 */
	private static InputStream getSystemStream(String name) {
		// The property value must be a ClassLoader; any other object causes a ClassCastException
		// here.
		ClassLoader classLoader =
			(ClassLoader) System.getProperties().get("CustomClassLoader");
		if (classLoader == null)
			classLoader = instance.getClass().getClassLoader();
		if (classLoader != null)
			return classLoader.getResourceAsStream(name);
		return ClassLoader.getSystemResourceAsStream(name);
	}

	public static URL getResourceURL(String name) {
		// Uses the same lookup and retry order as getResourceStream, but returns the resource
		// location instead of opening it.
		URL url = getSystemURL(name);
		if (url == null) {
			if (!name.startsWith("/") && name.startsWith("\\")) {
				url = getSystemURL("./" + name);
				if (url == null) {
					url = getSystemURL("/" + name);
				}
			}
		}
		return url;
	}
	/**
	 * Fetches the url from the correct classloader.
	 */
	private static URL getSystemURL(String name) {
		ClassLoader classLoader =
			(ClassLoader) System.getProperties().get("CustomClassLoader");
		if (classLoader == null)
			classLoader = instance.getClass().getClassLoader();
		if (classLoader != null)
			return classLoader.getResource(name);
		return ClassLoader.getSystemResource(name);
	}
}
