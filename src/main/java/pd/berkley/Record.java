/*
 * Holds one table row as two column arrays, one for the key and one for the data, both laid out
 * and serialized by a shared RecordDefinition. Record routes each named column to the key if the
 * key part knows the name, otherwise to the data part, and the typed getters and setters box or
 * unbox through that route. Key reuses Data's logic but looks up key column numbers and uses the
 * key read and write methods. This lets one Record be filled from text, written into two
 * DatabaseEntry objects and read back.
 */
package pd.berkley;

import com.sleepycat.je.DatabaseEntry;

import java.util.Date;

public class Record {
	RecordDefinition def;
	Key key; 
	Data data;
	
    public static Record createRecord(RecordDefinition def) {
		return new Record(def);
	}

    protected Record(RecordDefinition def) {
		this.def = def;
		key = new Key(def.createKeyColumns());
		data = new Data(def.createDataColumns());
	}

	/**
	 * The key is checked first, so a name listed in both parts resolves to the key; a name in
	 * neither reaches Data and throws IllegalArgumentException.
	 */
	protected Object getValue(String column) {
		if(key.isColumn(column)) {
			return key.getValue(column);
		} else {
			return data.getValue(column);
		}
	}
	
	protected void setValue(String column, Object value) {
		if(key.isColumn(column)) {
			key.setValue(column, value);
		} else {
			data.setValue(column, value);
		}
	}
	
	public RecordDefinition getDefinition() {
		return def;
	}
	
	public Key getKey() {
		return key;
	}
	
	public Data getData() {
		return data;
	}
	
    public void reset() {
    	if(key != null) {
    		key.reset();
    	}
    	if(data != null) {
    		data.reset();
    	}
    }
    
	/**
	 * These getters cast the stored object, so the column must hold exactly that wrapper type;
	 * e.g. getLong on a column holding an Integer throws ClassCastException.
	 */
	public int getInteger(String column) {
		return ((Integer) getValue(column)).intValue();
	}
	
	public double getDouble(String column) {
		return ((Double) getValue(column)).doubleValue();
	}
	
	public long getLong(String column) {
		return ((Long) getValue(column)).longValue();
	}
	
	public boolean getBoolean(String column) {
		return ((Boolean) getValue(column)).booleanValue();
	}
	
	public Date getDate(String column) {
		return (Date) getValue(column);
	}
	
	public String getString(String column) {
		return getValue(column).toString();
	}

	public void setValue(String column, int value) {
		setValue(column, new Integer(value));
	}

    public void setValue(String column, double value) {
		setValue(column, new Double(value));
	}
	
	public void setValue(String column, long value) {
		setValue(column, new Long(value));
	}
	
	public void setValue(String column, boolean value) {
		setValue(column, new Boolean(value));
	}
	
	public void setValue(String column, String value) {
		setValue(column, (Object)value);
	}
	
	public void setValue(String column, Date value) {
		setValue(column, (Object)value);
	}
	
	/**
	 * The definition converts the text to the column's type before it is routed to the key or
	 * data.
	 */
	public void setColumn(String column, String value) {
		setValue(column, getDefinition().convertFromString(column, value));
	}

	/**
	 * Data and Key are inner classes, so each reaches its owning Record's definition; cols is
	 * indexed by the column numbers that definition assigns.
	 */
	public class Data {
        protected Object [] cols;

        protected Data(Object [] cols) {
			this.cols = cols;
		}
		
		/**
		 * Swaps in a new array from the definition instead of clearing in place; a null array
		 * stays null, so a part built without columns keeps none.
		 */
		public void reset() {
	    	if(cols == null) {
	    		return;
	    	}
			
			cols = getDefinition().createDataColumns();
		}

		protected int getColumnNo(String name) {
			return getDefinition().getDataColumnNo(name);
		}

		protected void setColumns(Object [] cols) {
			this.cols = cols;
		}
		
		public void setValue(String name, Object value) {
			int colNo = getColumnNo(name);
			if(colNo < 0) {
				throw new IllegalArgumentException("Column " + name + " is not part of the data");
			}
			// Nulls are refused because a null slot means unset, and getValue would then return
			// the definition's default instead.
			if(value == null) {
				throw new NullPointerException("Column " + name + " can not be null");
			}
			cols[colNo] = value;
		}
		
		public boolean isColumn(String name) {
			return getColumnNo(name) >= 0;
		}
		
		public Object getValue(String column) {
			int colNo = getColumnNo(column);
			if(colNo < 0) {
				throw new IllegalArgumentException("Column " + column + " is not part of the data");
			}
			
			// An unset slot reads as the definition's default, so a column never set since a reset
			// still yields a value.
			if(cols[colNo] == null) {
				return getDefinition().getDefaultValue(column);
			} 
			
			return cols[colNo];
		}
		
		/**
		 * The array is replaced, not filled, so any values set before reading are discarded.
		 */
		public void readFromEntry(DatabaseEntry de) {
			cols = getDefinition().readData(de);
		}
		
		public void writeIntoEntry(DatabaseEntry de) {
			getDefinition().writeData(cols,de);
		}
	}
	
	public class Key extends Data {
		protected Key(Object [] cols) {
			super(cols);
		}
		
		/**
		 * Overrides Data.reset so the fresh array has the key's layout rather than the data's.
		 */
		public void reset() {
	    	if(cols == null) {
	    		return;
	    	}
			
			cols = Record.this.getDefinition().createKeyColumns();
		}

		protected int getColumnNo(String name) {
			return getDefinition().getKeyColumnNo(name);
		}

		public void readFromEntry(DatabaseEntry de) {
			cols = getDefinition().readKey(de);
		}
		
		public void writeIntoEntry(DatabaseEntry de) {
			getDefinition().writeKey(cols,de);
		}
	}
}
