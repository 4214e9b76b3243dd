package pd.pfranz.ui.text;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * This class is an extension of the default StyledEditorKit and can be used with the
 * DefaultStyledDocument and JTextPane for rendering text with different foreground and
 * background colors.
 */
public class CustomStyledEditorKit extends StyledEditorKit
{
	/** The default view for this rendering JTextPane that will render multiple colors. */
	private final ViewFactory defaultFactory = new CustomStyledViewFactory();

	public CustomStyledEditorKit()
	{}

    /**
     * Fetches the view factory for this EditorKit.  This is
     * implemented to return an instance of CustomStyledViewFactory.
     *
     * @return A ViewFactory that can be used to make Views of parts
     * of a document.
     */
	public ViewFactory getViewFactory()
	{
		// The same factory instance is shared by every document using this kit.
		return defaultFactory;
	}
}
