package pd.sgbeal.interfaces;

/**
 * Receives the messages of a class that logs its activity, such as INIUIManager.
 */
public interface Logger
{
	public void log(String s);
}
