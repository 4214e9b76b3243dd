package pd.pfranz.ui.frame;

import java.awt.Container;
import java.awt.Frame;

/**
 * A frame, dialog or internal frame handled through one interface.
 */
public interface GenericFrame
{
	public void close();

	public Frame getFrame();

	public Container getContainer();

	public void moveToFront();

	public boolean isActiveWindow();
}
