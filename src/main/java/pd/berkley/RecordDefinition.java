package pd.berkley;

import com.sleepycat.bind.tuple.TupleBinding;
import com.sleepycat.bind.tuple.TupleInput;
import com.sleepycat.bind.tuple.TupleOutput;
import com.sleepycat.je.DatabaseEntry;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds a Definition of Key Columns and Data Columns in a Record
 */
public class RecordDefinition {

	/**
	 * Map between Class Types to converters from strings
	 */
	public static HashMap stringConvertMap = null;

	/**
	 * Map between Class Types to customized tuple bindings
	 */
	public static HashMap tupleMap = null;

	/**
	 * Map to defaults for all intrinsic types
	 */
	public static HashMap defaultMap = null;

	static {

		// Byte, Character, Float and Short have defaults but no entry in tupleMap or
		// stringConvertMap.
		defaultMap = new HashMap();

		defaultMap.put(Long.class, new Long(0));
		defaultMap.put(Integer.class, new Integer(0));
		defaultMap.put(Double.class, new Double(0));
		defaultMap.put(Byte.class, new Byte((byte) 0));
		defaultMap.put(Character.class, Character.valueOf(' '));
		defaultMap.put(Float.class, new Float(0));
		defaultMap.put(String.class, new String());
		defaultMap.put(Short.class, new Short((short) 0));
		defaultMap.put(Boolean.class, Boolean.valueOf(false));
		defaultMap.put(Date.class, new Date());

		tupleMap = new HashMap();

		tupleMap.put(String.class, new StringTupleBinding());
		tupleMap.put(Long.class, new LongTupleBinding());
		tupleMap.put(Double.class, new DoubleTupleBinding());
		tupleMap.put(Integer.class, new IntegerTupleBinding());
		tupleMap.put(Date.class, new DateTupleBinding());
		tupleMap.put(Boolean.class, new BooleanTupleBinding());

		stringConvertMap = new HashMap();

		stringConvertMap.put(String.class, new StringConvert());
		stringConvertMap.put(Long.class, new LongConvert());
		stringConvertMap.put(Double.class, new DoubleConvert());
		stringConvertMap.put(Integer.class, new IntegerConvert());
		stringConvertMap.put(Date.class, new DateConvert());
		stringConvertMap.put(Boolean.class, new BooleanConvert());

	}

	/**
	 * SimpleDateFormat with no pattern uses the default locale's short date-time form. DateConvert
	 * parses only text in that form. The instance is shared by every conversion.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat();

	ColumnDefinition[] colDefs;

	/**
	 * One binding per column group, each reading and writing this instance's colDefs. Stored
	 * entries decode correctly only while the definition keeps the same column order and key
	 * marks.
	 */
	TupleBinding keyTuple = new DataTupleBinding(true);

	TupleBinding dataTuple = new DataTupleBinding(false);

	/**
	 * A Registration method so other classes can be converted into entries
	 * 
	 * @param type
	 *            The type that you wish to convert
	 * @param convert
	 *            The tuple to convert it
	 */
	public static void registerCustomTuple(Class type, TupleBinding convert) {
		// tupleMap is static, so a registration affects every RecordDefinition. Registering a
		// built-in type replaces its binding.
		tupleMap.put(type, convert);
	}

	/**
	 * Unregisters A Previously Registered Custom Convert
	 */
	public static void unregisterCustomTuple(Class type) {
		tupleMap.remove(type);
	}

	/**
	 * Looks up a tupleBinding that can be used to convert from an object of the
	 * given type to/from a database entry
	 * 
	 * @param type
	 *            type to lookup
	 */
	public static TupleBinding getTupleBinding(Class type) {
		return (TupleBinding) tupleMap.get(type);
	}

