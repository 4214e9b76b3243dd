/*
 * Keeps a form's entered values turn by turn: each turn is a column of strings with one slot per
 * line of the template held by a FormEngine, which also supplies line definitions and computed
 * values. startTurn appends a new column and moves turnIndex to it; setValue writes into that
 * column, while getStoredValue maps a turn number back to a column by subtracting turnOffset.
 * Entering during-turn mode snapshots the newest column into saved, which locked lines consult to
 * decide whether they can still be edited. At least one startTurn must come before setValue or
 * setDuringTurn.
 */
package pd.pfranz.form;

import java.io.Serializable;
import java.util.Vector;

/**
 * Handles the model of the form
 */
public class Form implements Serializable
{
   static final long serialVersionUID = 145560L;

   public Form(String prefix,String templateFilename,String baseDir,boolean loadAsResource)
   {
      engine = new FormEngine(prefix,templateFilename,baseDir,loadAsResource);
   }

   /**
    * Leaves engine unset, so methods that reach the engine need an instance built with the other
    * constructor.
    */
   public Form()
   {
   }

   public void toggleDuringTurn()
   {
      setDuringTurn(!duringTurn);
   }

   public void setDuringTurn(boolean during)
   {
      // Only the switch from off to on copies the newest column; after three startTurn calls,
      // column 2 is the one snapshotted.
      if (during && !duringTurn)
      {
         if (saved == null) saved = new FormCol(engine.getNumberLines());
         saved.copy((FormCol)turns.elementAt(turns.size() - 1));
      }
      duringTurn = during;
   }

   public boolean getDuringTurn()
   {
      return duringTurn;
   }

   public void startTurn()
   {
      turnIndex++;
      turns.addElement(new FormCol(engine.getNumberLines()));
      turns.trimToSize();
      duringTurn = false;
   }

   public int getTurnIndex()
   {
      return turnIndex;
   }

   public int getCurrentTurn()
   {
      // With turnOffset 5 and turnIndex 1 the current turn is 6, and its values live in column 1.
      return turnIndex + turnOffset;
   }

   public int getTurnOffset()
   {
      return turnOffset;
   }

   public void setTurnOffset(int offset)
   {
      turnOffset = offset;
   }

   public FormCol getTurn(int i)
   {
       return (FormCol)turns.elementAt(i);
   }

   public int getNumberOfTurns()
   {
      return turns.size();
   }

   public int getNumberOfLines()
   {
       return engine.getNumberLines();
   }

   public String getValue(String refName)
   {
      return getValue(refName,getCurrentTurn());
   }

   public String getValue(int elemNo)
   {
      return getValue(elemNo,getCurrentTurn());
   }

   public String getValue(String refName,int turn)
   {
      return engine.getValue(refName,this,turn);
   }

   public String getValue(int elemNo,int turn)
   {
      return engine.getValue(elemNo,this,turn);
   }

   public String getCurrentValue(String refName)
   {
       return getValue(refName,turnIndex+turnOffset);
   }

   public void setValue(String refName,String value)
   {
      // An unknown refName is ignored instead of writing anything.
      if (getLine(refName) == null) return;
      setValue(getLine(refName).getLineNo(),value);
   }

   public void setValue(int line, String value)
   {
       ((FormCol)turns.elementAt(turnIndex)).setValue(line,value);
   }

   public String getStoredValue(String refName,int turn)
   {
       // The turn number is mapped back to a column index, so turn 6 with offset 5 reads column 1;
       // refName must name a known line.
       return ((FormCol)turns.elementAt(turn-turnOffset)).getValue(getLine(refName).getLineNo());
   }

   public String getStoredValue(int line,int turn)
   {
       return ((FormCol)turns.elementAt(turn-turnOffset)).getValue(line);
   }

   public String getSavedValue(String refName)
   {
      // Before the first snapshot every saved value reads as the empty string.
      if (saved == null) return "";
      return saved.getValue(getLine(refName).getLineNo());
   }

   public String getSavedValue(int line)
   {
      if (saved == null) return "";
      return saved.getValue(line);
   }

   public FormEngine.FormLine getLine(int line)
   {
      return engine.getFormLine(line);
   }

   public FormEngine.FormLine getLine(String refName)
   {
      return engine.getFormLine(refName);
   }

   public boolean isModifiableDuringTurn(int line)
   {
      return getLine(line).isModifiableDuringTurn(this);
   }

   public boolean isModifiableDuringTurn(String refName)
   {
      return getLine(refName).isModifiableDuringTurn(this);
   }

   public String toString()
   {
      // Shows the current turn one-based, so turnIndex 0 with offset 0 displays 1.
      return "EA: CurrentTurn = "+(turnOffset+turnIndex+1);
   }

   /** true while the turn is being entered */
   private boolean duringTurn = false;
   /** Offset added to the turn index to get the turn number */
   private int turnOffset = 0;
   /** The index of turn, this is used with the offset to get the turn */
   private int turnIndex = -1;

   /**
    * One FormCol per started turn, in turn order.
    */
   private Vector turns = new Vector();

   private FormEngine engine;

   private FormCol saved;

   public class FormCol implements Serializable
   {
      static final long serialVersionUID = -9058783389835381731L;

      public FormCol(int numLines)
      {
         row = new String[numLines];
      }

      public void copy(FormCol copyFrom)
      {
         // The array is rebuilt at the source's size, so a snapshot follows the source's line
         // count; null slots stay null.
         row = new String[copyFrom.row.length];
         for (int i = 0; i < copyFrom.row.length; i++)
         {
            if (copyFrom.row[i] != null) row[i] = new String(copyFrom.row[i]);
         }
      }

      public String getValue(int row)
      {
         return this.row[row];
      }

      public int getNumLines()
      {
         return row.length;
      }

      public void setValue(int row,String value)
      {
         this.row[row] = value;
      }

      private String[] row;
   }

}
