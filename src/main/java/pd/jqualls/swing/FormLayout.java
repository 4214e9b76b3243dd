package pd.jqualls.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <p/>
 * The <code>FormLayout</code> class lays out components in a form-like
 * structure of rows and columns.  Components are placed left to right in the
 * current row, each at its preferred size, until a <code>NewLineComponent</code>
 * is added, which starts a new row.  Additional methods can be used to
 * manipulate the placement of components relative to each other.
 * </p>
 * <p/>
 * The default method to construct a <code>FormLayout</code> is to call:
 * <pre><code>
 *	JPanel panel = new JPanel(new FormLayout());
 * </code></pre>
 * This creates a standard <code>FormLayout</code> using default horizontal
 * gaps of 4px and default vertical gaps of 4px.
 * </p>
 * <h3>Setting The Components</h3>
 * <p/>
 * The default method to add a component is:
 * <pre><code>
 *	panel.add(aComponent);
 * </code></pre>
 * This keeps the component in its preferred size and adds it to the next column
 * of the current row.  To start a new row, a <code>NewLineComponent</code> is
 * added:
 * <pre><code>
 * panel.add(component1);
 * panel.add(component2);
 * panel.add(new NewLineComponent());
 * panel.add(component3);
 * </code></pre>
 * ...would result in:
 * <pre><code>
 * [ component1 ][ component2 ]
 * [ component3 ]
 * </code></pre>
 * To add a component using expand flags the method
 * <code>add(String constraint, Component component)</code>
 * is used with the constraint being one of &quot;NONE&quot;, &quot;HORIZONTAL&quot;,
 * &quot;VERTICAL&quot;, &quot;BOTH&quot; or the same names prefixed with
 * &quot;EXPAND_&quot;.
 * </p>
 * <h3>Alignment And Stretching</h3>
 * <p/>
 * The default constraints on a <code>FormLayout</code> container are:
 * <pre><code>
 * FormLayout layout = new FormLayout();
 * layout.setDefaultColumnAlignment(ALIGN_COL_NONE);
 * layout.setDefaultColumnStretch(false);
 * layout.setDefaultRowAlignment(ALIGN_ROW_TOP);
 * </code></pre>
 * The default settings apply to all columns and rows <b>for which no specific
 * value is set</b>.  A specific column's alignment can be set with
 * <code>setColumnAlignment(int,int)</code>, a row's alignment with
 * <code>setRowAlignment(int,int)</code> and a column's stretching with
 * <code>setColumnStretch(int,boolean)</code>; these take precedence over the
 * defaults.  Row and column indexes start at zero.  Alignment values that are
 * not one of the matching <tt>ALIGN_COL_*</tt> or <tt>ALIGN_ROW_*</tt>
 * constants are ignored.
 * </p>
 * <p/>
 * A stretched column sizes each of its components to the width of the column,
 * limited by the component's maximum size.
 * </p>
 * <h3>Setting Expand On Components</h3>
 * <p/>
 * When the container is larger than the layout, components with an expand
 * constraint grow into the extra space.  Each pass gives every expanding
 * component a share of the remaining space (<tt>expand total / column count</tt>),
 * limited by its maximum size, until the space is used up or no component can
 * grow further.  Any extra space is left blank.
 * </p>
 * @see pd.jqualls.swing.NewLineComponent
 * @see javax.swing.JComponent
 * @see javax.swing.JPanel
 * @see java.awt.Component
 * @see java.lang.Integer
 * @see java.lang.Boolean
 * @see java.util.List
 * @see java.util.Map
 * @see java.util.ArrayList
 * @see java.util.HashMap
 *
 */
