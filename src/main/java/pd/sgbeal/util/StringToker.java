package pd.sgbeal.util;

/**
 * Extends StringTokenizer to handle "nulls".  A String<br>
 *    a|b|c|| d|||e
 * if tokenized by java.util.StringTokenizer using '|' returns a,b,c,d,e...<br>
 * This class also returns the empty tokens between adjacent delimiters.<br>
 * It works by inserting "null" (a '\0') into the String between each delimiter
 * that has nothing between it.
 **/

public class StringToker extends StringTokenizer
{
   /**
    * Current buffer length. It is updated after each insert so the loop also covers the added
    * characters.
    */
   volatile int length = 0;

   public StringToker(String s, String d)
   {
      super(s,d);
      super.setString(addNulls(s));
   }

   public StringToker(String s, String d, boolean b)
   {
      super(s,d,b);
      super.setString(addNulls(s));
   }

   public StringToker(String s)
   {
      super(s);
      super.setString(addNulls(s));
   }

   /**
    * Every character of the delimiter set is tested. Example with "|": "|a||b|" becomes
    * "\0|a|\0|b|\0". A '\0' goes before a leading delimiter, between two adjacent ones, and after
    * a trailing one.
    */
   String addNulls(String s)
   {
      StringBuffer sb = new StringBuffer(s);
      sb.setLength(s.length());
      length = sb.length();
      char inserter = '\0';
      String delim = super.getDelimiters();
      for (int i = 0; i < length; i++)
      {
         try
         {
            if (i == 0)
            {
               if (delim.indexOf(sb.charAt(i)) >= 0)
               {
                  sb = sb.insert(i, inserter);
               }
            }
            else if (i == length-1)
            {
               if (delim.indexOf(sb.charAt(i)) >= 0)
               {
                  sb = sb.append(inserter);
               }
            }
            else
            {
				if (delim.indexOf(sb.charAt(i)) >= 0)
				{
					if (delim.indexOf(sb.charAt(i+1)) >= 0)
					{
						sb = sb.insert(i+1, inserter);
					}
				}
			}
         }
         catch (StringIndexOutOfBoundsException sio)
         {}
         length = sb.length();
      } // end for()
      return sb.toString();
   }

   /**
    * Turns the '\0' placeholders back into empty tokens.
    */
   public String nextToken()
   {
      String str = super.nextToken();
      if ( "\0".equals(str) )
         return "";
      return str;
   }

   public static void main(String[] args)
   {
      String delim = "|";
      String toTokenize = "|foo||b|||ar|eat|at|joes||";
      StringToker ws = new StringToker(toTokenize, delim);
      java.util.StringTokenizer st = new java.util.StringTokenizer(toTokenize, delim);
      System.out.println("String to tokenize: " + toTokenize);
      System.out.println("Delimiter: " + delim);
      System.out.println("Using a normal java.util.StringTokenizer:");
      while (st.hasMoreElements())
      {
         System.out.println((String) st.nextElement());
      }
      System.out.println("----------");
      System.out.println("Using per.sgbeal.StringToker:");
      while (ws.hasMoreElements())
      {
         System.out.println((String) ws.nextElement());
      }
      System.out.println("----------");
   }
}
