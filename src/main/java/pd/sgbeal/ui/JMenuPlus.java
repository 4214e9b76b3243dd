package pd.sgbeal.ui;

import javax.swing.JMenu;

/**
 * A JMenu used for the color menus of ColorHandler.
 */
public class JMenuPlus extends JMenu
{
	public JMenuPlus(String title)
	{
		super(title);
	}
}
