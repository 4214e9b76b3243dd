/*
 * List model over a Vector of keys whose display text comes from a key-to-String Hashtable.
 * getElementAt shows a key's header, or the key itself when it has none, and getKey maps a shown
 * string back to its key. The element Vector is the caller's own, held and returned by reference,
 * and the add and remove methods change it and fire the matching interval events. Sorting by
 * display text happens once, in the constructors that ask for it.
 */
package pd.pfranz.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;

import pd.pfranz.util.SortUtil;

/**
 * Same as DefaultListModel except treats model contents as Integer
 * to be mapped to some non-integer hash value
 * 
 * Supports Sorting if desired
 * 
 */
public class HashListModel extends AbstractListModel
{
	protected Vector elements;
	protected Hashtable headers;
    protected boolean sortList;

    public HashListModel(Vector elements, Hashtable headers, boolean sort)
    {
        this(elements, headers);
        // sortList is set after the delegating constructor, so sorting runs here once elements and
        // headers are in place; sorting needs non-null headers.
        this.sortList = sort;

        if (sortList)
            sortByHeaders();
    }
	
    public HashListModel(Vector elements, Hashtable headers)
    {
        this.elements = elements;
        this.headers = headers;
    }
    
    public HashListModel(int[] values, Hashtable headers, boolean sort)
    {
        elements = new Vector();
        elements.setSize(values.length);
        // Each int is boxed into an Integer, so these keys get a header only if the headers table
        // uses Integer keys.
        for (int i=0; i<values.length; i++)
            elements.setElementAt(new Integer(values[i]), i);
        
        this.headers = headers;
        this.sortList = sort;
        
        if (sortList)
            sortByHeaders();
    }
	
    protected void sortByHeaders()
    {
        // Sorts the display strings and then maps each back to a key not yet placed, so keys
        // without a header and keys sharing a header are all kept.
        Vector heads = new Vector(elements.size());
        heads.setSize(elements.size());
        
        for (int i=0; i<elements.size(); i++)
            heads.setElementAt(String.valueOf(getValue(elements.elementAt(i))), i);

        SortUtil.bubbleSort(heads, SortUtil.stringCompare);
        
        Vector keys = (Vector)elements.clone();
        for (int i=0; i<heads.size(); i++)
            for (int k=0; k<keys.size(); k++)
                if (heads.elementAt(i).equals(String.valueOf(getValue(keys.elementAt(k)))))
                {
                    // keys.remove takes the matched key out of the copy, so a key is never placed
                    // twice; with headers 1→"b" and 2→"a" and a comparator that puts "a" first,
                    // elements becomes [2, 1].
                    elements.setElementAt(keys.remove(k), i);
                    break;
                }
    }

    public int getSize()
    {
        if (elements == null)
            return 0;
        else
            return elements.size();
    }
    
    public Vector getElements()
    {
        return elements;
    }
    
    public Object getValue(int index)
    {
        return elements.elementAt(index);
    }
    
    static Object[] EMPTY_LIST = new Object[0];
    
    public Object[] getValues(int[] indices)
    {
        if (indices == null || indices.length == 0)
            return EMPTY_LIST;
        
        Object[] objs = new Object[indices.length];
        for (int i=0; i<indices.length; i++)
        {
            if (indices[i] < 0 || indices[i] >= elements.size())
                objs[i] = null;
            else 
	            objs[i] = elements.elementAt(indices[i]);
        }
        
        return objs;
    }
    
    /**
     * An Integer key passed as an Object comes here, while an int argument goes to the index
     * overload; headers must be non-null.
     */
    public Object getValue(Object key)
    {
        if (key == null)
            return null;
        
        if (headers.get(key) == null)
            return key;
        else
            return headers.get(key);
    }

    public Object getKey(String keyValue)
    {
        if (keyValue == null)
            return null;
        
        // A linear search over all headers; every header value must be a String, and when several
        // keys share the text, the first key the enumeration yields is returned.
        Enumeration enumKeys = headers.keys();
        while (enumKeys.hasMoreElements())
        {
            Object key = enumKeys.nextElement();
            String value = (String)headers.get(key);
            
            if (value.equals(keyValue))
                return key;
        }
        // An unknown string is returned as is, so plain String elements with no header map back to
        // themselves.
        return keyValue;
    }
    
    public Object getElementAt(int i)
    {
        String header;

        if (headers == null)
            return elements.elementAt(i);
        
        header = (String)headers.get(elements.elementAt(i));
        if (header == null)
            return elements.elementAt(i);
        else
            return header;
    }
    
    public void addElement(Object obj)
    {
        if (elements == null)
            elements = new Vector();
        elements.addElement(obj);
        fireIntervalAdded(this, elements.size()-1, elements.size()-1);
    }

    public void insertElementAt(Object obj, int i)
    {
        if (elements == null)
            elements = new Vector();
        // An index past the end appends; for example, i = 10 on three elements becomes i = 3, so
        // the event reports where the element really went.
        if (i >= elements.size())
        {
            i = elements.size();
            elements.addElement(obj);
        }
        else
            elements.insertElementAt(obj, i);
        
        fireIntervalAdded(this, i, i);
    }

    
    public void removeElement(Object obj)
    {
        int index;
        
        if (elements == null)
            return;

        // The index is taken before removal because the event must name the old position; only the
        // first equal element is removed, and nothing is fired when it is absent.
        index = elements.indexOf(obj);
        elements.removeElement(obj);
        
        if (index >= 0)
            fireIntervalRemoved(this, index, index);
    }
    
    public void removeElementAt(int i)
    {
        if (elements == null || (i<0 || i>=elements.size()))
            return;
        
        elements.removeElementAt(i);
        fireIntervalRemoved(this, i, i);
    }
}
