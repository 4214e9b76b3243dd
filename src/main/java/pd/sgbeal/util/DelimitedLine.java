package pd.sgbeal.util;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * One line of a delimited file split into its fields; empty fields between adjacent delimiters
 * are kept.
 */
public class DelimitedLine
{
   private String preParsedLine;
   private String delimiter;
   private Vector fields = new Vector();

   public DelimitedLine(String line, String delimiter)
   {
      this.preParsedLine = line;
      this.delimiter = delimiter;
      StringToker toker = new StringToker(line, delimiter);
      while (toker.hasMoreTokens())
      {
         fields.addElement(toker.nextToken());
      }
   }

   public int size()
   {
      return fields.size();
   }

   /**
    * @throws NoSuchElementException past the last field
    */
   public String getElementAt(int i) throws NoSuchElementException
   {
      if (i < 0 || i >= fields.size())
         throw new NoSuchElementException("No field " + i);
      return (String) fields.elementAt(i);
   }

   public void setElementAt(int i, String s)
   {
      fields.setElementAt(s, i);
   }

   /**
    * The line as it was read, before it was split.
    */
   public String getPreParsedLine()
   {
      return preParsedLine;
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < fields.size(); i++)
      {
         if (i > 0)
            sb.append(delimiter);
         sb.append(fields.elementAt(i));
      }
      return sb.toString();
   }
}
