/*
 * Holds an int array either as given or as run-length pairs of count then value. The constructor
 * encodes straight away and keeps the original as decodedBytes; any later decoding happens lazily
 * in getBytes. Only bytes and encoded are serialized, so after deserialization the first getBytes
 * rebuilds the decoded array from the pairs.
 */
package pd.pfranz.util;

import java.io.Serializable;

/**
 * Generic holder for an array that may be run length encoded.
 */
public class RunLengthEncode implements Serializable {

	static final long serialVersionUID = 5953974713626071789L;

	/**
	 * Holds the pairs when encoded is true, otherwise the original values.
	 */
	int[] bytes = null;

	/**
	 * Cache of the decoded array; it is not serialized.
	 */
	transient int[] decodedBytes = null;

	boolean encoded = false;

	public RunLengthEncode(int[] bytes, boolean optimizeForSize) {
		this.bytes = bytes;
		encode(optimizeForSize);
	}

	/**
	 * Shorthand for encoding an array and only using the smaller
	 */
	public RunLengthEncode(int[] bytes) {
		this(bytes, true);
	}

	/**
	 * The decoded array.			
	 * */
	public int[] getBytes() {
		if (decodedBytes == null)
			decode();
		return decodedBytes;
	}

	/**
	 * The encoded array.  If isEncoded is false, this will return the 
	 * decoded array.
	 * @return the internal encoded array.
	 */
	public int[] getEncodedBytes() {
		return bytes;
	}
	/**
	 * If the array is held run length encoded.
	 * @return true if currently compressed.
	 */
	public boolean isEncoded() {
		return encoded;
	}

	/**
	 * Encodes as count/value pairs; when optimizing for size, only if that is smaller.
	 */
	protected void encode(boolean optimizeForSize) {
		int numOfTimes = 1;
		// The array must have at least one element, because an empty one fails here.
		int currentNum = bytes[0];
		int length = 0;

		// First pass only counts: each change of value closes a run worth two slots, and the final
		// run adds two more after the loop.
		for (int i = 1; i < bytes.length; i++) {
			if (bytes[i] == currentNum)
				numOfTimes++;
			else {
				currentNum = bytes[i];
				numOfTimes = 1;
				length += 2;
			}
		}
		length += 2;
		decodedBytes = bytes;
		// compare to decoded version.
		if (length < bytes.length || !optimizeForSize) {
			int[] newBytes = new int[length];
			numOfTimes = 1;
			currentNum = bytes[0];
			length = 0;
			for (int i = 1; i < bytes.length; i++) {
				if (bytes[i] == currentNum)
					numOfTimes++;
				else {
					newBytes[length++] = numOfTimes;
					newBytes[length++] = currentNum;
					currentNum = bytes[i];
					numOfTimes = 1;
				}
			}
			// The last run is never closed by a change of value, so it is written here.
			newBytes[length++] = numOfTimes;
			newBytes[length++] = currentNum;
			encoded = true;
			bytes = newBytes;
		}
	}

	/**
	 * Only decode if it has to be
	 */
	protected void decode() {
		int length = 0;
		if (!encoded) {
			decodedBytes = bytes;
			return;
		}
		// Sums the counts at even indices to size the output, then expands each pair.
		for (int i = 0; i < bytes.length; i += 2) {
			length += bytes[i];
		}
		decodedBytes = new int[length];
		length = 0;
		for (int i = 0; i < bytes.length; i += 2) {
			for (int j = 0; j < bytes[i]; j++) {
				decodedBytes[length++] = bytes[i + 1];
			}
		}
	}
	public boolean equals(Object obj) {
		if (!(obj instanceof RunLengthEncode) || obj == null)
			return false;
		RunLengthEncode enc = (RunLengthEncode) obj;
		// The comparison is on the stored form, so the same values held once encoded and once
		// unencoded are unequal.
		if (enc.encoded != this.encoded)
			return false;
		if (this.bytes == enc.bytes)
			return true;
		if (this.bytes == null && enc.bytes != null)
			return false;
		if (this.bytes != null && enc.bytes == null)
			return false;
		if (this.bytes.length != enc.bytes.length)
			return false;
		for (int i = 0; i < this.bytes.length; i++) {
			if (this.bytes[i] != enc.bytes[i])
				return false;
		}
		return true;
	}
	public int hashCode() {
		return java.util.Arrays.hashCode(bytes);
	}
}
