/*
 * Counts the cells of a map overlay by layout and groups those layouts by color. analyze builds
 * per-layout counters in one pass and places the same counter objects in color groups, so both
 * views see the final counts. It then sorts each view by count and records the widest group; the
 * getters only return what the last analyze left.
 */
package pd.pfranz.map;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import pd.pfranz.util.SortUtil;

public class OverlayUsageSummary
{
    /**
     * Per-layout counters sorted by count; stays null until an analyze call gets past its null
     * check.
     */
    CellOverlaySummary[] summary;
    /**
     * After analyze, one CellOverlaySummary array per color, each sorted by count.
     */
    ArrayList summaryByColor;

    /**
     * Size of the largest color group, which is how many entries a color row must hold.
     */
    int maxWidth;

    public void analyze(MapOverlay overlay)
    {
        Vector overlays = new Vector();

        ArrayList colorOverlays = new ArrayList();

        MapOverlay.CellOverlay[] cells = overlay.getCellOverlays();

        // With no cells the method returns here, so the results of any earlier call stay as they
        // were.
        if(cells == null)
            return;

        for(int i = 0; i < cells.length; i++)
        {
            int j;
            CellOverlaySummary found = null;
            for(j = 0; j < overlays.size(); j++)
            {
                CellOverlaySummary summary = (CellOverlaySummary)overlays.elementAt(j);
                if(summary.sameType(cells[i]))
                {
                    summary.increment();
                    found = summary;
                    break;
                }
            }
            // The search ran off the end, so this layout is new: its counter keeps a clone of the
            // first such cell.
            if(j >= overlays.size())
            {
                found = new CellOverlaySummary((MapOverlay.CellOverlay)cells[i].clone());
                overlays.addElement(found);

            }

            // Groups are keyed by the color of their first entry, and two null colors count as the
            // same color.
            for(j = 0; j < colorOverlays.size(); j++)
            {

                ArrayList color = (ArrayList)colorOverlays.get(j);
                CellOverlaySummary summary = (CellOverlaySummary)color.get(0);

                boolean sameColor = false;

                if(summary.getColor() == null && found.getColor() == null)
                    sameColor = true;
                if(summary.getColor() != null && summary.getColor().equals(found.getColor()))
                    sameColor = true;

                if(sameColor)
                {
                    int k;
                    // A layout already in the group is not added a second time.
                    for(k = 0; k < color.size(); k++)
                    {
                        CellOverlaySummary entry = (CellOverlaySummary)color.get(k);
                        if(entry.sameType(cells[i]))
                        {
                            break;
                        }
                    }
                    if(k >= color.size())
                    {
                        color.add(found);
                    }
                    break;
                }
            }
            // No group matched, so a new one starts. Example: cells A red, A red, B red, C blue
            // give counters A=2, B=1, C=1 and groups [A, B] and [C], so maxWidth becomes 2.
            if(j >= colorOverlays.size())
            {
                ArrayList newColor = new ArrayList();
                newColor.add(found);
                colorOverlays.add(newColor);
            }
            
        }

        maxWidth = 0;
        for(int j = 0; j < colorOverlays.size(); j++)
        {
            ArrayList color = (ArrayList)colorOverlays.get(j);

            // Sorting waits until every cell is counted because the counters are shared; each list
            // is then swapped in place for an array, so getSummaryByColor yields arrays.
            SortUtil.bubbleSort(color, getCompare());
            CellOverlaySummary[] result = new CellOverlaySummary[color.size()];
            color.toArray(result);
            colorOverlays.set(j, result);
            if(color.size() > maxWidth)
                maxWidth = color.size();
            

        }

        summaryByColor = colorOverlays;

        SortUtil.bubbleSort(overlays, getCompare());
        summary = new CellOverlaySummary[overlays.size()];
        overlays.copyInto(summary);
    }

    static CompareCell compare = new CompareCell();
    static CompareCell getCompare()
    {
        return compare;
    }
    // Orders entries by descending count
    static class CompareCell implements SortUtil.Compare
    {
        /**
         * Returns 1 when op1 has the smaller count, -1 when it has the larger, and 0 on a tie.
         */
        public int compare(Object op1, Object op2)
        {
            if( ((CellOverlaySummary)op1).getNumOfType() < ((CellOverlaySummary)op2).getNumOfType())
                return 1;
            else if( ((CellOverlaySummary)op1).getNumOfType() > ((CellOverlaySummary)op2).getNumOfType())
                return -1;
            else
                return 0;
        }
    }
    public CellOverlaySummary[] getSummary()
    {
        return summary;
    }
    public List getSummaryByColor()
    {
        return summaryByColor;
    }
    public int getColorWidth()
    {
        return maxWidth;
    }

    public static class CellOverlaySummary
    {
        /**
         * Starts at 1 because a counter is made on the first cell of its layout.
         */
        int numOfType = 1;
        MapOverlay.CellOverlay overlay;

        public CellOverlaySummary(MapOverlay.CellOverlay overlay)
        {
            this.overlay = overlay;
        }

        public void increment()
        {
            numOfType++;
        }

        public boolean sameType(MapOverlay.CellOverlay cell)
        {
            return overlay.sameLayout(cell);
        }

        public int getNumOfType()
        {
            return numOfType;
        }

        /**
         * Color and image come from the stored clone of the first cell of this layout.
         */
        public Color getColor()
        {
            return overlay.getColor();
        }
        public Image getImage()
        {
            return overlay.getImage();
        }
    }
}
