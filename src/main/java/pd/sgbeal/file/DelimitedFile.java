package pd.sgbeal.file;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import pd.pfranz.util.ReaderUtil;
import pd.sgbeal.util.DelimitedLine;
import pd.sgbeal.util.GenericTableModel;

/**
 * A GenericTableModel read from a delimited file or classpath resource. With a header, the first
 * line names the columns and is not a row. Blank lines are skipped.
 */
public class DelimitedFile extends GenericTableModel
{
   private String name;
   private String delimiter;
   private boolean firstLineIsHeader;
   private boolean loadAsResource;
   private DelimitedLine header;

   public DelimitedFile(String name, String delimiter, boolean firstLineIsHeader, boolean loadAsResource)
   {
      super(name, delimiter);
      this.delimiter = delimiter;
      this.firstLineIsHeader = firstLineIsHeader;
      this.loadAsResource = loadAsResource;
   }

   public void setFilename(String f)
   {
      super.setFilename(f);
      name = f;
   }

   public void readFile() throws FileNotFoundException
   {
      readFileLinePrefix("");
   }

   /**
    * Reads only the lines that start with prefix, without it.
    * @throws FileNotFoundException if there is no such file or resource
    */
   public void readFileLinePrefix(String prefix) throws FileNotFoundException
   {
      BufferedReader reader = new BufferedReader(ReaderUtil.getReader(name, loadAsResource));
      Vector lines = new Vector();
      header = null;
      try
      {
         String line;
         while ((line = reader.readLine()) != null)
         {
            if (!line.startsWith(prefix) || line.length() == prefix.length())
               continue;
            DelimitedLine dl = new DelimitedLine(line.substring(prefix.length()), delimiter);
            if (firstLineIsHeader && header == null)
               header = dl;
            else
               lines.addElement(dl);
         }
      }
      catch (IOException e)
      {
         log("EXCEPTION: " + e.toString());
      }
      finally
      {
         try
         {
            reader.close();
         }
         catch (IOException e)
         {
         }
      }
      setLines(lines);
   }

   public String getColumnName(int col)
   {
      if (header != null && col < header.size())
         return header.getElementAt(col);
      return super.getColumnName(col);
   }
}