	/**
	 * Converts the given string into the correctly typed object
	 */
	public Object convertFromString(String column, String val) {
		for( int i = 0; i < colDefs.length; i++ ) {
			if (colDefs[i].getName().equals(column)) {
				// Only column types present in stringConvertMap convert. Other types, and unknown
				// column names, give null.
				ConvertFromString convert = (ConvertFromString) stringConvertMap.get(colDefs[i].getClassType());
				if (convert != null) {
					return convert.convert(val);
				} else {
					return null;
				}
			}
		}
		return null;
	}
	
	interface ConvertFromString {
		public Object convert(String val);
	}

	/**
	 * Constructs a Record Definition from the given InputStream - see
	 * {@link #readDefinition readDefinition}for the format
	 */
	public RecordDefinition(InputStream in) throws BadRecordDefinitionException {
		readDefinition(in);
		checkDefinition();
	}

	/**
	 * Given the filename - open the file and read the definition from it
	 */
	public RecordDefinition(String fileName) throws BadRecordDefinitionException {
		readDefinition(fileName);
		checkDefinition();
	}

	/**
	 * Sets the column definitions
	 */
	public RecordDefinition(List colDefs) throws BadRecordDefinitionException {
		this.colDefs = (ColumnDefinition[]) colDefs.toArray(new ColumnDefinition[0]);
		checkDefinition();
	}

	/**
	 * A record needs at least one key column and one data column.
	 */
	protected void checkDefinition() throws BadRecordDefinitionException {
		if (colDefs == null) {
			throw new BadRecordDefinitionException("No Columns Defined");
		}
		if (getNumOfKeyColumns() == 0) {
			throw new BadRecordDefinitionException("No Key Columns Defined");
		}
		if (getNumOfDataColumns() == 0) {
			throw new BadRecordDefinitionException("No Data Columns Defined");
		}
	}

