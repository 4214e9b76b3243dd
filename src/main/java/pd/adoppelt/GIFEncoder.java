package pd.adoppelt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

import pd.pfranz.ui.UIUtil;

/**
 * Writes an image as a GIF; javax.imageio builds the palette and does the encoding.
 */
public class GIFEncoder
{
	BufferedImage image;

	/**
	 * Copies the image, waiting for it to load first.
	 */
	public GIFEncoder(Image img)
	{
		UIUtil.waitToBeLoaded(img);
		image = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
	}

	/**
	 * The stream is flushed but left open.
	 */
	public void Write(OutputStream out) throws IOException
	{
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		if (!ImageIO.write(image, "gif", ios))
			throw new IOException("No GIF writer");
		ios.flush();
	}
}
