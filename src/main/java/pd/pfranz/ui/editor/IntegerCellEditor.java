/*
 * A table cell editor that shows a cell's value as text in a text field and turns the edited text
 * back into an Integer, giving zero when the text cannot be parsed.
 */
package pd.pfranz.ui.editor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * This class allows for an editor of a cell that only permits integer values.
 */
public class IntegerCellEditor extends DefaultCellEditor
{
	final static Integer zero = new Integer( 0 );

	public IntegerCellEditor()
	{
		super( new JTextField() );

		// This runs after super so that the custom delegate replaces the one the parent
		// constructor installed.
		assignDelegate();
	}

	protected void assignDelegate()
	{
		delegate = new EditorDelegate()
		{
			@Override
			public void setValue( Object value )
			{
				((JTextField)editorComponent).setText((value != null) ? value.toString() : "");
			}

			@Override
			public Object getCellEditorValue()
			{
				String str = ((JTextField)editorComponent).getText();

				try
				{
					// Trimming lets " 42 " parse. Text with a fraction, such as "3.5", or blank
					// text throws and yields zero.
					return Integer.valueOf(str.trim());
				}
				catch( Throwable t )
				{
					return zero;
				}
			}
		};
	}
}
