/*
 * Renames log files so the base file becomes name.1, name.1 becomes name.2 and so on, and the file
 * at name.maxLogs is dropped. rotateLogs shifts every numbered file that exists. pushRotateLogs
 * shifts only an unbroken run of existing files from the head of the chain.
 */
package pd.pfranz.util;

import java.io.File;

public class RotateUtil {


	/**
	 * Rotate through log files, just change the names
	 */
	public static void rotateLogs(String filename, int maxLogs) {
		// The oldest backup is removed first so that the rename into its name can succeed.
		if (new File(filename + "." + maxLogs).exists()) {
			try {
				new File(filename + "." + maxLogs).delete();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		// Renaming runs from the highest number down, so no file is moved onto one not yet moved.
		// With maxLogs 3, .2 goes to .3, then .1 to .2, then the base to .1. Missing numbers are
		// skipped, and rename results are not checked.
		for (int i = maxLogs - 1; i > 0; i--) {
			File logFile = new File(filename + "." + i);
			if (logFile.exists()) {
				logFile.renameTo(new File(filename + "." + (i+1)));
			}
			logFile = null;
		}
		File file = new File(filename);
		if (file.exists()) {
			file.renameTo(new File(filename + ".1"));
		}
		file = null;
	}

	static final String[] empty = new String[0];

	/**
	 * Rotate through files, shifting each one to the next name only while
	 * all files before it exist.
	 * @param  filename        the base log name; backups are the name followed by
	 *                         a dot and a number from 1 to maxLogs, e.g.
	 *                         test, test.1, test.2 etc.  The last one will be lost.
	 * @param  maxLogs         the num of backup logs to keep
	 * @param  additionalFiles names of files placed before filename in the chain.
	 */
	public static void pushRotateLogs(
		String filename,
		int maxLogs,
		String[] additionalFiles) {
		if (additionalFiles == null)
			additionalFiles = empty;
		// Index order is the additional files, then filename, then filename.1 to filename.maxLogs.
		boolean[] push = new boolean[maxLogs + 1 + additionalFiles.length];
		File[] files = new File[maxLogs + 1 + additionalFiles.length];
		for (int i = 0; i < additionalFiles.length; i++) {
			files[i] = new File(additionalFiles[i]);
			push[i] = files[i].exists();
		}
		for (int i = 0; i < maxLogs + 1; i++) {
			if (i == 0)
				files[additionalFiles.length + i] = new File(filename);
			else
				files[additionalFiles.length + i] =
					new File(filename + "." + i);
			push[additionalFiles.length + i] =
				files[additionalFiles.length + i].exists();
		}
		// After this prefix AND, push[i] is true only if files 0 to i all exist. With base, .1 and
		// .3 present and maxLogs 3, this gives true, true, false, false, so .3 is kept and only .1
		// and the base move.
		for (int i = 1; i < push.length; i++) {
			push[i] &= push[i - 1];
		}
		// delete the last file.
		if (push[push.length - 1]) {
			try {
				files[files.length - 1].delete();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		// Highest index first again, so each target has already been vacated.
		for (int i = push.length- 2; i >=0; i--) {
			if (push[i]) {
				files[i].renameTo(files[i + 1]);
			}
		}
	}

}
