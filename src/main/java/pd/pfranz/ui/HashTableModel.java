/*
 * Table model that shows a Hashtable as key and value columns and edits the values in place.
 * setHashTable copies the keys into rows once. After that the value column is read from and
 * written to the Hashtable by each row's key, so value changes show at once, while keys added to
 * the table appear only after another setHashTable call.
 */
package pd.pfranz.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class HashTableModel extends DefaultTableModel
{
    String keyName;
    String valueName;
    Hashtable hash;
    
    public HashTableModel(Hashtable hash, String keyName, String valueName)
    {
        this.keyName = keyName;
        this.valueName = valueName;
        
        // keyName and valueName are set first because setHashTable uses them as the column names.
        setHashTable(hash);
    }
    
    public String getKeyColumnName()
    {
        return keyName;
    }
    
    public String getValueColumnName()
    {
        return valueName;
    }
    
    public Hashtable getHashTable()
    {
        return hash;
    }

    public boolean isCellEditable(int row, int column)
    {
        if (column == 0)
            return false;
        else 
            return true;
    }
    
    public void setHashTable(Hashtable hash)
    {
        Vector data = new Vector();
        Vector columnNames = new Vector();

        // A null table is ignored, and the previous contents stay.
        if (hash == null) return;
        Enumeration enumKeys;
        
		this.hash = hash;

        columnNames.addElement(keyName);
        columnNames.addElement(valueName);

		enumKeys = hash.keys();
		while (enumKeys.hasMoreElements())
		{
			Object key = enumKeys.nextElement();
            Vector row = new Vector();
            
            row.addElement(key);
            row.addElement(hash.get(key));
            
            data.addElement(row);
		}
        
        setDataVector(data, columnNames);
    }
    
    public Object getValueAt(int row, int col)
    {
        if (col == 0 || col > 1)
        {
            return super.getValueAt(row, col);
        }
        else
        {
            return hash.get(((Vector)this.getDataVector().elementAt(row)).elementAt(0));
        }
    }
        
    public void setValueAt(Object obj, int row, int col)
    {
        if (col == 0 || col > 1)
        {
            return;
        }
        else
        {
            // Edits go straight into the Hashtable, which rejects a null value; the row's stored
            // copy is left unchanged, since getValueAt reads the table.
            hash.put(((Vector)this.getDataVector().elementAt(row)).elementAt(0), obj);
        }       
    }
}
