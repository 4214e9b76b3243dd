package pd.sgbeal.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import pd.sgbeal.ui.JFileSaver;

/**
 * A TableModel type class that can be used to set up data that has to
 * be viewable in a table, in addition to coming from a file.
 */
public class GenericTableModel extends AbstractTableModel
{
   /**
    * Default used by saveFile() and log() when no name has been set.
    */
   private String fileName = "temp_file";
   private String delimiter = "\t";
   /**
    * Vector of DelimitedLines.
    */
   protected Vector vecLines = new Vector();

   /**
    * The widest row seen so far. It is never reset, so the count only grows. Replacing the rows
    * with narrower ones keeps the old width.
    */
   private int iColCount = 0;

   /**
    * Counts the columns in the vecLines Vector of lines.
    **/
   private void countColumns()
   {
      for (int i = 0; i < vecLines.size(); i++)
      {
         DelimitedLine dl = (DelimitedLine) vecLines.elementAt(i);
         if (dl.size() > iColCount)
            iColCount = dl.size();
      }
   }

   public GenericTableModel()
   {
   }

   public GenericTableModel(String filen, String d)
   {
      this(filen);
      delimiter = d;
   }

   public GenericTableModel(String filen)
   {
      setFilename(filen);
   }

   /**
    * Rescans every row on each call, so the cost grows with the row count.
    */
   public int getColumnCount()
   {
      countColumns();
      return iColCount;
   }

   public int getRowCount()
   {
      return vecLines.size();
   }

   public String getColumnName(int col)
   {
      return "" + col;
   }

   /**
    * A row shorter than iColCount answers null for the missing cells instead of throwing. A bad
    * row index still throws from Vector.elementAt().
    */
   public Object getValueAt(int row, int col)
   {
      DelimitedLine dl = (DelimitedLine) vecLines.elementAt(row);
      if (dl == null)
      {
         return null;
      }

      try
      {
         return dl.getElementAt(col);
      }
      catch (NoSuchElementException nse)
      {
         return null;
      }
   }

