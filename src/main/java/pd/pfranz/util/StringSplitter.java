package pd.pfranz.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Splits a string on any of the delimiter characters; empty tokens are skipped.
 */
public class StringSplitter extends StringTokenizer
{
	public StringSplitter(String str, String delims, boolean returnDelims)
	{
		super(str, delims, returnDelims);
	}

	/**
	 * Returns a Vector of the tokens of str, without the delimiters.
	 */
	public static Vector splitString(String str, String delims)
	{
		Vector vec = new Vector();
		StringSplitter splitter = new StringSplitter(str, delims, false);
		while (splitter.hasMoreTokens())
			vec.addElement(splitter.nextToken());
		return vec;
	}
}
