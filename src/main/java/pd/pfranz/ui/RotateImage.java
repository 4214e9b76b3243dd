package pd.pfranz.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * Makes a rotated copy of an image, scaled to a given size and turned clockwise about its centre.
 */
public class RotateImage
{
	Image source;
	Color background;
	ImageObserver observer;
	int angle;
	boolean centerCrop;
	boolean transparentBackground;

	public RotateImage(Image img, Color background, ImageObserver obs)
	{
		source = img;
		this.background = background;
		observer = obs;
	}

	/** Degrees clockwise on screen. */
	public void setRotateAngle(int degrees)
	{
		angle = degrees;
	}

	/**
	 * With centre crop the rotated image keeps its full size and the corners that turn out of
	 * the square are cut off; without it the rotated image is shrunk until it fits whole.
	 */
	public void setCenterCrop(boolean crop)
	{
		centerCrop = crop;
	}

	public void setTransparentBackground(boolean transparent)
	{
		transparentBackground = transparent;
	}

	/**
	 * Areas the source does not cover are the background colour, or transparent.
	 */
	public Image createNewImage(int width, int height)
	{
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		if (!transparentBackground)
		{
			g.setColor(background);
			g.fillRect(0, 0, width, height);
		}
		double radians = Math.toRadians(angle);
		double scale = 1.0;
		if (!centerCrop)
		{
			double cos = Math.abs(Math.cos(radians));
			double sin = Math.abs(Math.sin(radians));
			scale = Math.min(width / (width * cos + height * sin), height / (width * sin + height * cos));
		}
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.translate(width / 2.0, height / 2.0);
		g.rotate(radians);
		g.scale(scale, scale);
		g.drawImage(source, -width / 2, -height / 2, width, height, observer);
		g.dispose();
		return img;
	}
}
