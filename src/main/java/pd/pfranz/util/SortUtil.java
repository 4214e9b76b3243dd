package pd.pfranz.util;

import java.util.List;

/**
 * Sorting of lists through a Compare.
 */
public class SortUtil
{
	/**
	 * Returns a negative number, zero or a positive number as op1 sorts before, with or after op2.
	 */
	public interface Compare
	{
		public int compare(Object op1, Object op2);
	}

	/** Compares Strings. */
	public static Compare stringCompare = new Compare()
	{
		public int compare(Object op1, Object op2)
		{
			return ((String)op1).compareTo((String)op2);
		}
	};

	/**
	 * Sorts the list in place, ascending by the Compare; equal elements keep their order.
	 */
	public static void bubbleSort(List list, Compare compare)
	{
		for (int i = list.size() - 1; i > 0; i--)
		{
			for (int j = 0; j < i; j++)
			{
				if (compare.compare(list.get(j), list.get(j + 1)) > 0)
				{
					Object tmp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, tmp);
				}
			}
		}
	}
}
