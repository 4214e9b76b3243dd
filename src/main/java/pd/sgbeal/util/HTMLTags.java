/*
 * Holds HTML markup fragments as public static final String constants that callers join around
 * their own text by concatenation; nothing here escapes, checks or balances tags, so each opening
 * constant needs its closing partner added by the caller.
 */
package pd.sgbeal.util;

/**
 * Contains assorted HTML Tags.  All objects are constants so they are
 * static, and made public for global access.  All tag constants are Strings.
 */

public class HTMLTags
{
   public static final String OPEN = "<";
   public static final String CLOSE = ">";
   /**
    * FILE_HEADER opens both HTML and BODY and FILE_FOOTER closes them in reverse order, so a page
    * is the header, the body text, then the footer.
    */
   public static final String FILE_HEADER = "<HTML><BODY>";
   public static final String FILE_FOOTER = "</BODY></HTML>";
   /**
    * A link is built as HREF, the target, HREF_MIDDLE, the link text, then _HREF; HREF ends at the
    * equals sign, so any quotes around the target come from the caller.
    */
   public static final String HREF = "<a href=";
   public static final String HREF_MIDDLE = ">";
   /**
    * A leading underscore marks the closing tag matching the constant of the same name, e.g. BOLD
    * opens and _BOLD closes.
    */
   public static final String _HREF = "</a>";
   public static final String NEWLINE = "<BR>";
   public static final String PARAGRAPH = "<P>";
   public static final String _PARAGRAPH = "</P>";
   public static final String TITLE = "<TITLE>";
   public static final String _TITLE = "</TITLE>";
   public static final String CENTER = "<CENTER>";
   public static final String _CENTER = "</CENTER>";
   public static final String BOLD = "<B>";
   public static final String _BOLD = "</B>";
   public static final String TT = "<TT>";
   public static final String _TT = "</TT>";
   public static final String LINE = "<HR>";
   /**
    * Unlike LINE, this one is a complete fragment that centres a half-width rule by itself.
    */
   public static final String LINE_HALF = "<CENTER><HR WIDTH=50%></CENTER>";
   public static final String ITALICS = "<I>";
   public static final String _ITALICS = "</I>";
   public static final String UNDERLINE = "<U>";
   public static final String _UNDERLINE = "</U>";
   public static final String H1 = "<H1>";
   public static final String _H1 = "</H1>";
   public static final String H2 = "<H2>";
   public static final String _H2 = "</H2>";
   public static final String H3 = "<H3>";
   public static final String _H3 = "</H3>";
   public static final String OL = "<OL>";
   public static final String _OL = "</OL>";
   public static final String UL = "<UL>";
   public static final String _UL = "</UL>";
   public static final String LI = "<LI>";
   public static final String _LI = "</LI>";
   public static final String PRE = "<PRE>";
   public static final String _PRE = "</PRE>";
   public static final String TABLE = "<TABLE>";
   public static final String _TABLE = "</TABLE>";
   public static final String CELL = "<TD>";
   public static final String _CELL = "</TD>";
   public static final String ROW = "<TR>";
   public static final String _ROW = "</TR>";
   /**
    * These entity constants stand in for characters that would otherwise be read as markup in page
    * text.
    */
   public static final String AMPERSAND = "&amp;";
   public static final String GREATER_THAN = "&gt;";
   public static final String LESS_THAN = "&lt;";
   public static final String BLANK = "&nbsp";
}
