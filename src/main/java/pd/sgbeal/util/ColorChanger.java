package pd.sgbeal.util;

import java.awt.Color;

/**
 * Implemented by components whose color can be changed from outside.
 */
public interface ColorChanger
{
	public void colorChange(Color c);
}