public class FormLayout implements LayoutManager2 {
	// -- Static Attributes --
	public static final int ALIGN_ROW_TOP = 0;
	public static final int ALIGN_ROW_BOTTOM = 1;
	public static final int ALIGN_ROW_CENTER = 2;
	public static final int ALIGN_COL_NONE = 3;
	public static final int ALIGN_COL_LEFT = 4;
	public static final int ALIGN_COL_RIGHT = 5;
	public static final int ALIGN_COL_CENTER = 6;
	public static final int DEFAULT_HGAP = 4;
	public static final int DEFAULT_VGAP = 4;
	public static final int EXPAND_NONE = -1;
	public static final int EXPAND_HORIZONTAL = 0;
	public static final int EXPAND_VERTICAL = 1;
	public static final int EXPAND_BOTH = 2;
	/**
	 * Shared by every instance and filled by the first constructor; bare and EXPAND_-prefixed
	 * names map to the same values.
	 */
	private static Map stringMap = new HashMap();
	
	// -- Container Attributes --
	private List componentList;
	private Map expandSetting;

	/**
	 * All four grids are indexed [row][column] and sized rowCount by colCount; cells with no
	 * visible component stay null.
	 */
	private Rectangle[][] positionGrid;
	private Component[][] componentGrid;
	private boolean[][] expandHGrid;
	private boolean[][] expandVGrid;
	// -- Layout Attributes --
	private Insets insets;
	private int hGap;
	private int vGap;
	private int rowCount;
	private int colCount;
	private Dimension layoutSize;
	private Dimension containerSize;
	/**
	 * Every setter, add and remove clears this so that the next layoutContainer rebuilds the grid
	 * and redoes expansion.
	 */
	private boolean validLayout;
	private int defRowAlignment;
	private int defColAlignment;
	private boolean defColStretch;
	private Map rowAlignment, colAlignment, colStretch;
	
	/**
	 * Construct a new <code>FormLayout</code> with default values.
	 */
	public FormLayout() {
		componentList = new ArrayList();
		expandSetting = new HashMap();

		positionGrid = null;
		componentGrid = null;
		expandHGrid = null;
		expandVGrid = null;
		
		insets = new Insets(0, 0, 0, 0);
		hGap = DEFAULT_HGAP;
		vGap = DEFAULT_VGAP;
		rowCount = 0;
		colCount = 0;
		layoutSize = new Dimension(0, 0);
		containerSize = new Dimension(0, 0);
		validLayout = false;
		defRowAlignment = ALIGN_ROW_TOP;
		defColAlignment = ALIGN_COL_NONE;
		defColStretch = false;

		rowAlignment = new HashMap();
		colAlignment = new HashMap();
		colStretch = new HashMap();
		
		if (stringMap.isEmpty()) {
			synchronized(stringMap) {
				if (stringMap.isEmpty()) {
					stringMap.put("EXPAND_NONE", new Integer(EXPAND_NONE));
					stringMap.put("EXPAND_HORIZONTAL", new Integer(EXPAND_HORIZONTAL));
					stringMap.put("EXPAND_VERTICAL", new Integer(EXPAND_VERTICAL));
					stringMap.put("EXPAND_BOTH", new Integer(EXPAND_BOTH));
					stringMap.put("NONE", new Integer(EXPAND_NONE));
					stringMap.put("HORIZONTAL", new Integer(EXPAND_HORIZONTAL));
					stringMap.put("VERTICAL", new Integer(EXPAND_VERTICAL));
					stringMap.put("BOTH", new Integer(EXPAND_BOTH));
				}
			}
		}
	}
	
	/**
	 * Adds the component using the name as its expand constraint.
	 * 
	 * @see java.awt.LayoutManager#addLayoutComponent(String,Component)
	 */
	public void addLayoutComponent(String name, Component comp) {
		// LayoutManager passes the name first; the constraint overload takes it second.
		addLayoutComponent(comp, name);
	}

	/**
	 * Recalculates the layout if the container's insets or size changed or the
	 * layout was invalidated, then sets the bounds of each component.
	 * 
	 * @see java.awt.LayoutManager#layoutContainer(Container)
	 */
	public void layoutContainer(Container parent) {
		Insets parentInsets = parent.getInsets();
		Dimension parentSize = parent.getSize();
		
		// Expansion depends on the container size and insets, so a change in either forces a full
		// recompute.
		if (!parentInsets.equals(insets) || !parentSize.equals(containerSize)) {
			insets = parentInsets;
			containerSize = parentSize;
			validLayout = false;
		}
		
		if (!validLayout) {
			layoutComponents();
			expandComponents();
			
			validLayout = true;
		}
		
		// Runs even when the layout is valid, reapplying the cached rectangles.
		setComponents();
	}

