/*
 * Turns a comma-separated form template into an ordered list of FormLine definitions and evaluates
 * each line's value for a Form and turn. Reading passes the file's rows through processLine, which
 * handles rows continued with a trailing backslash, the include and set directives, $name$
 * substitution, and plain rows of reference name, label, type and formula. Each resulting FormLine
 * gets a line number equal to its position in the flattened list, which is the index Form uses for
 * its value columns, and the public readFile also indexes the lines by reference name.
 * FormLine.getValue then returns fixed text, a stored entry or a formula result built from other
 * lines' values.
 */
package pd.pfranz.form;

import gub.Util;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import pd.pfranz.util.StringSplitter;
import pd.pfranz.util.ValueUtil;
import pd.sgbeal.file.DelimitedFile;
import pd.sgbeal.util.DelimitedLine;

public class FormEngine implements Serializable
{
static final long serialVersionUID = 1445678L;
public static final String PREVIOUS_TURN_PREFIX = "prev_";
public static final String INCLUDE_FILE_DIRECTIVE = "!include_file ";
public static final String INCLUDE_DIRECTIVE = "!include ";
public static final String SET_DIRECTIVE = "!set ";

String prefix;

public FormEngine(String prefix,String formFilename,String baseDir,boolean loadAsResource)
{
   this.prefix = prefix;
   readFile(formFilename,baseDir,loadAsResource);
}

/**
 * A missing file leaves the previously loaded lines and name table as they were; a later line with
 * a duplicate refName replaces the earlier one in formLinesHash while both stay in formLines.
 */
public void readFile(String formFilename,String baseDir,boolean loadAsResource)
{
   Vector lines = null;
   try
   {
      lines = readFile(new Hashtable(),formFilename,baseDir,loadAsResource,new ProcessLineState(),0);
   }
   catch(FileNotFoundException e)
   {
      e.printStackTrace();
      return;
   }

   formLines = lines;
   if (formLines != null)
   {
      formLines.trimToSize();
      formLinesHash = new Hashtable();
      for (int i = 0; i < formLines.size(); i++)
      {
         FormLine line = (FormLine)formLines.elementAt(i);
         formLinesHash.put(line.getRefName(),line);
      }
   }
   else
   {
      formLinesHash = null;
   }

}

/**
 * Returns the lines of one file and everything it includes, numbered from firstLineNum so an
 * included file continues the outer file's numbering.
 */
protected Vector readFile(Hashtable env,String formFilename,String baseDir,boolean loadAsResource, ProcessLineState state, int firstLineNum)
   throws FileNotFoundException
{
   DelimitedFile file = new DelimitedFile(Util.getFullPath(baseDir,formFilename,loadAsResource),",",false,loadAsResource);
   file.readFileLinePrefix(prefix);
   Vector lines = file.getLines();
   Vector formLines = new Vector();
   // Variables from the including file are visible here; with no env the file starts with none.
   if (env != null)
   {
      env = (Hashtable)env.clone(); /* so changes made in sub files don't leak out */
   }
   else
   {
      env = new Hashtable();
   }
   for (int i = 0; i < lines.size(); i++)
   {
      DelimitedLine dl = (DelimitedLine)lines.elementAt(i);
      // firstLineNum plus the lines already produced is the number of the next slot, so with
      // firstLineNum 10 and 3 lines so far the next line is 13. A null result, from a continued
      // row, adds nothing.
      Vector vec = processLine(env,dl,firstLineNum+formLines.size(),baseDir,loadAsResource,state);
      if (vec != null)
      {
         for (int k = 0; k < vec.size(); k++)
         {
            formLines.addElement(vec.elementAt(k));
         }
      }
   }

   return formLines;
}

/**
 * Returns the FormLines one template row yields: none for directives, unknown types or a null row;
 * one for a plain row; possibly several for an include or a substituted row. It returns null while
 * a continuation is still pending.
 */
protected Vector processLine(Hashtable env,DelimitedLine dl,int lineNum, String baseDir,boolean loadAsResource, ProcessLineState state)
{
   String refName = null;
   String name = null;
   String formula = null;
   String type = null;
   FormLine formLine = null;
   Vector formLines = new Vector();

   // A null row with no pending continuation yields an empty list.
   if (dl == null) if (state.continuingLine == null) return formLines;

   if (dl.getPreParsedLine() != null)
   {
      String preLine = dl.getPreParsedLine();
      // A row ending in a backslash is held without it, plus a newline, so rows "x\" and "y" join
      // into "x\ny".
      if (preLine.endsWith("\\"))
      {
         if (state.continuingLine != null)
         {
            state.continuingLine = state.continuingLine+preLine.substring(0,preLine.length()-1)+"\n";
         }
         else
         {
            state.continuingLine = preLine.substring(0,preLine.length()-1)+"\n";
         }
         return null;
      }
      else if (state.continuingLine != null)
      {
         // The joined text keeps its newlines in preLine so a substituted block can be split back
         // into rows below.
         preLine = state.continuingLine+preLine;
         state.continuingLine = null;
         // an ordinary row is read from the joined text, without the kept newlines
         dl = new DelimitedLine(preLine.replace("\n",""),",");
      }
      // !include_file reads from baseDir and !include from data/sfbol; the load-as-resource flag
      // is true only for !include, because "!include_file " does not start with "!include ".
      if ((preLine.startsWith(INCLUDE_FILE_DIRECTIVE)) ||
          (preLine.startsWith(INCLUDE_DIRECTIVE)))
      {
         String dir;
         String filename;
         if (preLine.startsWith(INCLUDE_FILE_DIRECTIVE))
         {
            dir = baseDir;
            filename = preLine.substring(INCLUDE_FILE_DIRECTIVE.length()).trim();
         }
         else
         {
            dir = "data/sfbol";
            filename = preLine.substring(INCLUDE_DIRECTIVE.length()).trim();
         }

         Vector vec = null;
         try
         {
            // The included file gets its own continuation state and numbers its lines from this
            // row's lineNum; a missing file is printed and contributes no lines.
            vec = readFile(env,filename,dir,preLine.startsWith(INCLUDE_DIRECTIVE),new ProcessLineState(),lineNum);
         }
         catch(FileNotFoundException e)
         {
            e.printStackTrace();
         }
         if (vec != null)
         {
            for (int k = 0; k < vec.size(); k++)
            {
               formLines.addElement(vec.elementAt(k));
            }
         }
         return formLines; /* this is important that we don't read the rest of the line */
      }
      else if (preLine.startsWith(SET_DIRECTIVE))
      {
         // "!set total=a+b" binds total to "a+b"; the value is kept as is, a line with no "=" or
         // starting with it sets nothing, and the name is not trimmed, so "!set x =1" binds "x ".
         String restOfLine = preLine.substring(SET_DIRECTIVE.length()).trim();
         int equalIndex = restOfLine.indexOf("=");
         if (equalIndex > 0)
         {
            String variable = restOfLine.substring(0,equalIndex);
            restOfLine = restOfLine.substring(equalIndex+1);
            env.put(variable,restOfLine);
         }
         return formLines;
      }
      else if (preLine.indexOf("$") >= 0)
      {
         String str = performSubstitution(env,preLine);

         Vector vec = StringSplitter.splitString(str,"\n");
         if (vec != null)
         {
            ProcessLineState newState = new ProcessLineState();
            for (int i = 0; i < vec.size(); i++)
            {
               DelimitedLine delimLine = new DelimitedLine((String)vec.elementAt(i),",");
               Vector vec2 = processLine(env,delimLine,lineNum,baseDir,loadAsResource,newState);
               if (vec2 != null)
               {
                  for (int k = 0; k < vec2.size(); k++)
                  {
                     formLines.addElement(vec2.elementAt(k));
                  }
                  // lineNum advances by the lines each piece produced so numbering stays
                  // contiguous.
                  lineNum += vec2.size();
               }
            }
         }
         return formLines; /* this is very important that we don't read the rest of the line */
      }
   }

   // Only the first four columns are read; extra columns are ignored and missing ones stay null.
   for (int j = 0; j < dl.size(); j++)
   {
      switch(j)
      {

         case 0: refName = dl.getElementAt(j); break;
         case 1: name = dl.getElementAt(j); break;
         case 2: type = dl.getElementAt(j); break;
         case 3: formula = dl.getElementAt(j); break;
      }
   }

   formLine = null;

   // The type's first letter picks the kind: E not editable during a turn, M editable during a
   // turn, L editable during a turn until a value is saved, C computed from the formula column, R
   // read-only text taken from the formula column. Any other letter yields no line.
   if (type.startsWith("E"))
   {
      formLine = new FormLine(lineNum,refName,name);
   }
   else if (type.startsWith("M"))
   {
      formLine = new FormLine(lineNum,refName,name,true);
   }
   else if (type.startsWith("L"))
   {
      formLine = new FormLine(lineNum,refName,name,true,true);
   }
   else if (type.startsWith("C"))
   {
      formLine = new FormLine(lineNum,refName,name,formula);
   }
   else if (type.startsWith("R"))
   {
      formLine = new FormLine(lineNum,refName,name,formula,true);
   }

   if (formLine != null)
   {
      // Marks after the first letter: "-" sets inverse, "=" centers and "+" aligns opposite, with
      // "=" winning over "+"; "C-=" is a centered, inverse computed line.
      if (type.indexOf("-") > 0)
      {
         formLine.setInverse(true);
      }

      if (type.indexOf("=") > 0)
      {
         formLine.setAlignment(FormulaViewAlignment.CENTER);
      }
      else if (type.indexOf("+") > 0)
      {
         formLine.setAlignment(FormulaViewAlignment.OPPOSITE);
      }
   }


   if (formLine != null) formLines.addElement(formLine);

   return formLines;
}

/**
 * Replaces each $name$ whose name is in env with its value, and drops a pair whose name is unknown
 * along with its dollar signs. The pass repeats while any replacement happened, so values that
 * themselves hold $name$ are expanded too: with env {a="$b$", b="7"}, "x$a$" becomes "x$b$" and
 * then "x7".
 */
protected String performSubstitution(Hashtable env,String str)
{
   String out = str;
   boolean found = true;
   while (found)
   {
      found = false;

      int start = -1;
      StringBuffer buf = new StringBuffer(out);
      StringBuffer outbuf = new StringBuffer();
      // chars mirrors buf so the name between two dollar signs can be cut out by offset.
      char[] chars = new char[buf.length()];
      buf.getChars(0,buf.length(),chars,0);
      for (int i = 0; i < buf.length(); i++)
      {
         if (buf.charAt(i) == '$')
         {
            if (start >= 0)
            {
               String variable = new String(chars,start+1,i-(start+1));
               if (env.containsKey(variable))
               {
                  found = true; /* cause an recheck */
                  outbuf.append((String)env.get(variable));
               }
               start = -1;
            }
            else
            {
               start = i;
            }
         }
         else
         {
            if (start < 0) outbuf.append(buf.charAt(i));
         }
      }
      out = outbuf.toString();
   }
   return out;
}

/**
 * An unknown refName gives null rather than an exception.
 */
public String getValue(String refName,Form form,int turn)
{
   if (!formLinesHash.containsKey(refName)) return null;
   FormLine line = (FormLine)formLinesHash.get(refName);
   return line.getValue(this,form,turn);
}

/**
 * elemNo is the position in formLines, which equals the line's lineNo.
 */
public String getValue(int elemNo,Form form,int turn)
{
   FormLine line = getFormLine(elemNo);
   return line.getValue(this,form,turn);
}

public int getNumberLines()
{
   return formLines.size();
}

public FormLine getFormLine(int elemNo)
{
   return (FormLine)formLines.elementAt(elemNo);
}

public FormLine getFormLine(String refName)
{
   if (!formLinesHash.containsKey(refName)) return null;
   return (FormLine)formLinesHash.get(refName);
}

private Hashtable formLinesHash = new Hashtable();

private Vector formLines = new Vector();

/**
 * Holds the text of a row that ended with a backslash until the row that completes it arrives;
 * each file and each substituted block gets a fresh one, so a continuation never crosses those
 * bounds.
 */
class ProcessLineState
{
    String continuingLine;
}

public
interface FormulaViewAlignment
{
   public static int CENTER = 0;
   public static int SAME = 1;
   public static int OPPOSITE = -1;
}

/**
 * END marks the last piece of a formula; the others are applied between the running total and the
 * piece after them.
 */
public interface FormulaOperands
{
   int END = 0;
   int PLUS = 1;
   int MINUS = 2;
   int MULTIPLY = 3;
   int DIVIDE = 4;
}

public class FormLine implements Serializable
{
   static final long serialVersionUID = 722998L;

