/*
 * Maps keys to values in insertion order by keeping two parallel Vectors, where the key at an
 * index pairs with the value at that same index; every mutating method changes both together to
 * keep them aligned. Lookups are linear scans by equals through Vector.indexOf. With duplicates
 * off, put on a known key replaces that pair in place and keeps its position; with them on, put
 * always appends and key lookups see only the first match. getKeys and getValues hand out the live
 * Vectors, so edits through them change this map.
 */
package pd.sgbeal.util;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * An orderered hash class, to be used like a HashMap but which keeps
 * the order of the items in the hash.
 */

public class OrderedHash implements Serializable
{
   static final long serialVersionUID = 2649733286374673254L;

   private Vector vecKeys = new Vector();
   private Vector vecVals = new Vector();

   /**
    * Package-private and false unless set; it only affects how later put calls behave.
    */
   boolean allowDupes = false;

   public OrderedHash(boolean b)
   {
      setAllowDupes(b);
   }

   public OrderedHash()
   {
      this(false);
   }

   public void trimToSize()
   {
      vecKeys.trimToSize();
      vecVals.trimToSize();
   }

   public void put(Object key, Object value)
   {
      // With duplicates allowed, put("a",1) then put("a",2) leaves size 2 and get("a") still
      // returns 1.
      int i = vecKeys.indexOf(key);
      if ( (allowDupes) || (i < 0))
      {
         vecKeys.addElement(key);
         vecVals.addElement(value);
      }
      else
      {
         vecKeys.setElementAt(key, i);
         vecVals.setElementAt(value, i);
      }
   }

   public boolean containsKey(Object key)
   {
      return vecKeys.contains(key);
   }

   public boolean contains(Object data)
   {
      return vecVals.contains(data);
   }

   public Object get(Object key)
   {
      // A null result means either no such key or a key mapped to null; containsKey tells the two
      // apart.
      int ndx = vecKeys.indexOf(key);
      if (ndx < 0)
         return null;
      return vecVals.elementAt(ndx);
   }

   public int indexOf(Object key)
   {
      return vecKeys.indexOf(key);
   }

   /**
    * Only the first pair with an equal key is removed, so with duplicates on, later ones stay.
    */
   public void remove(Object key)
   {
      int ndx = vecKeys.indexOf(key);
      if (ndx < 0)
         return;
      vecVals.removeElementAt(ndx);
      vecKeys.removeElementAt(ndx);
   }

   /**
    * An out-of-range index fails on the key Vector first, before either Vector changes.
    */
   public Object remove(int ndx)
   {
      vecKeys.removeElementAt(ndx);
      Object o = vecVals.elementAt(ndx);
      vecVals.removeElementAt(ndx);
      return o;
   }

   public int size()
   {
      return vecKeys.size();
   }

   public Object getKey(int i)
   {
      return vecKeys.elementAt(i);
   }

   /**
    * A reverse lookup returning the key of the first equal value; it throws rather than returning
    * null when none matches.
    */
   public Object getKey(Object value) throws NoSuchElementException
   {
      int i = vecVals.indexOf(value);
      if (i < 0)
         throw new NoSuchElementException("OrderedHash: No value named " + value + " in list.");
      return vecKeys.elementAt(i);
   }

   public Vector getKeys()
   {
      return vecKeys;
   }

   public Object getValue(int i)
   {
      return vecVals.elementAt(i);
   }

   public Vector getValues()
   {
      return vecVals;
   }

   public Object get(int i)
   {
      return vecVals.elementAt(i);
   }

   public void clear()
   {
      vecKeys.removeAllElements();
      vecVals.removeAllElements();
   }

   public boolean getAllowDupes()
   {
      return allowDupes;
   }

   /**
    * Turning duplicates off does not merge existing repeated keys; it only changes future puts.
    */
   public void setAllowDupes(boolean allowDupes)
   {
      this.allowDupes = allowDupes;
   }
}
