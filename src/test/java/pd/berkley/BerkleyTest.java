/*
 * Exercises the Berkeley DB record layer: CSVUtil loading a CSV file into a table and extracting
 * it again, TestRecord run in its own JVM, and RecordDefinition with Record carrying key and data
 * through DatabaseEntry tuples. A column definition is a name=class line, and a trailing * makes
 * it a key column, as the expected column numbers show.
 */
package pd.berkley;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sleepycat.je.DatabaseEntry;

import pd.TestSupport;

public class BerkleyTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void csvUtilLoadsAndExtractsATable() throws Exception
    {
        File dir = tmp.getRoot();
        File env = tmp.newFolder("env");
        // The column file is named after the table and sits in the environment folder given to
        // both the load and the extract.
        TestSupport.write(env, "ships.col_def", "name=java.lang.String*\nspeed=java.lang.Integer\nnotes=java.lang.String\n");
        TestSupport.write(dir, "cruiser.txt", "Heavy, armoured");
        // An @ before a header makes each cell a file name under -basedir whose content becomes
        // the value; cruiser.txt holds a comma, so the extract has to quote it, and missing.txt
        // cannot be read.
        TestSupport.write(dir, "ships.csv", "name,speed,@notes\nCruiser,12,cruiser.txt\nAlpha,,missing.txt\n");

        CSVUtil.main(new String[] { "-load", new File(dir, "ships.csv").getPath(), "-env", env.getPath(),
                                    "-table", "ships", "-basedir", dir.getPath() });
        File out = new File(dir, "out.csv");
        CSVUtil.main(new String[] { "-extract", out.getPath(), "-env", env.getPath(), "-table", "ships" });

        // rows come back in key order; a missing number is 0 and an unreadable @ file is empty
        assertEquals("name,speed,notes\nAlpha,0,\nCruiser,12,\"Heavy, armoured\"\n",
                     TestSupport.read(out).replace(System.lineSeparator(), "\n"));
    }

    @Test
    public void testRecordOpensItsEnvironment() throws Exception
    {
        // The folder is made beneath the temporary root, which runMain uses as the child JVM's
        // working directory, and the environment's first log file is expected there afterwards.
        File envDir = new File(tmp.getRoot(), "C:/TestRecordDB");
        assertTrue(envDir.mkdirs());
        String out = TestSupport.runMain(tmp.getRoot(), "pd.berkley.TestRecord");
        // Any exception printed by the child fails the test, with the whole output as the message.
        assertFalse(out, out.contains("Exception"));
        assertTrue(new File(envDir, "00000000.jdb").exists());
    }

    @Test
    public void recordDefinitionRules() throws Exception
    {
        RecordDefinition def = new RecordDefinition(new ByteArrayInputStream(
            "race=java.lang.String*\ntype=java.lang.String*\nbad line\nmaxspeed=java.lang.Long\nfast=java.lang.Boolean\n".getBytes()));
        assertEquals(1, def.getKeyColumnNo("type"));
        assertEquals(0, def.getDataColumnNo("maxspeed"));
        assertEquals(-1, def.getKeyColumnNo("maxspeed"));
        assertEquals(Long.valueOf(31), def.convertFromString("maxspeed", "31"));
        assertEquals(Boolean.TRUE, def.convertFromString("fast", "true"));
        // An unknown column converts to null rather than throwing.
        assertNull(def.convertFromString("nosuch", "1"));

        ArrayList keysOnly = new ArrayList();
        keysOnly.add(new RecordDefinition.ColumnDefinition("race", String.class, true));
        try
        {
            // A definition that has only key columns is refused.
            new RecordDefinition(keysOnly);
            fail("a record without data columns is refused");
        }
        catch (BadRecordDefinitionException e)
        {
            assertEquals("No Data Columns Defined", e.getMessage());
        }

        // key and data survive the tuple bindings, and reset() restores the defaults
        Record rec = Record.createRecord(def);
        rec.setColumn("race", "Federation");
        rec.setColumn("type", "CA");
        rec.setColumn("maxspeed", "10");
        rec.setValue("fast", true);
        DatabaseEntry key = new DatabaseEntry();
        DatabaseEntry data = new DatabaseEntry();
        // Key and data go into separate entries, and a fresh record reads each back from its own
        // entry.
        rec.getKey().writeIntoEntry(key);
        rec.getData().writeIntoEntry(data);
        Record back = Record.createRecord(def);
        back.getKey().readFromEntry(key);
        back.getData().readFromEntry(data);
        assertEquals("CA", back.getString("type"));
        assertEquals(10L, back.getLong("maxspeed"));
        assertTrue(back.getBoolean("fast"));
        back.reset();
        assertEquals(0L, back.getLong("maxspeed"));

        // a value of the wrong type is refused instead of shifting the columns after it
        back.setValue("maxspeed", "fast");
        try
        {
            back.getData().writeIntoEntry(new DatabaseEntry());
            fail("a String is not a Long");
        }
        catch (IllegalArgumentException e)
        {
            assertEquals("Column maxspeed can not be written as java.lang.Long", e.getMessage());
        }
        // so is a definition with a class that cannot be loaded
        try
        {
            // A class that cannot be loaded fails the whole definition, and the message speaks of
            // no columns at all.
            new RecordDefinition(new ByteArrayInputStream("race=java.lang.String*\nspeed=java.lang.Long\nbad=no.such.Type\n".getBytes()));
            fail("the definition names a missing class");
        }
        catch (BadRecordDefinitionException e)
        {
            assertEquals("No Columns Defined", e.getMessage());
        }
    }
}