	/**
	 * We're only interested in the actual amount of space we take up given current
	 * alignment settings, so this is the same as <code>
	 * preferredLayoutSize(Container)</code>.
	 * 
	 * @see java.awt.LayoutManager#minimumLayoutSize(Container)
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	/**
	 * <code>preferredLayoutSize()</code> returns the dimension sufficient to hold
	 * the rows of components at their preferred sizes with the current alignment
	 * settings, without any expansion.
	 * 
	 * @see java.awt.LayoutManager#preferredLayoutSize(Container)
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Insets parentInsets = parent.getInsets();
		
		if (!parentInsets.equals(insets)) { insets = parentInsets; }
		
		// This sizes everything at preferred size with no expansion, overwriting any expanded
		// rectangles.
		layoutComponents();		
		setLayoutSize();
		
		// The grid now holds unexpanded positions, so the next layoutContainer must redo
		// expansion.
		validLayout = false;
		return new Dimension(layoutSize);
	}

	/**
	 * Removes the component and its expand setting and marks the layout invalid,
	 * the same thing we do when we call <code>invalidateLayout(Container)</code>.
	 * 
	 * @see java.awt.LayoutManager#removeLayoutComponent(Component)
	 */
	public void removeLayoutComponent(Component comp) {
		componentList.remove(comp);
		expandSetting.remove(comp);
		validLayout = false;
	}

	/**
	 * Adding a new component to the layout is a little special.  The constraints
	 * object is tested to see if a set expansion is to be used.  If this is a
	 * string, we may have a value, so convert that to a valid integer.  Then test
	 * if we have a valid integer, and store the constraint.
	 * 
	 * @see java.awt.LayoutManager2#addLayoutComponent(Component,Object)
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
		componentList.add(comp);

		Integer intConstraint = null;
		if (constraints != null) {
			if (constraints instanceof String) {
				// An unknown string gives null, so the component is added with no expand setting.
				intConstraint = (Integer)stringMap.get(constraints);
			}
			if (constraints instanceof Integer) {
				// Any Integer is stored, but setExpandGrids only reacts to EXPAND_HORIZONTAL,
				// EXPAND_VERTICAL and EXPAND_BOTH.
				intConstraint = (Integer)constraints;
			}
			
			if (intConstraint != null) {
				expandSetting.put(comp, intConstraint);
			}
		}
		
		validLayout = false;
	}

	/* (non-Javadoc)
	 * @see java.awt.LayoutManager2#getLayoutAlignmentX(Container)
	 */
	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see java.awt.LayoutManager2#getLayoutAlignmentY(Container)
	 */
	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see java.awt.LayoutManager2#invalidateLayout(Container)
	 */
	public void invalidateLayout(Container target) {
		validLayout = false;
	}

