package pd.sgbeal.util;

import java.util.Enumeration;

/**
 * A string tokenizer whose string can be replaced while it is in use; setString() restarts the
 * tokenizing on the new string with the same delimiters.
 */
public class StringTokenizer implements Enumeration
{
   private String delimiters;
   private boolean returnDelims;
   private java.util.StringTokenizer tokenizer;

   public StringTokenizer(String s, String delims, boolean returnDelims)
   {
      this.delimiters = delims;
      this.returnDelims = returnDelims;
      setString(s);
   }

   public StringTokenizer(String s, String delims)
   {
      this(s, delims, false);
   }

   public StringTokenizer(String s)
   {
      this(s, " \t\n\r\f");
   }

   public void setString(String s)
   {
      tokenizer = new java.util.StringTokenizer(s, delimiters, returnDelims);
   }

   public String getDelimiters()
   {
      return delimiters;
   }

   public boolean hasMoreTokens()
   {
      return tokenizer.hasMoreTokens();
   }

   public String nextToken()
   {
      return tokenizer.nextToken();
   }

   public boolean hasMoreElements()
   {
      return hasMoreTokens();
   }

   /**
    * Goes through nextToken(), so a subclass that overrides it changes both.
    */
   public Object nextElement()
   {
      return nextToken();
   }
}