   /**
    * Constructor for an editable line
    */
   public FormLine(int lineNo, String refName,String name)
   {
      modifiableDuringTurn = false;
      computed = false;
      this.refName = refName;
      this.name = name;
      this.lineNo = lineNo;
   }

   /**
    * Constructor for an computed line
    */
   public FormLine(int lineNo,String refName,String name,String formula)
   {
      this(lineNo,refName,name);
      computed = true;
      this.formula = processFormula(formula);
      modifiableDuringTurn = false;
   }
   /**
    * Constructor for a line with fixed text
    */
   public FormLine(int lineNo,String refName,String name,String text,boolean readOnly)
   {
      this(lineNo, refName,name);
      computed = false;
      defaultValue = text;
      modifiableDuringTurn = !readOnly;
      this.readOnly = readOnly;
   }
   /**
    * Constructor for an modifiable line
    */
   public FormLine(int lineNo,String refName,String name, boolean modifiableDuringTurn)
   {
      this(lineNo, refName,name);
      this.modifiableDuringTurn = modifiableDuringTurn;
   }
   /**
    * Constructor for an modifiable line
    */
   public FormLine(int lineNo,String refName,String name, boolean modifiableDuringTurn,boolean lockIfEntered)
   {
      this(lineNo, refName,name,modifiableDuringTurn);
      this.lockIfEnterred = lockIfEntered;
   }

