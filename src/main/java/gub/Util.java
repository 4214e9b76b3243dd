package gub;

import java.io.File;

/**
 * File name helpers.
 */
public class Util
{
	/**
	 * Joins the file name to the base directory; a resource path always uses "/". Without a base
	 * directory the file name is returned alone.
	 */
	public static String getFullPath(String baseDir, String filename, boolean asResource)
	{
		if (baseDir == null || baseDir.length() == 0)
			return filename;
		return baseDir + (asResource ? "/" : File.separator) + filename;
	}
}
