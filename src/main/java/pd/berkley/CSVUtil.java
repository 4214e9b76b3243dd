/*
 * Moves rows between a comma-separated text file and a Berkeley DB Java Edition table, in either
 * direction, using a record definition to map named columns onto each stored key and data entry.
 * The command line picks the direction: main parses dash-prefixed options into a map, then calls
 * loadFromCSV for -load or extractIntoCSV for -extract. Both methods open the environment and
 * table with creation allowed and fill or read one reused Record per row. They close the database
 * before syncing and closing the environment. When no -recdef is given, the definition is read
 * from the file named after the table with a .col_def suffix inside the environment directory.
 */
package pd.berkley;

import com.sleepycat.je.Cursor;
import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseEntry;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;
import com.sleepycat.je.LockMode;
import com.sleepycat.je.OperationStatus;
import com.sleepycat.je.Transaction;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;

import pd.pfranz.util.ReaderUtil;
import pd.sgbeal.file.DelimitedFile;

public class CSVUtil {
	private CSVUtil() {
	}

	/**
	 * Only one direction runs per call: -load wins if both options are given, and with neither
	 * nothing happens. Any failure, including a bad definition file, is printed rather than
	 * rethrown, so main still returns normally.
	 */
	public static void main(String [] argv) {
		HashMap args = processArgs(argv);
		try {
			if(args.containsKey("load")) {
				loadFromCSV(
					(String) args.get("env"),
					(String) args.get("table"),
					(String) args.get("recdef"),
					(String) args.get("load"),
					"true".equals(args.get("trans")),
					(String) args.get("basedir")
				);
			} else if(args.containsKey("extract")) {
				extractIntoCSV(
					(String) args.get("env"),
					(String) args.get("table"),
					(String) args.get("recdef"),
					(String) args.get("extract"),
					"true".equals(args.get("trans")),
					(String) args.get("basedir")
				);
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}

	}
	
	/**
	 * Each token starting with a dash takes the next token as its value, e.g. "-table users -trans
	 * true" gives {table=users, trans=true}. A final dash token with no value is dropped, stray
	 * tokens are skipped, a repeated key keeps its last value, and the value is taken even if it
	 * starts with a dash.
	 */
	protected static HashMap processArgs(String [] argv) {
		HashMap map = new HashMap();
		
		for(int i = 0; i < argv.length; i++) {
			if(argv[i].startsWith("-")) {
				String key = argv[i].substring(1);
				if(i+1 < argv.length) {
					map.put(key, argv[i+1]);
					i++;
				}
			}
		}
		
		return map;
	}
	
	public static void loadFromCSV(String envDir, String table, String recDefFile, String csvFile, boolean useTransactions, String baseDir) throws BadRecordDefinitionException, IOException, DatabaseException {
		if(recDefFile == null) {
			recDefFile = envDir + "/" + table + ".col_def";
		}
		
		RecordDefinition recDef = new RecordDefinition(recDefFile);
		
		// trans stays null throughout, so with -trans true each open and put auto-commits on its
		// own rather than sharing one transaction.
		Transaction trans = null;	

        EnvironmentConfig envConfig = new EnvironmentConfig();
        envConfig.setAllowCreate(true);
        envConfig.setTransactional(useTransactions);
	    
        Environment myDbEnvironment = new Environment(new File(envDir), envConfig);
         
        // Create the table
        Database db = null;
        try {
            DatabaseConfig dbConfig = new DatabaseConfig();
            dbConfig.setAllowCreate(true);
            dbConfig.setTransactional(useTransactions);
            
            db = myDbEnvironment.openDatabase(trans, table, dbConfig);

            DelimitedFile file = new DelimitedFile(csvFile, ",", true, false);
            file.readFile();
            
            Record rec = Record.createRecord(recDef);
            
            // The whole file is read into memory first; each row then reuses the same Record and
            // is written with put, which replaces any stored record with the same key.
            for(int i = 0; i < file.getRowCount(); i++) {
                DatabaseEntry key = new DatabaseEntry();
                DatabaseEntry data = new DatabaseEntry();

                // Resetting gives the record fresh column arrays, so a column absent from this
                // file reads back as the definition's default rather than the previous row's
                // value.
                rec.reset();

	            for(int j = 0; j < file.getColumnCount(); j++) {
            		String column = file.getColumnName(j);
            		String columnData = (String) file.getValueAt(i, j);
            		
            		// A header prefixed with @ means the cell holds a path and the file's contents
            		// become the value, e.g. header @body, cell a.txt and -basedir /d read
            		// /d/a.txt into column body. An unreadable file stores an empty string and
            		// logs to stderr instead of stopping the load.
            		if(column.startsWith("@")) {
            			String filename = null;
            			column = column.substring(1);
            			
            			if(baseDir == null) {
            				filename = columnData;
            			} else {
            				filename = baseDir + "/" + columnData;
            			}
            			
            			try {
            				columnData = readFile(filename);
            			} catch(IOException ioe) {
            				columnData = "";
            				System.err.println("Unable to read file " + filename + " Error " + ioe);
            			}
            		}
            		
            		// The text is converted through the definition before storing; a header in
            		// neither the key nor the data throws IllegalArgumentException and ends the
            		// load, leaving earlier rows stored.
            		rec.setColumn(column, columnData);
	            }
	        
	            rec.getKey().writeIntoEntry(key);
	            rec.getData().writeIntoEntry(data);

	            db.put(trans, key, data);
            }
        } finally {
            // Closing sits in finally so the table and environment are released even when a row
            // fails; the database closes before its environment, and sync flushes writes first.
            // Close errors are only printed so they cannot replace an earlier exception.
            try {
	            if (db != null) {
	                db.close();
	            }
            } catch(DatabaseException dbe) {
            	dbe.printStackTrace();
            }
            
            try {
	            if (myDbEnvironment != null) {
	        		myDbEnvironment.sync();
	                myDbEnvironment.close();
	            }
            } catch (DatabaseException dbe) {
            	dbe.printStackTrace();
            }
        }
	}
	
	/**
	 * Writes a header row, then one row per stored record in the cursor's key order. Column order
	 * follows the record definition, not the stored bytes. Values are printed with their toString
	 * form, quoted when they hold a comma, quote or line break.
	 */
	public static void extractIntoCSV(String envDir, String table, String recDefFile, String csvFile, boolean useTransactions, String baseDir) throws BadRecordDefinitionException, IOException, DatabaseException {
		if(recDefFile == null) {
			recDefFile = envDir + "/" + table + ".col_def";
		}
		
		RecordDefinition recDef = new RecordDefinition(recDefFile);
		
		Transaction trans = null;	

        EnvironmentConfig envConfig = new EnvironmentConfig();
        envConfig.setAllowCreate(true);
        envConfig.setTransactional(useTransactions);
	    
        Environment myDbEnvironment = new Environment(new File(envDir), envConfig);
         
        // Create the table
        Database db = null;
        Cursor cursor = null;
        
        try {
            DatabaseConfig dbConfig = new DatabaseConfig();
            dbConfig.setAllowCreate(true);
            dbConfig.setTransactional(useTransactions);
            
            db = myDbEnvironment.openDatabase(trans, table, dbConfig);

            // The output file is opened only after the table opens, and its own finally closes it
            // before the cursor, database and environment are released.
            PrintStream file = new PrintStream(new FileOutputStream(csvFile));
            
            try {
                Record rec = Record.createRecord(recDef);
                
                DatabaseEntry key = new DatabaseEntry();
                DatabaseEntry data = new DatabaseEntry();
                
                // The header comes from the definition's column order, which is also the order
                // used for every row, so an empty table yields a file with only this line.
                RecordDefinition.ColumnDefinition [] colDefs = rec.getDefinition().getColumnDefinitions();
                
                for(int j = 0; j < colDefs.length; j++) {
                	if(j > 0) {
                		file.print(",");
                	}
                	file.print(colDefs[j].getName());
                }
                file.println();

                cursor = db.openCursor(trans, null);
	      		// The same two entries are refilled on each step, and readFromEntry replaces the
	      		// record's column arrays, so nothing from the previous record remains.
	      		while (cursor.getNext(key, data, LockMode.DEFAULT) == OperationStatus.SUCCESS) {
	      			rec.getKey().readFromEntry(key);
	      			rec.getData().readFromEntry(data);
	                
	                for(int j = 0; j < colDefs.length; j++) {
	                	if(j > 0) {
	                		file.print(",");
	                	}
	                	// String.valueOf prints a null value as the text null; a data column
	                	// stored as null has already been turned into its definition default by
	                	// getValue.
	                	String value = String.valueOf(rec.getValue(colDefs[j].getName()));
	                	// A value holding a comma, quote or line break is quoted, with its quotes doubled.
	                	if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) {
	                		value = "\"" + value.replace("\"", "\"\"") + "\"";
	                	}
	                	file.print(value);
	                }
	                file.println();
	      		}
            } finally {
            	try {
				if(file != null) {
					file.close();
				}
            	} catch(Throwable t) {}
            }
	    } finally {
            // The cursor must close before its database and the database before its environment,
            // so these blocks keep that order and only print their errors.
            try {
	            if (cursor != null) {
	                cursor.close();
	            }
            } catch(DatabaseException dbe) {
            	dbe.printStackTrace();
            }
            
            try {
	            if (db != null) {
	                db.close();
	            }
            } catch(DatabaseException dbe) {
            	dbe.printStackTrace();
            }
            
            try {
	            if (myDbEnvironment != null) {
	        		myDbEnvironment.sync();
	                myDbEnvironment.close();
	            }
            } catch (DatabaseException dbe) {
            	dbe.printStackTrace();
            }
        }
	}
	
	public static String readFile (String filename) throws IOException {
		return ReaderUtil.readFileIntoBuffer (filename).toString();
	}
	
	/**
	 * writeChars emits every char as two bytes, high byte first and with no byte-order mark, so
	 * "AB" becomes the four bytes 00 41 00 42 rather than platform-encoded text.
	 */
	public static void writeFile (String filename, String data) throws IOException {
		DataOutputStream out = new DataOutputStream (new FileOutputStream (filename));
		try {
			out.writeChars (data);
		} finally {
			out.close();
		}
	}


}