   public boolean isComputed()
   {
      return computed;
   }

   public boolean isReadOnly()
   {
      return readOnly;
   }

   public boolean isInverse()
   {
      return inverse;
   }

   public void setInverse(boolean value)
   {
      inverse = value;
   }

   public boolean isCentered()
   {
      return alignment == FormulaViewAlignment.CENTER;
   }

   public boolean isOpposite()
   {
      return alignment == FormulaViewAlignment.OPPOSITE;
   }

   public void setAlignment(int align)
   {
       alignment = align;
   }

   /**
    * An L line during a turn stays editable while the snapshot from setDuringTurn holds null or ""
    * for it, and locks once that snapshot has a value; outside a turn it follows
    * modifiableDuringTurn.
    */
   public boolean isModifiableDuringTurn(Form form)
   {
      if (!modifiableDuringTurn) return false;
      if (lockIfEnterred && form.getDuringTurn())
      {
         String value = form.getSavedValue(refName);
         if (value == null || value.length() == 0) return true;
         return false;
      }
      return modifiableDuringTurn;
   }

   public boolean isLockedIfEnterred()
   {
      return lockIfEnterred;
   }

   public String getRefName()
   {
      return refName;
   }

   public String getName()
   {
      return name;
   }

   public String getDefaultValue()
   {
      return defaultValue;
   }

