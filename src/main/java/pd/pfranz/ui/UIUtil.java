package pd.pfranz.ui;

import java.awt.BasicStroke;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Stroke;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import pd.sgbeal.ui.LabeledJComponent;

/**
 * Helpers shared by the dialogs and the maps.
 */
public class UIUtil
{
	/**
	 * OK and Cancel side by side; their action commands are "OK" and "CANCEL", and OK is the
	 * dialog's default button.
	 */
	public static JPanel getOkCancelButtons(JDialog dlg, ActionListener listener)
	{
		return addOkCancelButtons(dlg, listener, "OK", new JPanel(new FlowLayout(FlowLayout.RIGHT)));
	}

	/**
	 * The same buttons stacked, with okText on the OK button.
	 */
	public static JPanel getVerticalOkCancelButtons(JDialog dlg, ActionListener listener, String okText)
	{
		return addOkCancelButtons(dlg, listener, okText, new JPanel(new GridLayout(0, 1)));
	}

	protected static JPanel addOkCancelButtons(JDialog dlg, ActionListener listener, String okText, JPanel panel)
	{
		JButton ok = new JButton(okText);
		ok.setActionCommand("OK");
		ok.addActionListener(listener);
		JButton cancel = new JButton("Cancel");
		cancel.setActionCommand("CANCEL");
		cancel.addActionListener(listener);
		panel.add(ok);
		panel.add(cancel);
		dlg.getRootPane().setDefaultButton(ok);
		return panel;
	}

	/**
	 * A panel with the prompt beside the field.
	 */
	public static JPanel addField(String prompt, JComponent field)
	{
		return new LabeledJComponent(prompt, field);
	}

	/**
	 * Blocks until the image is loaded; an interrupt returns early.
	 */
	public static void waitToBeLoaded(Image img)
	{
		MediaTracker mt = new MediaTracker(new JPanel());
		mt.addImage(img, 0);
		try
		{
			mt.waitForAll();
		}
		catch (InterruptedException ie)
		{
		}
		mt.removeImage(img, 0);
	}

	/**
	 * Draws a line width pixels wide in the current color.
	 */
	public static void drawWideLine(Graphics g, int x1, int y1, int x2, int y2, int width)
	{
		Graphics2D g2 = (Graphics2D) g;
		Stroke save = g2.getStroke();
		g2.setStroke(new BasicStroke(width));
		g2.drawLine(x1, y1, x2, y2);
		g2.setStroke(save);
	}
}