   /**
    * Edits that DelimitedLine rejects are dropped silently, and no update event fires. A null
    * aValue fails at toString() and is dropped the same way.
    */
   public void setValueAt(Object aValue, int rowIndex, int columnIndex)
   {
      DelimitedLine dl = (DelimitedLine) vecLines.elementAt(rowIndex);
      if (dl == null)
      {
         return;
      }

      try
      {
         dl.setElementAt(columnIndex, aValue.toString());
         fireTableCellUpdated(rowIndex, columnIndex);
      }
      catch (Exception nse)
      {
         return;
      }
   }

   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      return true;
   }

   /**
    * Returns a String representing all of the items in a particular
    * column (both NULL and non-null values).
    */
   public String getElementsInColumn(int c)
   {
      if (vecLines == null)
         return null;
      StringBuffer sb = new StringBuffer();

      for (int i = 0; i < vecLines.size(); i++)
      {
         // a row too short for the column gives an empty item
         DelimitedLine line = (DelimitedLine) vecLines.elementAt(i);
         sb.append((c < line.size() ? line.getElementAt(c) : "") + "\n");
      }

      return sb.toString();
   }

   public void setFilename(String f)
   {
      fileName = f;
   }

   /**
    * Rows whose toString() throws ArrayIndexOutOfBoundsException are written as empty lines, so
    * the saved row count matches the model.
    */
   public void saveFile()
   {
      JFileSaver jfs = new JFileSaver(fileName);
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < vecLines.size(); i++)
      {
         try
         {
            sb.append(((DelimitedLine) vecLines.elementAt(i)).toString() + "\n");
         }
         catch (ArrayIndexOutOfBoundsException aio)
         {
            sb.append("\n");
         }
      }
      jfs.setTextToSave(sb.toString());
      jfs.showSaveDialog(null);
   }

   /**
    * Gets a specific DelimitedLine from the Vector of parsed lines.
    */
   public DelimitedLine getDelimitedLine(int r) throws ArrayIndexOutOfBoundsException
   {
      return ((DelimitedLine) vecLines.elementAt(r));
   }

   /**
    * Gets the Vector of parsed lines.  This is the Vector containing
    * DelimitedLine objects.
    */
   public Vector getLines()
   {
      return vecLines;
   }

   /**
    * Sets the Vector of parsed lines.  This should be the Vector
    * containing DelimitedLine objects.
    */
   public void setLines(Vector vec)
   {
      vecLines = vec;
      fireTableDataChanged();
   }

   /**
    * Gets the number of rows in the model.  This is the number of lines
    * in the 'file'.  NOTE: getRowCount() is also available, and is the
    * preffered size() method.
    */
   public int size()
   {
      return vecLines.size();
   }

   /**
    * Sets the filename to be read, then reads it.
    * @throws FileNotFoundException if there is no such file.
    * @see #readFile()
    */
   public void readFile(String s) throws FileNotFoundException
   {
      setFilename(s);
      readFile();
   }

   /**
    * Reads the file into a String, tokenizes that with "\n" as the
    * delimiter, and creates DelimitedLines for each line, adding that
    * DelimitedLine to a Vector.  This vector is then available through
    * getLines().
    * @throws FileNotFoundException if the file cannot be found
    */
   public void readFile() throws FileNotFoundException
   {
      StringBuffer strBuffer = new StringBuffer();
      BufferedReader buffer = null;
      vecLines = new Vector();
      try
      {
         buffer = new BufferedReader(new FileReader(fileName));
      }
      catch (FileNotFoundException e)
      {
         log("EXCEPTION: " + e.toString());
         throw new FileNotFoundException("GenericTableModel(" + fileName +
                                         ") - file not found! ");
      }

      try
      {
         // ready() only says a read will not block. Each line gets its '\n' back so
         // parseFromString() can split on it.
         while (buffer.ready())
         {
            String l = buffer.readLine() + "\n";
            strBuffer.append(l);
         }
         // An IOException part way through skips parsing, and whatever was read is discarded.
         parseFromString(strBuffer.toString());
      }
      catch (IOException eio)
      {
         if (strBuffer.length() < 1)
            log("ERROR: string buffer empty!");
      }

      if (buffer == null)
      {
         log("ERROR: buffer empty!");
      }

      try
      {
         buffer.close();
      }
      catch (IOException io)
      {
         log("EXCEPTION: " + io.toString());
      }
   }

   /** Takes a String resulting from readFile() or saveFile() and regenerates
    * the DelimitedLine objects in the Vector used by getLines().
    * @see #readFile()
    * @see #saveFile()
    */
   public void parseFromString(String s)
   {
      parseFromString(s, delimiter);
   }

   /**
    * Rows are appended to vecLines, not replacing it. Because StringTokenizer skips empty tokens,
    * blank lines never become rows. The delim given here becomes the delimiter for later calls.
    */
   public void parseFromString(String s, String delim)
   {
      delimiter = delim;
      java.util.StringTokenizer st = new java.util.StringTokenizer(s, "\n");
      while (st.hasMoreTokens())
      {
         String l = (String) st.nextElement();
         DelimitedLine dl = new DelimitedLine(l, delimiter);
         vecLines.addElement(dl);
      }
      countColumns();
      fireTableDataChanged();
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < vecLines.size(); i++)
      {
         sb.append(((DelimitedLine) vecLines.elementAt(i)).toString() + "\n");
      }
      return sb.toString();
   }

   /**
    * Passes the string s to System.out with "GenericTableModel(<filename>)"
    * prepended to it.
    */
   public void log(String s)
   {
      System.out.println("GenericTableModel(" + fileName + "): " + s);
   }

   /**
    * Passes the string s to log(String) (i is ignored).
    */
   public void log(int i, String s)
   {
      log(s);
   }

   private static void testSave(GenericTableModel df)
   {
      df.saveFile();
   }

   /**
    * A missing second argument is caught below and leaves the tab delimiter.
    */
   public static void main(String[] args)
   {
      if (args.length == 0)
      {
         System.err.println("Usage:\n\tpd.sgbeal.file.GenericTableModel filename\n");
         System.exit(1);
      }
      String fname = "";
      String delim = "\t";
      try
      {
         fname = args[0];
         delim = args[1];
      }
      catch (ArrayIndexOutOfBoundsException nse)
      {}
      System.err.println("Reading " + fname);
      final GenericTableModel df = new GenericTableModel(fname, delim);
      try
      {
         df.readFile();
      }
      catch (FileNotFoundException fnf)
      {
         System.err.println("File not found: " + fnf.toString());
         System.exit(2);
      }
      System.err.println(fname + " read.");

      JFrame frame = new JFrame("pd.sgbeal.file.GenericTableModel test");
      frame.setSize(400, 300);
      Container cont = frame.getContentPane();
      cont.setLayout(new BorderLayout());
      JTable table = new JTable(df);

      DefaultCellEditor cellEditor = new DefaultCellEditor(new JTextField())
      {};
      table.setDefaultEditor(String.class, cellEditor);

      cont.add(new JScrollPane(table), BorderLayout.CENTER);
      JButton btn = new JButton("Save");
      btn.setActionCommand("save");
      btn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            testSave(df);
         }
      });
      cont.add(btn, BorderLayout.SOUTH);

      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent we)
         {
            we.getComponent().setVisible(false);
            ( (JFrame) we.getComponent()).dispose();
            System.exit(0);
         }
      });

      frame.setVisible(true);

   } // end main()
}