   public Vector getFormula()
   {
      return formula;
   }

   public int getLineNo()
   {
       return lineNo;
   }

   /**
    * Fixed text wins over everything; any error while reading or computing, such as a name with no
    * line behind it, comes back as null instead of an exception.
    */
   public String getValue(FormEngine eng,Form form,int turn)
   {
      try
      {
         if (readOnly) return defaultValue;
         if (!computed)
         {
           return form.getStoredValue(refName,turn);
         }
         return calcFormula(eng,form,turn);
      }
      catch(Throwable e)
      {
         return null;
      }
   }

   /**
    * Evaluates strictly left to right with no precedence: each piece's operand applies to the
    * piece after it, and the first piece (operand still -1) sets the total. "a+b*c" with a=1, b=2,
    * c=3 gives (1+2)*3 = 9.0. Division by zero follows double arithmetic and gives Infinity or
    * NaN.
    */
   protected String calcFormula(FormEngine eng,Form form,int turn)
   {
      double total = 0.0;
      int operand = -1;
      for (int i = 0; i < formula.size(); i++)
      {
         FormulaPiece piece = (FormulaPiece)formula.elementAt(i);
         double value = piece.getValue(eng,form,turn);
         if (operand == FormulaOperands.PLUS)
         {
            total += value;
         }
         else if (operand == FormulaOperands.MINUS)
         {
            total -= value;
         }
         else if (operand == FormulaOperands.MULTIPLY)
         {
            total *= value;
         }
         else if (operand == FormulaOperands.DIVIDE)
         {
            total /= value;
         }
         else if (operand == -1)
         {
            total = value;
         }

         operand = piece.getOperand();
      }

      // The result is the double's string form, so whole numbers read like "9.0".
      return ""+total;

   }

   /**
    * A piece is emitted once it has both a value and the operator after it; the last value keeps
    * operand 0 (END). A leading "-" starts with a piece 0 MINUS, so "-a" reads as 0 - a.
    */
   private Vector processFormula(String formula)
   {
      // Operator characters come back as tokens too, which the branches below test for; "sum(a:b)"
      // holds no operator, so it stays one token.
      StringSplitter splitter = new StringSplitter(formula,"+-*/",true);
      String str = null;
      int operand = FormulaOperands.END;
      Vector pieces = new Vector();
      while (splitter.hasMoreTokens())
      {
         String token = splitter.nextToken();
         if (token.equals("+"))
         {
            operand = FormulaOperands.PLUS;
         }
         else if (token.equals("-"))
         {
            operand = FormulaOperands.MINUS;
            if (str == null && pieces.isEmpty())
               str = "0";
         }
         else if (token.equals("*"))
         {
            operand = FormulaOperands.MULTIPLY;
         }
         else if (token.equals("/"))
         {
            operand = FormulaOperands.DIVIDE;
         }
         else
         {
            str = token;
         }

         if (str != null && operand != FormulaOperands.END)
         {
            pieces.addElement(createFormulaPiece(str,operand));
            str = null;
            operand = FormulaOperands.END;
         }
      }

      if (str != null)
      {
         pieces.addElement(createFormulaPiece(str,operand));
      }

      return pieces;
   }

