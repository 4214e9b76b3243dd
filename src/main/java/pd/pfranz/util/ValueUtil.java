package pd.pfranz.util;

/**
 * Reads numbers from text.
 */
public class ValueUtil
{
	public static boolean isDouble(String str)
	{
		if (str == null)
			return false;
		try
		{
			Double.parseDouble(str.trim());
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Gives 0 for null or text that is not a number.
	 */
	public static double getDoubleValue(String str)
	{
		if (!isDouble(str))
			return 0.0;
		return Double.parseDouble(str.trim());
	}
}
