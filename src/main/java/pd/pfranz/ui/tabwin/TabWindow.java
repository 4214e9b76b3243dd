package pd.pfranz.ui.tabwin;

import javax.swing.JComponent;

/**
 * A JComponent shown in a frame, dialog, window or tab, handled through one interface.
 */
public interface TabWindow
{
	public JComponent getComponent();

	public String getTitle();

	public void makeVisible();

	public void bringToFront();

	public void remove();

	public void forceUpdate();
}
