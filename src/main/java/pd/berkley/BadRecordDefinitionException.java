package pd.berkley;

/**
 * Thrown when a record definition cannot be used, such as one without key or data columns.
 */
public class BadRecordDefinitionException extends Exception {
	public BadRecordDefinitionException(String msg) {
		super(msg);
	}
}
