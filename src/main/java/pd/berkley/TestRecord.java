/*
 * Builds a record layout in code, with "race" and "type" as String key columns and "description"
 * (String) and "maxspeed" (Long) as data columns, then makes a Record from it and opens the "test"
 * database in an environment directory. initEnvironment must run before openDatabase, which reads
 * the shared myDbEnvironment field. The key values are always set, but a key/data pair is stored
 * only when read is false. The database is closed before the environment.
 */
package pd.berkley;

import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseEntry;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;
import com.sleepycat.je.Transaction;

import java.io.File;
import java.util.ArrayList;

/**
 * Test program for Record and RecordDefinition with a Berkeley DB database.
 */
public class TestRecord {

	/*
	 * Encapsulates the database environment and database.
	 */
	static Transaction myTrans = null;

	static Environment myDbEnvironment = null;

	static EnvironmentConfig envConfig;

	/**
	 * On a DatabaseException the error is printed and myDbEnvironment stays null, which
	 * closeEnvironment checks for.
	 */
	static void initEnvironment(String envDir) {

		try {
			/* Open the environment, create it if it does not already exist. */
			envConfig = new EnvironmentConfig();
			envConfig.setAllowCreate(true);
			myDbEnvironment = new Environment(new File(envDir), envConfig);

		} catch (DatabaseException dbe) {
			dbe.printStackTrace();
		}
	}

	static Database openDatabase(String dbName) throws DatabaseException {
		Database myDatabase = null;
		/* Open the database, create it if it does not already exist. */
		DatabaseConfig dbConfig = new DatabaseConfig();
		dbConfig.setAllowCreate(true);
		// myTrans is null in this class, so the database is opened without an explicit
		// transaction.
		myDatabase = myDbEnvironment.openDatabase(myTrans, dbName, dbConfig);
		return myDatabase;
	}

	static void closeEnvironment() {

		try {
			if (myDbEnvironment != null) {
				// sync flushes pending writes before compress and cleanLog tidy the log, and close
				// runs last because the handle can't be used after it.
				myDbEnvironment.sync();
				myDbEnvironment.compress();
				myDbEnvironment.cleanLog();
				myDbEnvironment.close();
			}
		} catch (DatabaseException dbe) {
			dbe.printStackTrace();
		}
	}

	public static void main(String[] argv) {
		Database db = null;
		initEnvironment("C:/TestRecordDB");
		ArrayList colDefs = new ArrayList();
		colDefs.add(new RecordDefinition.ColumnDefinition("race", String.class, true));
		colDefs.add(new RecordDefinition.ColumnDefinition("type", String.class, true));
		colDefs.add(new RecordDefinition.ColumnDefinition("description", String.class));
		colDefs.add(new RecordDefinition.ColumnDefinition("maxspeed", Long.class));
		RecordDefinition def = null;
		try {
			// checkDefinition throws if there is no key column or no data column. This list has
			// two of each, so it passes.
			def = new RecordDefinition(colDefs);
		} catch (Throwable t) {
			t.printStackTrace();
			return;
		}
		Record rec = Record.createRecord(def);
		DatabaseEntry key = new DatabaseEntry();
		DatabaseEntry data = new DatabaseEntry();
		// With read set to true, the put block below is skipped.
		boolean read = true;
		try {
			db = openDatabase("test");
			if (myTrans != null) {
				myTrans.commit();
			}
			rec.setValue("race", "Federation");
			rec.setValue("type", "CA");
			if (!read) {
				rec.setValue("description", "Heavy Cruiser");
				rec.setValue("maxspeed", 10L);
				rec.getKey().writeIntoEntry(key);
				rec.getData().writeIntoEntry(data);
				// A null transaction argument makes this put run without an explicit transaction.
				db.put(null, key, data);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (db != null) {
					db.close();
				}
			} catch (DatabaseException t2) {
				t2.printStackTrace();
			}
		}

		closeEnvironment();
	}
}
