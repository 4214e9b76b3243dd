package pd.sgbeal.ui;

import java.awt.datatransfer.DataFlavor;

import javax.swing.JComponent;

/**
 * DataFlavors shared by the transferable components.
 */
public class GenericDataFlavors
{
	/** A JComponent passed by reference within this JVM. */
	public static final DataFlavor jComponentFlavor =
		new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
			+ JComponent.class.getName(), "JComponent");
}