   private FormulaPiece createFormulaPiece(String refName,int operand)
   {
      // A term beginning with "sum(" becomes a range sum; anything else is a line name or a
      // number.
      if (refName.startsWith("sum(")) return new SumFormulaPiece(refName,operand);
      return new FormulaPiece(refName,operand);
   }

   public class FormulaPiece implements FormulaOperands,Serializable
   {
      static final long serialVersionUID = 6346914L;

      public FormulaPiece(String refName,int operand)
      {
         this.refName = refName;
         this.operand = operand;
      }

      public String getRefName()
      {
         if (refName == null) return null;
         // The prev_ prefix is stripped here and becomes a turn offset of -1 in getTurnOffset, so
         // "prev_cash" at turn 4 reads cash at turn 3.
         if (refName.startsWith(FormEngine.PREVIOUS_TURN_PREFIX))
         {
            return refName.substring(FormEngine.PREVIOUS_TURN_PREFIX.length());
         }
         return refName;
      }

      public int getOperand()
      {
         return operand;
      }

      public int getTurnOffset()
      {
         if (refName == null) return 0;
         if (refName.indexOf(FormEngine.PREVIOUS_TURN_PREFIX) == 0) return -1;
         return 0;
      }

      public double getValue(FormEngine eng,Form form,int turn)
      {
         // Literal numbers, such as the "0" added for a leading minus, are used directly instead
         // of being looked up.
         if( ValueUtil.isDouble(getRefName()) )
         {
            return ValueUtil.getDoubleValue(getRefName());
         }
         return ValueUtil.getDoubleValue(form.getValue(getRefName(),turn+getTurnOffset()));
      }

      protected String refName;
      protected int operand;

   }

   public class SumFormulaPiece extends FormulaPiece
   {
      static final long serialVersionUID = 702690L;

      public SumFormulaPiece(String refName,int operand)
      {
         super(refName,operand);
         processRefName();
      }

      /**
       * For "sum(a:b)" the split is expected to give the function word first, then the start and
       * end names at positions 1 and 2; fewer parts leave both null and the sum at 0.
       */
      protected void processRefName()
      {
         Vector vec = StringSplitter.splitString(refName,"(:)");
         if ((vec == null) || vec.size() < 3) return;
         startRefName = (String)vec.elementAt(1);
         endRefName = (String)vec.elementAt(2);
      }

      public double getValue(FormEngine eng,Form form,int turn)
      {
         double total = 0.0;
         if ((startRefName == null) || (endRefName == null)) return 0.0;
         // getFormLine is the enclosing engine's lookup by refName.
         FormLine startLine = getFormLine(startRefName);
         FormLine endLine = getFormLine(endRefName);
         if (startLine == null || endLine == null) return 0.0;

         // Adds every line by number from start to end inclusive, so it relies on lines being
         // numbered in template order; if the end comes before the start nothing is added. This
         // refName begins with "sum(", so the turn offset here is always 0.
         for (int i = startLine.getLineNo(); i <= endLine.getLineNo(); i++)
         {
            total += ValueUtil.getDoubleValue(form.getValue(i,turn+getTurnOffset()));
         }
         return total;
      }

      String startRefName;
      String endRefName;

   }

   /**
    * Set only for L lines; makes editing during a turn stop once a value has been saved.
    */
   private boolean lockIfEnterred;
   private boolean modifiableDuringTurn;
   private boolean computed;
   private boolean readOnly;
   private boolean inverse;
   /**
    * SAME unless the type carries "=" or "+".
    */
   private int alignment = FormulaViewAlignment.SAME;
   private String name;
   private String refName;
   private String defaultValue;
   /**
    * Ordered pieces built once by processFormula; null for lines that are not computed.
    */
   private Vector formula;

   /**
    * Position of the line in the engine's list and the slot its values occupy in each Form column.
    */
   private int lineNo;
   }

}
