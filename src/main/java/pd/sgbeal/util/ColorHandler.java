package pd.sgbeal.util;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import pd.sgbeal.ui.JMenuPlus;

/**
 * Names the java.awt.Color constants and builds menus for choosing one of them.
 */
public class ColorHandler
{
	private static ColorHandler sharedInstance;

	private static final String[] names = {
		"white", "lightGray", "gray", "darkGray", "black", "red", "pink",
		"orange", "yellow", "green", "magenta", "cyan", "blue"
	};

	private static final Color[] colors = {
		Color.white, Color.lightGray, Color.gray, Color.darkGray, Color.black, Color.red, Color.pink,
		Color.orange, Color.yellow, Color.green, Color.magenta, Color.cyan, Color.blue
	};

	public ColorHandler()
	{
	}

	public static synchronized ColorHandler getSharedInstance()
	{
		if (sharedInstance == null)
			sharedInstance = new ColorHandler();
		return sharedInstance;
	}

	/**
	 * The color names, "white" first.
	 */
	public String[] getColorNameList()
	{
		return names.clone();
	}

	/**
	 * Returns null for an unknown name.
	 */
	public Color getColorForName(String name)
	{
		for (int i = 0; i < names.length; i++)
		{
			if (names[i].equalsIgnoreCase(name))
				return colors[i];
		}
		return null;
	}

	/**
	 * Returns null for a color that has no name.
	 */
	public String getNameForColor(Color c)
	{
		for (int i = 0; i < colors.length; i++)
		{
			if (colors[i].equals(c))
				return names[i];
		}
		return null;
	}

	/**
	 * A menu with one item per color; each item's background is its color and its action command
	 * is command.
	 */
	public JMenuPlus getJMenu(String title, ActionListener listener, String command)
	{
		JMenuPlus menu = new JMenuPlus(title);
		for (int i = 0; i < names.length; i++)
		{
			JMenuItem item = new JMenuItem(names[i]);
			item.setBackground(colors[i]);
			item.setOpaque(true);
			item.setActionCommand(command);
			item.addActionListener(listener);
			menu.add(item);
		}
		return menu;
	}
}
