package pd.jqualls.swing;

import javax.swing.JComponent;

/**
 * This component in a <code>FormLayout</code> flags a new line.
 */
public class NewLineComponent extends JComponent {
	/**
	 * FormLayout tests for this type before checking visibility, so this component only ever
	 * breaks a row and is never given bounds.
	 */
	public NewLineComponent() { super(); setVisible(false); }
	// Visibility changes are ignored
	public void setVisible(boolean ignored) {}
}
