/*
 * Enumerates an int array as Integer objects; a null array counts as empty, and nextElement past
 * the end returns null rather than throwing.
 */
package pd.pfranz.util;

import java.util.Enumeration;

public class IntArrayEnumerator implements Enumeration {
	int pos = 0;
	int[] array;

	public IntArrayEnumerator(int[] array) {
		this.array = array;
	}

	public boolean hasMoreElements() {
		if (array == null || this.pos >= array.length)
			return false;
		return true;
	}

	public Object nextElement() {
		if (array == null || this.pos >= array.length)
			return null;
		return new Integer(array[pos++]);
	}
}
