package pd.pfranz.ui.tabwin;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This class is an implementation of the TabWindow interface that has the JComponent
 * placed in a tab of the tabbed pane used to make this WindowTab.
 */
public class WindowTab extends JPanel
                       implements TabWindow
{
	/** The tabbed pane used to construct this tab. */
	JTabbedPane parentPane;

	/** The JComponent within this tab. */
	JComponent comp;

	/** The String the represents this tab in the parent tabbed pane. */
	String title;

	/**
	 * This constructor creates a new WindowTab which has all it's components within a
	 * JPanel and contained in the given JTabbedPane.
	 *
	 * @param pane The parent tabbed pane this tab will be placed within.
	 * @param name The title of this tab that will be shown.
	 * @param comp The JComponent on this JPanel.
	 */
	public WindowTab( JTabbedPane pane, String name, JComponent comp )
	{
		super();

		parentPane = pane;
		title = name;
		this.comp = comp;

		setLayout( new BorderLayout() );
		add( comp, BorderLayout.CENTER );

		// Adding the panel as a tab is a side effect of construction; the caller must not add it
		// to pane again.
		pane.addTab( name, this );
	}

	/**
	 * Implemented method under TabWindow interface.
	 *
	 * @return The JComponent on this frame.
	 */
	public JComponent getComponent()
	{
		return comp;
	}

	/**
	 * Implemented method under TabWindow interface.
	 * 
	 * @return The title of this tab.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Implemented method under TabWindow interface.
	 */
	public void makeVisible()
	{
		// Already visible in tabbed pane.
	}

	/**
	 * Implemented method under TabWindow interface.
	 */
	public void bringToFront()
	{
		// Tabs are matched by identity, so two tabs with the same title stay apart.
		for( int i = 0; i < parentPane.getTabCount(); ++i )
		{
			if( parentPane.getComponentAt(i) == this )
			{
				parentPane.setSelectedIndex( i );
				break;
			}
		}
	}

	/**
	 * Implemented method under TabWindow interface.
	 */
	public void remove()
	{
		// Removes this panel's own tab, even if titles are duplicated.
		for( int i = 0; i < parentPane.getTabCount(); ++i )
		{
			if( parentPane.getComponentAt(i) == this )
			{
				parentPane.removeTabAt( i );
				break;
			}
		}
	}

	/**
	 * Implemented method under TabWindow interface.
	 */
	public void forceUpdate()
	{
		invalidate();
		repaint();
	}	
}
