package pd.pfranz.ui.text;

import javax.swing.text.ViewFactory;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * This class is an extension of the RTFEditorKit and can be used with the
 * DefaultStyledDocument and JEditorPane to render text with different foreground and
 * background colors.
 */
public class CustomRTFStyledEditorKit extends RTFEditorKit
{
	/** The default view for this rendering JTextPane that will render multiple colors. */
	private final ViewFactory defaultFactory = new CustomRTFStyledViewFactory();

	public CustomRTFStyledEditorKit()
	{}

	/**
	 * Method to get the viewfactory for this StyledEditorKit.  This is automatically 
	 * called by the TextPane and DefaultStyledDocument when the view is retrieved to
	 * paint the document.
	 *
	 * @return The CustomRTFStyledViewFactory is returned.
	 */
	public ViewFactory getViewFactory()
	{
		// The same factory instance is shared by every document using this kit.
		return defaultFactory;
	}
}