	/**
	 * Reads a record definition from the given file a line at a time
	 */
	protected void readDefinition(String fileName) {
		// Failures are printed, not thrown. A missing file leaves colDefs null, and the
		// constructor then throws "No Columns Defined".
		try (InputStream in = new BufferedInputStream(new FileInputStream(fileName))) {
			readDefinition(in);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Reads a record definition from the given stream a line at a time. When it
	 * sucessfully reads a line, it constructs a ColumnDefinition and adds that
	 * to a list. After each line read, it converts that list into an array and
	 * sets it back in colDefs.
	 * 
	 * <pre>
	 *  The format of lines are
	 *  [Name]=[Class][Optional Key Marker]
	 *  For example
	 *  name=java.lang.String*
	 *  for a String that is a key
	 *  age=java.lang.Integer
	 *   
	 * </pre>
	 */
	protected void readDefinition(InputStream in) {
		try {
			String line;
			DataInputStream data = new DataInputStream(in);
			ArrayList list = new ArrayList();
			while ((line = data.readLine()) != null) {
				// The index must be greater than zero, so a name cannot be empty. Lines without
				// '=' or starting with it are skipped.
				if (line.indexOf("=") > 0) {
					ColumnDefinition colDef = new ColumnDefinition();
					colDef.processLine(line);
					list.add(colDef);
				}
				// The array is rebuilt after every line. A stream with no lines, or a failing line,
				// leaves colDefs null, which checkDefinition reports as "No Columns Defined".
				colDefs = (ColumnDefinition[]) list.toArray(new ColumnDefinition[0]);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			colDefs = null;
		}
	}

	/**
	 * Writes the Record Definition out to a file so that it can be read back
	 * again by the {@link #readDefinition readDefinition}method
	 */
	public void writeDefinition(String fileName) throws IOException {
		BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
		try {
			for( int i = 0; i < colDefs.length; i++ ) {
				writer.write(colDefs[i].createLine());
				writer.newLine();
			}
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			writer.close();
		}
	}

	/**
	 * Returns the current column definitions
	 */
	public ColumnDefinition[] getColumnDefinitions() {
		return colDefs;
	}

	/**
	 * Returns the column number of the given column type in the record
	 * Container which have the same key or data classification as the key
	 * parameter
	 */
	protected final int getColumnNo(String name, boolean key) {
		// The position counts only columns with the same key flag, in definition order. With
		// race*, type*, description, maxspeed: getKeyColumnNo("type") is 1,
		// getDataColumnNo("maxspeed") is 1, and getKeyColumnNo("maxspeed") is -1. Only the first
		// column with the name is considered.
		int r = 0;
		for( int i = 0; i < colDefs.length; i++ ) {
			if (name.equals(colDefs[i].getName())) {
				if (colDefs[i].isKey() != key) {
					return -1;
				} else {
					return r;
				}
			}
			if (colDefs[i].isKey() == key) {
				r++;
			}
		}
		return -1;
	}

	/**
	 * Returns the default value that is used to instantiate a new object when
	 * creating columns
	 */
	protected final Object getDefaultValue(String name) {
		for( int i = 0; i < colDefs.length; i++ ) {
			if (name.equals(colDefs[i].getName())) {
				return defaultMap.get(colDefs[i].getClassType());
			}
		}
		return null;
	}

	/**
	 * Returns the column number of the the key column which has the given name
	 * 
	 */
	public int getKeyColumnNo(String name) {
		return getColumnNo(name, true);
	}

	/**
	 * Returns the column number of the the data column which has the given name
	 */
	public int getDataColumnNo(String name) {
		return getColumnNo(name, false);
	}

	/**
	 * Returns the number of columns in this Record Container which have the
	 * same key or data classification as the key parameter
	 */
	protected final int getNumOfColumns(boolean key) {
		if (colDefs == null) {
			return 0;
		}
		int r = 0;
		for( int i = 0; i < colDefs.length; i++ ) {
			if (colDefs[i].isKey() == key) {
				r++;
			}
		}
		return r;
	}

	/**
	 * Returns the number of the key columns
	 */
	public int getNumOfKeyColumns() {
		return getNumOfColumns(true);
	}

	/**
	 * Returns the number of the data columns
	 */
	public int getNumOfDataColumns() {
		return getNumOfColumns(false);
	}

	/**
	 * Returns the number of the columns
	 */
	public int getNumOfColumns() {
		if (colDefs == null) {
			return 0;
		} else {
			return colDefs.length;
		}
	}

	/**
	 * Gets A List of Columns which can be filled then used to set into new
	 * record
	 */
	protected final Object[] createColumns(boolean key) {
		// Types without a default are built with their no-argument constructor. If that fails, the
		// slot stays null but r still advances so later positions stay aligned.
		Object[] result = new Object[getNumOfColumns(key)];
		int r = 0;
		for( int i = 0; i < colDefs.length; i++ ) {
			if (colDefs[i].isKey() == key) {
				try {
					// Defaults are shared instances, so every record starts with the same objects.
					// The Date default holds the time this class was loaded.
					Object o = defaultMap.get(colDefs[i].getClassType());
					if (o == null) {
						o = colDefs[i].getClassType().newInstance();
					}
					result[r] = o;
				} catch (Throwable t) {
					t.printStackTrace();
				}
				r++;
			}
		}
		return result;
	}

	/**
	 * Gets A List of Key Columns which can be filled then used to set into new
	 * record
	 */
	public Object[] createKeyColumns() {
		return createColumns(true);
	}

	/**
	 * Gets A List of Data Columns which can be filled then used to set into new
	 * record
	 */
	public Object[] createDataColumns() {
		return createColumns(false);
	}

	/**
	 * Returns a list of columns read out of the given database entry
	 */
	protected final Object[] read(DatabaseEntry de, boolean key) {
		Object[] result = new Object[getNumOfColumns(key)];
		int r = 0;
		for( int i = 0; i < colDefs.length; i++ ) {
			if (colDefs[i].isKey() == key) {
				try {
					// If a type has no registered binding, its slot stays null and the error is
					// printed.
					TupleBinding tb = getTupleBinding(colDefs[i].getClassType());
					result[r] = tb.entryToObject(de);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				r++;
			}
		}
		return result;
	}

	/**
	 * Returns a key out of the given database entry
	 */
	public Object[] readKey(DatabaseEntry de) {
		return (Object[]) keyTuple.entryToObject(de);
	}

	/**
	 * Returns a data structure out of the given database entry
	 */
	public Object[] readData(DatabaseEntry de) {
		return (Object[]) dataTuple.entryToObject(de);
	}

	/**
	 * Writes the list of columns into the given database entry
	 */
	protected final void write(Object[] cols, DatabaseEntry de, boolean key) {
		int r = 0;
		for( int i = 0; i < colDefs.length; i++ ) {
			if (colDefs[i].isKey() == key) {
				try {
					TupleBinding tb = getTupleBinding(colDefs[i].getClassType());
					tb.objectToEntry(cols[r], de);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				r++;
			}
		}
	}

	/**
	 * Writes the key into the given database entry
	 */
	public void writeKey(Object[] cols, DatabaseEntry de) {
		keyTuple.objectToEntry(cols, de);
	}

	/**
	 * Writes the data structure into the given database entry
	 */
	public void writeData(Object[] cols, DatabaseEntry de) {
		dataTuple.objectToEntry(cols, de);
	}

	static public class ColumnDefinition {

		private String name;

		private Class classType;

		private boolean isKey;

		public ColumnDefinition() {

		}

		public ColumnDefinition(String name, Class classType) {
			this(name, classType, false);
		}

		public ColumnDefinition(String name, Class classType, boolean isKey) {
			this.name = name;
			this.classType = classType;
			this.isKey = isKey;
		}

		public String getName() {
			return name;
		}

		public Class getClassType() {
			return classType;
		}

		public boolean isKey() {
			return isKey;
		}

		/**
		 * The name is the text before the first '=', so a name cannot contain '='. A trailing '*'
		 * marks a key. The rest must be a fully qualified class name loadable by Class.forName.
		 */
		public void processLine(String line) {
			int i = line.indexOf("=");
			if (i < 0) {
				throw new IllegalArgumentException("The line needs an equals");
			}
			name = line.substring(0, i);
			String className = line.substring(i + 1);
			if (className.endsWith("*")) {
				isKey = true;
				className = className.substring(0, className.length() - 1);
			}
			try {
				classType = Class.forName(className);
			} catch (Throwable t) {
				throw new IllegalArgumentException("Invalid Class " + className);
			}
		}

		/**
		 * Produces the same form processLine reads, for example "age=java.lang.Integer" or
		 * "name=java.lang.String*".
		 */
		public String createLine() {
			StringBuffer result = new StringBuffer();
			result.append(name);
			result.append("=");
			result.append(classType.getName());
			if (isKey) {
				result.append("*");
			}
			return result.toString();
		}

	}

	static class IntegerConvert implements ConvertFromString {
		public Object convert(String val) {
			try {
				return Integer.valueOf(val);
			} catch (Throwable t) {
				// Unparseable or null input gives 0 instead of an exception.
				return Integer.valueOf(0);
			}
		}

	}

	static class DoubleConvert implements ConvertFromString {
		public Object convert(String val) {
			try {
				return Double.valueOf(val);
			} catch (Throwable t) {
				// Unparseable or null input gives 0.0 instead of an exception.
				return Double.valueOf(0);
			}
		}

	}

	static class LongConvert implements ConvertFromString {
		public Object convert(String val) {
			try {
				return Long.valueOf(val);
			} catch (Throwable t) {
				// Unparseable or null input gives 0 instead of an exception.
				return Long.valueOf(0);
			}

		}

	}

	static class BooleanConvert implements ConvertFromString {
		public Object convert(String val) {
			try {
				// Any text other than "true", ignoring case, gives false, including null.
				return (Boolean.valueOf(val));
			} catch (Throwable t) {
				return (Boolean.valueOf(false));
			}
		}

	}

	static class DateConvert implements ConvertFromString {
		public Object convert(String val) {
			try {
				return dateFormat.parse(val);
			} catch (Throwable t) {
				// If the text cannot be parsed, the current time is used.
				return new Date();
			}
		}

	}

	static class StringConvert implements ConvertFromString {
		public Object convert(String val) {
			return val;
		}

	}

	static class StringTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) {
			return tupleInput.readString();
		}

		public void objectToEntry(Object object, TupleOutput tupleOutput) {
			tupleOutput.writeString((String) object);
		}
	}

	static class LongTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) {
			return Long.valueOf(tupleInput.readLong());
		}

		public void objectToEntry(Object object, TupleOutput tupleOutput) {
			tupleOutput.writeLong(((Long) object).longValue());
		}
	}

	static class IntegerTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) {
			return Integer.valueOf(tupleInput.readInt());
		}

