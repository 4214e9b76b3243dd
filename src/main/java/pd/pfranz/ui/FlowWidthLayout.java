/*
 * FlowLayout whose preferred and minimum sizes account for wrapping, so a parent can give the
 * container enough room for all its rows. Until the target has a width (or a height in vertical
 * mode), the plain FlowLayout sizes are returned. After that, calcWantedSize simulates placing the
 * visible components at their preferred sizes within the current bounds and reports the space the
 * wrapped rows or columns need. Placing the components is left to the inherited FlowLayout code;
 * the vertical flag changes only the size calculation.
 */
package pd.pfranz.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * This only sorta works.
 *  
 * This class is a version of java.awt.FlowLayout which
 * wraps its components when the available space is insufficient.
 * Once the target has a width (or a height, when vertical), the
 * preferredLayoutSize and minimumLayoutSize methods return the
 * size needed for the wrapped layout.
 * Another limitation is that if a component or a container
 * uses such a FlowLayout, then its preferredSize can become
 * very large, which can be a problem if the parent panel uses
 * a GridLayout.
 */
public class FlowWidthLayout extends FlowLayout {

    boolean vertical;
    
    public FlowWidthLayout()
    {
        super();
    }
    
    public FlowWidthLayout(int align)
    {
        super(align);
    }
    
    public FlowWidthLayout(int align, int hgap, int vgap)
    {
        super(align, hgap, vgap);
    }

    public FlowWidthLayout(int align, int hgap, int vgap, boolean vertical)
    {
        super(align, hgap, vgap);
       
        this.vertical = vertical;
    }
    
    public Dimension preferredLayoutSize(Container target)
    {
        Dimension dim = super.preferredLayoutSize(target);
                
        // A zero width would make every component after the first wrap onto its own row, so the
        // unwrapped size is used until the container has a size.
        if ((!vertical) && (target.getBounds().width == 0))
            return dim;
        else if ((vertical) && (target.getBounds().height == 0))
            return dim;
        
        return calcWantedSize(target);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        Dimension dim = super.minimumLayoutSize(target);
        
        if ((!vertical) && (target.getBounds().width == 0))
            return dim;
        else if ((vertical) && (target.getBounds().height == 0))
            return dim;

        return calcWantedSize(target);
    }

    public Dimension calcWantedSize(Container target)
    {
        if (vertical)
            return calcWantedSizeVertical(target);
        else
            return calcWantedSizeHorizontal(target);
    }
    
    public Dimension calcWantedSizeHorizontal(Container target)
    {
        Dimension dim;
        // The tree lock keeps the component list from changing while the rows are measured, as AWT
        // layout managers do.
        synchronized (target.getTreeLock())
        {
            dim = new Dimension(0, 0);
            int nmembers = target.getComponentCount();
            // The wrap limit is the whole bounds width, with no insets or gaps taken off. Example
            // with hgap and vgap of 5, no insets, width 100 and components of 40x10, 40x20 and
            // 40x15: the first two fit (40+5+40 = 85), and the third would reach 130, so it wraps.
            // That gives rows of 85x20 and 40x15, so the result is 85+10 = 95 wide and 20+5+15+10
            // = 50 high.
            int maxWidth = target.getBounds().width;
            int lineWidth = 0;
            int lineHeight = 0;
            boolean firstOnLine = true;

            for (int i = 0 ; i < nmembers ; i++)
			{
                Component m = target.getComponent(i);
                if (m.isVisible())
                {
                    Dimension d = m.getPreferredSize();
                    int inc = firstOnLine ? 0 : getHgap();
                    // The first component on a row never wraps, even when it alone is wider than
                    // the limit.
                    if (lineWidth + d.width + inc > maxWidth && !firstOnLine) {
	                        dim.height += lineHeight + getVgap();
	                        dim.width = Math.max(lineWidth, dim.width);
	                        // A component that wraps starts the new row with its own height.
	                        lineHeight = d.height;
	                        lineWidth = d.width;
	                        firstOnLine = false;
                    }
                    else
                    {
	                        lineHeight = Math.max(lineHeight, d.height);
	                        lineWidth += d.width + inc;
	                        firstOnLine = false;
                    }
                }
            }
            // The last row is only added here, after the loop; with no visible components, the
            // result is just the insets plus two gaps each way.
            dim.height += lineHeight;
            dim.width = Math.max(lineWidth, dim.width);
            
            Insets insets = target.getInsets();
            dim.width +=
                insets.left + insets.right + getHgap() * 2;
            dim.height +=
                insets.top + insets.bottom + getVgap() * 2;
        }
        
        return dim;
    }

    public Dimension calcWantedSizeVertical(Container target)
    {
        Dimension dim;
        synchronized (target.getTreeLock())
        {
            dim = new Dimension(0, 0);
            int nmembers = target.getComponentCount();
            int maxHeight = target.getBounds().height;
            int lineWidth = 0;
            int lineHeight = 0;
            boolean firstOnLine = true;

            for (int i = 0 ; i < nmembers ; i++)
			{
                Component m = target.getComponent(i);
                if (m.isVisible())
                {
                    Dimension d = m.getPreferredSize();
                    int inc = firstOnLine ? 0 : getVgap();
                    // Components stack downwards, and a new column starts to the right when the
                    // next component would pass the bounds height.
                    if (lineHeight + d.height + inc > maxHeight && !firstOnLine)
                    {
	                        dim.width += lineWidth + getHgap();
	                        dim.height = Math.max(lineHeight, dim.height);
	                        // The wrapping component starts the new column with its own width and
	                        // height.
	                        lineWidth = d.width;
	                        lineHeight = d.height;
	                        firstOnLine = false;
                    }
                    else
                    {
	                        lineWidth = Math.max(lineWidth, d.width);
	                        lineHeight += d.height + inc;
	                        firstOnLine = false;
                    }
                }
            }
            dim.width += lineWidth;
            dim.height = Math.max(lineHeight, dim.height);
            
            Insets insets = target.getInsets();
            dim.width +=
                insets.left + insets.right + getHgap() * 2;
            dim.height +=
                insets.top + insets.bottom + getVgap() * 2;
        }
        
        return dim;
    }
}
