/*
 * A table cell editor that shows a cell's value as text in a text field and turns the edited text
 * back into a Double, giving zero when the text cannot be parsed.
 */
package pd.pfranz.ui.editor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * This class allows for an editor of a cell that only permits double values.
 */
public class DoubleCellEditor extends DefaultCellEditor
{
	final static Double zero = new Double(0.0d);

	public DoubleCellEditor()
	{
		super(new JTextField());

		// This runs after super so that the custom delegate replaces the one the parent
		// constructor installed.
		assignDelegate();
	}

	protected void assignDelegate()
	{
		delegate = new EditorDelegate()
		{
			@Override
			public void setValue(Object value)
			{
				((JTextField)editorComponent).setText((value != null) ? value.toString() : "");
			}

			@Override
			public Object getCellEditorValue()
			{
				String str = ((JTextField)editorComponent).getText();

				try
				{
					// Trimming lets " 2.5 " parse. Blank or non-numeric text, such as "abc",
					// throws and yields the shared zero.
					return Double.valueOf(str.trim());
				}
				catch (Throwable t)
				{
					return zero;
				}
			}
		};
	}
}
