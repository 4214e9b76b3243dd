package pd.pfranz.ui.text;

/**
 * The view factory of CustomRTFStyledEditorKit; RTF documents are styled documents, so their
 * views are built the same way.
 */
public class CustomRTFStyledViewFactory extends CustomStyledViewFactory
{
}