		public void objectToEntry(Object object, TupleOutput tupleOutput) {
			tupleOutput.writeInt(((Integer) object).intValue());
		}
	}

	static class BooleanTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) {
			return Boolean.valueOf(tupleInput.readBoolean());
		}

		public void objectToEntry(Object object, TupleOutput tupleOutput) {
			tupleOutput.writeBoolean(((Boolean) object).booleanValue());
		}
	}

	static class DateTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) {
			// A Date is stored as its milliseconds since the epoch in one long.
			return new Date(tupleInput.readLong());
		}

		public void objectToEntry(Object object, TupleOutput tupleOutput) {
			tupleOutput.writeLong(((Date) object).getTime());
		}
	}

	static class DoubleTupleBinding extends TupleBinding {
		public Object entryToObject(TupleInput tupleInput) {
			return new Double(tupleInput.readDouble());
		}

		public void objectToEntry(Object object, TupleOutput tupleOutput) {
			tupleOutput.writeDouble(((Double) object).doubleValue());
		}
	}

	class DataTupleBinding extends TupleBinding {

		boolean key;

		public DataTupleBinding(boolean key) {
			this.key = key;
		}

		/**
		 * Returns a list of columns read out of the given tuple input
		 */
		public Object entryToObject(TupleInput tupleInput) {
			Object[] result = new Object[getNumOfColumns(key)];
			int r = 0;
			for( int i = 0; i < colDefs.length; i++ ) {
				// The check runs before the key filter. Once the input is exhausted the loop
				// stops, so an entry shorter than the definition gives trailing null slots instead
				// of an exception.
				if (tupleInput.available() > 0) {
					if (colDefs[i].isKey() == key) {
						try {
							TupleBinding tb = getTupleBinding(colDefs[i].getClassType());
							result[r] = tb.entryToObject(tupleInput);
						} catch (Throwable t) {
							System.err.println("classType = " + colDefs[i].getClassType().getName());
							System.err.println("colNo = " + r + " i = " + i);
							t.printStackTrace();
						}
						r++;
					}
				}
				else {
					break;
				}
			}
			return result;
		}

		public void objectToEntry(Object object, TupleOutput tupleOutput) {
			// cols is indexed by position within the group, so it must hold getNumOfColumns(key)
			// values in definition order, as createColumns builds them.
			int r = 0;
			Object[] cols = (Object[]) object;
			for( int i = 0; i < colDefs.length; i++ ) {
				if (colDefs[i].isKey() == key) {
					try {
						TupleBinding tb = getTupleBinding(colDefs[i].getClassType());
						tb.objectToEntry(cols[r], tupleOutput);
					} catch (Throwable t) {
						// A skipped column would shift the ones after it, so the entry is refused.
						throw new IllegalArgumentException("Column " + colDefs[i].getName() + " can not be written as " + colDefs[i].getClassType().getName(), t);
					}
					r++;
				}
			}
		}
	}
}
