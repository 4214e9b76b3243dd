package pd.pfranz.util;

/**
 * Base64 encoding with the standard alphabet and padding.
 */
public class Base64
{
	public static String encode(byte[] bytes)
	{
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	public static String encode(String str)
	{
		return encode(str.getBytes());
	}

	/**
	 * Line breaks and other characters outside the alphabet are skipped.
	 */
	public static byte[] decode(String str)
	{
		return java.util.Base64.getMimeDecoder().decode(str);
	}
}