	/* (non-Javadoc)
	 * @see java.awt.LayoutManager2#maximumLayoutSize(Container)
	 */
	public Dimension maximumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}
	
	/**
	 * Set the horizontal gap between components in a row.  Values that are not
	 * positive are ignored.
	 * 
	 * @param newHGap The width of the horizontal gap between components
	 */
	public void setHGap(int newHGap) {
		// Zero is rejected too, so the gap can never be removed entirely.
		if (newHGap > 0) {
			hGap = newHGap;
			validLayout = false;
		}
	}

	/**
	 * Set the vertical gap between each row of components.
	 * @see pd.jqualls.swing.FormLayout#setHGap(int)
	 * 
	 * @param newVGap The height of the vertical gap between rows of components
	 */
	public void setVGap(int newVGap) {
		if (newVGap > 0) {
			vGap = newVGap;
			validLayout = false;
		}
	}
	
	/**
	 * Set the alignment of a specific column.
	 * 
	 * @param col Index (0-based) of the column to modify
	 * @param alignment The int type to set the column to (ALIGN_COL_LEFT, ALIGN_COL_CENTER,
	 * ALIGN_COL_RIGHT, or ALIGN_COL_NONE)
	 */
	public void setColumnAlignment(int col, int alignment) {
		if (alignment == ALIGN_COL_NONE ||
			alignment == ALIGN_COL_LEFT ||
			alignment == ALIGN_COL_RIGHT ||
			alignment == ALIGN_COL_CENTER) {
			
			colAlignment.put(new Integer(col), new Integer(alignment));
			validLayout = false;
		}
	}
	
	/**
	 * Set whether a column is allowed to stretch to fill the cell's width
	 * 
	 * @param col Index (0-based) of the column to modify
	 * @param stretch Whether to stretch the column
	 */
	public void setColumnStretch(int col, boolean stretch) {
		colStretch.put(new Integer(col), new Boolean(stretch));
		validLayout = false;
	}
	
	/**
	 * Set the alignment of a specific row.
	 * 
	 * @param row Index (0-based) of the row to modify
	 * @param alignment The int type to set the row to (ALIGN_ROW_TOP, 
	 * ALIGN_ROW_CENTER, or ALIGN_ROW_BOTTOM)
	 */
	public void setRowAlignment(int row, int alignment) {
		if (alignment == ALIGN_ROW_TOP ||
			alignment == ALIGN_ROW_CENTER ||
			alignment == ALIGN_ROW_BOTTOM) {
			
			rowAlignment.put(new Integer(row), new Integer(alignment));
			validLayout = false;
		}
	}
	
	/**
	 * Set the default alignment for columns that have no alignment set of their own
	 * 
	 * @param alignment The int type to set the column to (ALIGN_COL_LEFT, ALIGN_COL_CENTER,
	 * ALIGN_COL_RIGHT, or ALIGN_COL_NONE)
	 */
	public void setDefaultColumnAlignment(int alignment) {
		if (alignment == ALIGN_COL_NONE ||
			alignment == ALIGN_COL_LEFT ||
			alignment == ALIGN_COL_RIGHT ||
			alignment == ALIGN_COL_CENTER) {

			defColAlignment = alignment;
			validLayout = false;
		}
	}
	
	/**
	 * Set the default column stretch for columns that have no stretch flag set of
	 * their own.
	 * 
	 * @param stretch Whether columns stretch by default
	 */
	public void setDefaultColumnStretch(boolean stretch) {
		defColStretch = stretch;
		validLayout = false;
	}
	
	/**
	 * Set the default alignment for rows that have no alignment set of their own
	 * 
	 * @param alignment The int type to set the row to (ALIGN_ROW_TOP, ALIGN_ROW_CENTER, 
	 * or ALIGN_ROW_BOTTOM)
	 */
	public void setDefaultRowAlignment(int alignment) {
		if (alignment == ALIGN_ROW_TOP ||
			alignment == ALIGN_ROW_CENTER ||
			alignment == ALIGN_ROW_BOTTOM) {
			
			defRowAlignment = alignment;
			validLayout = false;
		}
	}
		
	/**
	 * Build the grid, size every component to its preferred size, then apply the
	 * row and column alignments and compute the resulting layout size.
	 */
	private void layoutComponents() {
		// Setup the grid
		divideIntoGrid();

		// All Columns and rows are set to the preferred size until adjustments
		// to the specific column alignment is taken into account.
		setToPreferredSize();

		// Rows are placed first because column alignment moves x positions that setRowLayout has
		// already assigned; the size is measured last.
		setRowLayout();
		setColLayout();
		setLayoutSize();
	}
	
	
	/**
	 * Setup the internal 2D grid using rows and individual components adjusting the column
	 * size to accomodate the largest set of components.
	 */
	private void divideIntoGrid() {
		// Setup the grid
		rowCount = 0;
		colCount = 0;
		// A row is counted only when a component follows a break, so a trailing NewLineComponent
		// adds no empty row, but two breaks in a row do.
		boolean lastWasNewLine = true;
		int thisRowColCount = 0;
		
		// Calculate all rows and columns
		for (Iterator i = componentList.iterator(); i.hasNext(); ) {
			if (lastWasNewLine) {
				rowCount++;
				thisRowColCount = 0;
				lastWasNewLine = false;
			}
			
			Component c = (Component) i.next();
			if (c instanceof NewLineComponent) {
				lastWasNewLine = true;
			} else {
				// Hidden components count toward colCount even though the fill loop below skips
				// them.
				thisRowColCount++;
				if (thisRowColCount > colCount) { colCount = thisRowColCount; }
			}
		}
		
		// New grids
		if (rowCount > 0 && colCount > 0) {
			positionGrid = new Rectangle[rowCount][colCount];
			componentGrid = new Component[rowCount][colCount];
			expandHGrid = new boolean[rowCount][colCount];
			expandVGrid = new boolean[rowCount][colCount];
			
			// Fill the grid with the visible components, row by row
			int x = 0; int y = 0; Component c;
			for (Iterator i = componentList.iterator(); i.hasNext(); ) {			
				c = (Component) i.next();
				if (c instanceof NewLineComponent) {
					y++;
					x = 0;
				} else {
					if (c.isVisible()) {
						// Visible components shift left over hidden ones. For example, [a, hidden
						// b, c] fills the cells as [a, c, null].
						componentGrid[y][x++] = c;
					}
				}
			}
		}
	}
	
	/**
	 * Set each position rectangle to the preferred size of its component.
	 */
	private void setToPreferredSize() {
		// For each grid spot, get the component, determine the size, then set the
		// rectangle size to match.
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < colCount; x++) {
				if (componentGrid[y][x] != null) {
					Dimension pSize = componentGrid[y][x].getPreferredSize();

					if (positionGrid[y][x] == null) {
						// The grids are new on every divideIntoGrid, so a rectangle exists exactly
						// where componentGrid has a component.
						positionGrid[y][x] = new Rectangle(0, 0, pSize.width, pSize.height);
					} else {
						positionGrid[y][x].width = pSize.width;
						positionGrid[y][x].height = pSize.height;
					}
				}
			}
		}
	}

	/**
	 * Mark the grid cells whose components were added with a horizontal and/or
	 * vertical expand constraint.
	 */
	private void setExpandGrids() {
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < colCount; x++) {				
				// Empty cells look up a null key and get no constraint.
				Integer constraint = (Integer) expandSetting.get(componentGrid[y][x]);

				if (constraint != null) {
					if (constraint.intValue() == EXPAND_HORIZONTAL ||
						constraint.intValue() == EXPAND_BOTH) {
							
						expandHGrid[y][x] = true;
					}
					
					if (constraint.intValue() == EXPAND_VERTICAL ||
						constraint.intValue() == EXPAND_BOTH) {
							
						expandVGrid[y][x] = true;
					}
				}
			}
		}		
	}

	/**
	 * Position each rectangle row by row, left to right, separated by the gaps,
	 * then align each row according to its alignment setting.
	 */
	private void setRowLayout() {
		int lastX = insets.left;
		int lastY = insets.top;
		int maxY = insets.top;
		
		Rectangle r = null;
		
		for (int y = 0; y < rowCount; y++) {
			int maxHeight = 0;
			
			for (int x = 0; x < colCount; x++) {
				if (positionGrid[y][x] != null) {
					r = positionGrid[y][x];
				
					// Each cell starts one gap after the previous right edge, so the left inset is
					// also followed by a gap. With left inset 5, hGap 4 and widths 50 and 30, x is
					// 9 and then 63.
					r.x = lastX + hGap;
					r.y = lastY + vGap;
					lastX = r.x + r.width;
					
					maxHeight = Math.max(maxHeight, r.height);
				}
			}
			
			// Adjust the rows to align them
			maxY = Math.max(maxY, lastY + vGap + maxHeight);
			alignRow(y, lastY, maxY);

			lastX = insets.left;
			lastY = maxY;
		}
	}

	/**
	 * Adjust the rectangles in the row so that they align according to row settings.  Only
	 * components within the row are set to move/shift.
	 * 
	 * @param row The current row number to align
	 * @param lastY The last row position (lower y-value)
	 * @param maxY The current maximum y position (upper y-value)
	 */
	private void alignRow(int row, int lastY, int maxY) {
		Integer rowKey = new Integer(row);
		Integer alignValue = (Integer) rowAlignment.get(rowKey);
		int alignment = defRowAlignment;
		
		if (alignValue != null) {
			alignment = alignValue.intValue();
		} else {
			alignment = defRowAlignment;
		}
		
		// Top alignment keeps the y of lastY + vGap set by setRowLayout.
		if (alignment != ALIGN_ROW_TOP) {
			for (int x = 0; x < colCount; x++) {
				if (positionGrid[row][x] != null) {
					switch (alignment) {
						case ALIGN_ROW_BOTTOM:
							positionGrid[row][x].y = maxY - positionGrid[row][x].height;
							break;
						case ALIGN_ROW_CENTER:
							// Centers within the band from lastY to maxY, which includes the gap
							// above. With lastY 0, maxY 24 and height 10, y is 24 - 12 - 5 = 7.
							positionGrid[row][x].y = maxY - ((maxY - lastY) / 2) - (positionGrid[row][x].height / 2);
							break;
					}
				}
			}
		}
	}
	
	/**
	 * Adjust each position rectangle to match the alignment properties for each
	 * column, from left to right.
	 */
	private void setColLayout() {
		// For all columns, set alignment
		for (int x = 0; x < colCount; x++) {
			alignColumn(x);
		}
	}

	/**
	 * Make the column fit the components therein.  This can mean stretching the
	 * components to the width of the column, and aligning all left edges at the
	 * same x-coordinate (left justified), all right edges (right justified) or
	 * their centers.  The columns to the right are then shifted to follow the
	 * new positions.  The preferred size is computed in setToPreferredSize()
	 * and any stretching is performed in stretchColumn(int,int).
	 * 
	 * @param col The column number to align
	 */
	private void alignColumn(int col) {
		int align = defColAlignment;
		boolean stretch = defColStretch;
		int maxRightX = 0;
		int maxLeftX = 0;
		int maxWidth = 0;
		
		Integer colKey = new Integer(col);
		Integer alignValue = (Integer) colAlignment.get(colKey);
		Boolean stretchValue = (Boolean) colStretch.get(colKey);
		
		if (alignValue != null) {
			align = alignValue.intValue();
		}
		if (stretchValue != null) {
			stretch = stretchValue.booleanValue();
		}

		// With ALIGN_COL_NONE the column is left as placed, and the stretch flag has no effect.
		if (align != ALIGN_COL_NONE) {
			// Align the column around the widest component
			for (int y = 0; y < rowCount; y++) {
				if (positionGrid[y][col] != null) {
					// First get the current width of the column and the width of the
					// specific component
					if (maxRightX < positionGrid[y][col].x + positionGrid[y][col].width) {
						maxRightX = positionGrid[y][col].x + positionGrid[y][col].width;
					}
					if (maxLeftX < positionGrid[y][col].x) {
						maxLeftX = positionGrid[y][col].x;
					}
					if (maxWidth < positionGrid[y][col].width) {
						maxWidth = positionGrid[y][col].width;
					}
					
					// maxLeftX is the rightmost left edge, and maxRightX is at least that plus the
					// widest width. With cells at x 9 width 50 and x 13 width 100, the span is 13
					// to 113.
					maxRightX = Math.max(maxRightX, maxLeftX + positionGrid[y][col].width);
				}
			}

			// Force the column to strech to fit the largest comp in the column
			if (stretch) {
				// Each width becomes the span, capped by the component's maximum width.
				stretchColumn(col, maxRightX - maxLeftX);
			}
			
			// Position each component in the column according to the alignment
			for (int y = 0; y < rowCount; y++) {
				if (positionGrid[y][col] != null) {
					switch (align) {
						case ALIGN_COL_LEFT:
							positionGrid[y][col].x = maxLeftX;
							break;
						case ALIGN_COL_RIGHT:
							positionGrid[y][col].x = maxRightX - positionGrid[y][col].width;
							break;
						case ALIGN_COL_CENTER:
							// Centers in the span. With a span of 13 to 113 and width 50, x is 113
							// - 50 - 25 = 38.
							positionGrid[y][col].x = maxRightX - ((maxRightX - maxLeftX) / 2) - (positionGrid[y][col].width / 2);
							break;
					}
				}
			}

			// For all columns to the right, adjust their x-coordinate to follow the
			// component to their left in the same row
			for (int otherX = col + 1; otherX < colCount; otherX++) {
				for (int y = 0; y < rowCount; y++) {
					if (positionGrid[y][otherX] != null &&
						positionGrid[y][otherX - 1] != null) {
						positionGrid[y][otherX].x = positionGrid[y][otherX - 1].x +
							positionGrid[y][otherX - 1].width + hGap;
					}
				}
			}
		}
	}
	
	/**
	 * Sets every component in the column to colSize, or to its maximum width when that is smaller.
	 */
	private void stretchColumn(int col, int colSize) {
		for (int y = 0; y < rowCount; y++) {
			if (componentGrid[y][col] != null) {
				Dimension maxSize = componentGrid[y][col].getMaximumSize();
				positionGrid[y][col].width = Math.min(colSize, maxSize.width);
			}
		}
	}
	
	/**
	 * After the layout is set, if the layout size differs from the container size,
	 * we can expand certain components to fill the space they are allowed/set-to.
	 * 
	 * The horizontal expansion and vertical expansion are performed (in
	 * that order), then the rows and columns are aligned again.
	 */
	private void expandComponents() {
		// See if there is space to allocate
		if (!layoutSize.equals(containerSize)) {
			// Mark the expanding cells
			setExpandGrids();
			
			// First allocate expansion
			int expandWidth = containerSize.width - layoutSize.width;
			// For example, a 400x300 container around a 320x300 layout gives 80 pixels of width
			// and none of height.
			int expandHeight = containerSize.height - layoutSize.height;
			
			// Expand horizontal components
			expandHorizontal(expandWidth);

			// Expand vertical components
			expandVertical(expandHeight);
			
			// Align each row and column
			setRowLayout();
			setColLayout();
			setLayoutSize();					
		}
	}
	
	private void expandHorizontal(int expandQty) {
		// Error check
		if (expandQty > 0 && colCount != 0) {
			// Expand the horizontal components
			int expandLeftover = expandQty;
			int prevLeftover = expandLeftover;

			// While there are still expands
			while (expandLeftover > 0) {
				// Calculate the expand per component
				int expandPerComponent = (int) Math.ceil((double) expandLeftover / colCount);
				if (expandPerComponent < 1) { break; }

				// Loop through the columns and expand as many components as possible
				for (int x = 0; x < colCount; x++) {
					int maxExpand = 0;

					// Expand each expanding component in this column
					for (int y = 0; y < rowCount; y++) {
						if (expandHGrid[y][x] && componentGrid[y][x] != null) {
							Dimension maxSize = componentGrid[y][x].getMaximumSize();
							int expand = Math.min(maxSize.width - positionGrid[y][x].width, expandPerComponent);
							positionGrid[y][x].width += expand;
							
							maxExpand = Math.max(maxExpand, expand);
						}
					}

					// Remove this expand amount from the expandleftover
					expandLeftover -= maxExpand;
				}
				
				// If no change and the pixel expands have had no effect, break
				if (prevLeftover == expandLeftover) {
					break;
				} else {
					prevLeftover = expandLeftover;
				}
			}
		}
	}

	private void expandVertical(int expandQty) {
		// Error check
		if (expandQty > 0 && rowCount != 0) {
			// Expand the vertical components
			int expandLeftover = expandQty;
			int prevLeftover = expandLeftover;

			// While there are still expands
			while (expandLeftover > 0) {
				// Calculate the expand per component
				int expandPerComponent = (int) Math.ceil((double) expandLeftover / rowCount);
				if (expandPerComponent < 1) { break; }

				// Loop through the rows and expand as many components as possible
				for (int y = 0; y < rowCount; y++) {
					int maxExpand = 0;

					// Expand each expanding component in this row
					for (int x = 0; x < colCount; x++) {
						if (expandVGrid[y][x] && componentGrid[y][x] != null) {
							Dimension maxSize = componentGrid[y][x].getMaximumSize();
							int expand = Math.min(maxSize.height - positionGrid[y][x].height, expandPerComponent);
							positionGrid[y][x].height += expand;
						
							maxExpand = Math.max(maxExpand, expand);
						}
					}

					// Remove this expand amount from the expandleftover
					expandLeftover -= maxExpand;
				}
				
				// If no change and the pixel expands have had no effect, break
				if (prevLeftover == expandLeftover) {
					break;
				} else {
					prevLeftover = expandLeftover;
				}
			}
		}
	}
	
	private void setComponents() {
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < colCount; x++) {
				if (componentGrid[y][x] != null) {
					componentGrid[y][x].setBounds(positionGrid[y][x]);
				}
			}
		}
	}

	private void setLayoutSize() {
		int maxX = 0; int maxY = 0;
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < colCount; x++) {
				if (positionGrid[y][x] != null) {
					if (positionGrid[y][x].x + positionGrid[y][x].width > maxX) {
						maxX = positionGrid[y][x].x + positionGrid[y][x].width;
					}
					if (positionGrid[y][x].y + positionGrid[y][x].height > maxY) {
						maxY = positionGrid[y][x].y + positionGrid[y][x].height;
					}
				}
			}
		}		

		// The size includes a trailing gap and the right inset. For example, maxX 200, hGap 4 and
		// inset 5 give a width of 209.
		layoutSize.width = maxX + hGap + insets.right;
		layoutSize.height = maxY + vGap + insets.bottom;
	}

	// -- Main Function - Test Cases --
	
	/**
	 * Display a test window with some components setup as an example.
	 * 
	 * @param args the standard args
	 */
	public static void main(String[] args) {
		JFrame win = new JFrame();
		win.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		FormLayout layout = new FormLayout();
		layout.setColumnAlignment(0, FormLayout.ALIGN_COL_RIGHT);
		layout.setColumnAlignment(1, FormLayout.ALIGN_COL_LEFT);
		layout.setColumnAlignment(2, FormLayout.ALIGN_COL_CENTER);
		// Column 1 is left-aligned, so stretching applies and tf1 grows toward tf2's width.
		layout.setColumnStretch(1, true);
		layout.setDefaultRowAlignment(FormLayout.ALIGN_ROW_BOTTOM);
		// Overrides the bottom default for the third row only.
		layout.setRowAlignment(2, FormLayout.ALIGN_ROW_TOP);

		JPanel panel = new JPanel(layout);
		
		JLabel l1 = new JLabel("Label 1:");
		JTextField tf1 = new JTextField();
		JButton b1 = new JButton("Silly");

		JLabel l2 = new JLabel("Long Label #2:");
		JTextField tf2 = new JTextField();

		JLabel l3 = new JLabel("A really long label to fit in a column");

		JLabel l4 = new JLabel("Text Area:");
		JTextArea ta1 = new JTextArea();
		JScrollPane ts1 = new JScrollPane(ta1);
		
		tf1.setPreferredSize(new Dimension(100, 20));
		tf2.setPreferredSize(new Dimension(200, 20));
		ts1.setPreferredSize(new Dimension(200, 200));
		
		// Caps tf2's width when the column stretches.
		tf2.setMaximumSize(new Dimension(300, 20));
		
		panel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createRaisedBevelBorder(), "Test of FormLayout"));
		
		panel.add(l1);
		panel.add("HORIZONTAL", tf1);
		panel.add("HORIZONTAL", b1);
		panel.add(new NewLineComponent());
		panel.add(l2);
		panel.add(tf2);
		panel.add(l3);
		panel.add(new NewLineComponent());
		panel.add(l4);
		panel.add("BOTH", ts1);

		win.getContentPane().setLayout(new BorderLayout());
		win.getContentPane().add(panel, BorderLayout.CENTER);
		
		win.pack();
		win.setVisible(true);
	}
}
