package pd.sgbeal.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;

/**
 Swing panel which paints an image as its background
 */

public class SwingImagePanel extends JDesktopPane
{
	/**
	 * Holds one of the IMAGE_* values; with an image set, paintComponent draws nothing for any
	 * other value.
	 */
	protected int imageStyle;
	private transient Image image;
	/**
	 * Cached copy of image at the panel's current size, rebuilt by makeScaledCopy on every
	 * setSize.
	 */
	private transient Image imageScaled;
	String imageName;

	// Style definitions
	// normal: image at natural size
	// tiled: image tiled both horizontally and vertically
	// centered: image centered in panel
	// scaledToFit: image scaled to fit width and height
	public static int IMAGE_NORMAL = 0;
	public static int IMAGE_TILED = 1;
	public static int IMAGE_CENTERED = 2;
	public static int IMAGE_SCALED_TO_FIT = 3;

	public SwingImagePanel()
	{
		// no layout manager - we just want to paint indiscriminately
		super.setLayout(null);
		image = null;
		imageStyle = IMAGE_NORMAL;
	}

	/**
 * Paints our image into the component according to the current style
 *
 * @param g the graphics context to paint into
 */
	public void paintComponent(Graphics g)
	{
		Dimension dim = this.getSize();
		if ( image != null )
		{
			// These return -1 until the image's dimensions are known, which is why
			// setImage(String) waits on a MediaTracker first.
			int imageWidth = image.getWidth(null);
			int imageHeight = image.getHeight(null);

			// tiling
			if ( imageStyle == IMAGE_TILED )
			{
				// how many copies fit horizontally?
				int numHImages = dim.width / imageWidth;
				// Rounds up so a partial tile covers the far edge: a 250 px panel with 100 px
				// tiles gets 2 + 1 = 3 copies.
				if ( dim.width % imageWidth != 0 )
					numHImages ++;
				// how many vertically?
				int numVImages = dim.height / imageHeight;
				if ( dim.height % imageHeight != 0 )
					numVImages ++;

				// now paint each one
				// this also ensures we will fill with image
				// even if our image is much bigger than our panel
				int v = 0;
				for ( int vCount = 0 ; vCount < numVImages; vCount++ )
				{
					int h = 0;
					for ( int hCount = 0 ; hCount < numHImages; hCount ++)
					{
						g.drawImage(image,h,v,imageWidth,imageHeight, this);
						h += imageWidth;
					}
					v += imageHeight;
				}
			}
			// centered
			if ( imageStyle == IMAGE_CENTERED )
			{
				// The offsets go negative when the image is larger than the panel, so it is
				// cropped evenly on both sides; a 300 px image in a 200 px panel is drawn at -50.
				g.drawImage(image,
										(dim.width - imageWidth) / 2,
										(dim.height - imageHeight) / 2,
										imageWidth,
										imageHeight, this
				);
			}
				// scaledToFit
			if ( imageStyle == IMAGE_SCALED_TO_FIT )
			{
				// cached copy is generated whenever image or size changes
				g.drawImage(imageScaled, 0, 0, this);
			}
			if ( imageStyle == IMAGE_NORMAL )
			// panel takes on the image's natural size
			{
				// Forces the panel back to the image size even if a layout changed it. setSize
				// also calls makeScaledCopy, which in this style only clears the cache.
				setSize(imageWidth, imageHeight);
				g.drawImage(image,0,0, this);
			}
		}
		else
		{
			super.paintComponent(g);
		}
	}

	public Component add(Component c)
	{
		return super.add(c);
	}

	/**
	 * Reports the current size, so layouts keep whatever size setImage or setSize gave the panel.
	 */
	public Dimension getPreferredSize()
	{
		return getSize();
	}

	/**
	 * A null image is ignored and the current one is kept. The previous image is flushed before it
	 * is replaced.
	 */
	public void setImage(Image i)
	{
		if ( i == null )
		{
			return;
		}
		if ( image != null )
		{
			image.flush();
		}
		image = i;
		int s = getStyle() ;
		if ( s == IMAGE_NORMAL )
		{
			setSize(image.getWidth(null),image.getHeight(null));
			imageScaled = null;
		}
		if ( s == IMAGE_SCALED_TO_FIT)
		{
			makeScaledCopy();
		}
		if ( s == IMAGE_CENTERED)
		{
			// nothing to do
		}
		if ( s == IMAGE_TILED )
		{
			// nothing to do
		}
		// Revalidates the parent so its layout sees the size set above.
		if (getParent() != null)
		{
			getParent().validate();
		}
		validate();
	}

	/**
	 * For IMAGE_SCALED_TO_FIT this builds imageScaled at the current size and blocks until it is
	 * ready; for any other style it flushes and drops the cache.
	 */
	private void makeScaledCopy ()
	{
		if ( image == null )
			return;
		if ( getStyle() != IMAGE_SCALED_TO_FIT )
		{
			if ( imageScaled != null )
				imageScaled.flush();
			imageScaled = null;
			return;
		}
		// otherwise pregenerate scaled version
		imageScaled =
			image.getScaledInstance(
				getSize().width,
				getSize().height,
				java.awt.Image.SCALE_DEFAULT
			);
		// wait for it to be done
		MediaTracker mt = new MediaTracker(this);
		try {
			// getScaledInstance produces pixels lazily, so waiting here lets paintComponent draw a
			// complete image. An interrupt ends the wait early.
			mt.addImage(imageScaled,0);
			// blocks :-(
			mt.waitForAll();
		}
		catch (InterruptedException ie)
		{
		}
		mt.removeImage(imageScaled,0);
	}

	public void setImageURL(URL url)
	{
		// ImageIcon loads from the URL itself and waits until the image is ready.
		setImage(new ImageIcon(url).getImage());
		this.imageName = url.toString();
	}
	
	public void setImage(String fname)
	{
		if ( fname == null )
			return;

		// The name is recorded before loading, so getImageName reports it even if no image
		// results.
		this.imageName = fname;
		Image img = getToolkit().getImage(fname);
		if ( img == null )
		{
			return;
		}
		// don't assume image is loaded - wait for it to be done
		MediaTracker mt = new MediaTracker(this);
		try {
			// Toolkit images load asynchronously; waiting makes width and height valid before
			// setImage(Image) sizes the panel.
			mt.addImage(img,0);
			// blocks :-(
			mt.waitForAll();
		}
		catch (InterruptedException ie)
		{
		}
		mt.removeImage(img,0);
		setImage(img);
	}

	public String getImageName()
	{
		return imageName;
	}
	public void setStyle(int s)
	{
		// Switching to IMAGE_SCALED_TO_FIT does not build the scaled copy; that happens on the
		// next setSize or setImage.
		imageStyle = s;
		try
		{
			// drop the scaled copy unless we're scaling to fit
			if ( s != IMAGE_SCALED_TO_FIT )
			{
				imageScaled = null;
			}
		}
		catch (Exception e)
		{
			imageScaled = image;
		}
		validate();
	}
	public int getStyle()
	{
		return imageStyle;
	}
	public Image getImage()
	{
		return image;
	}

	/**
	 * Moves the view so that the (halved) origin of the requested rect
	 * ends up in the middle of the visible area, clamped to the panel's bounds.
 * @param contentRect the rectangle which should become visible
 */
	public void scrollRectToVisible(Rectangle contentRect)
	{
		contentRect =
			new Rectangle(
				contentRect.x / 2,
				contentRect.y / 2,
				contentRect.width,
				contentRect.height
				);
		// put contentRect in center
		int x = contentRect.x;
		int y = contentRect.y;
		Rectangle rectVisible = getVisibleRect();
		// we want to put point 'in the middle'
		// ie. move view left by half of viewport width, and up by half of viewport height
		x = x - (rectVisible.width / 2);
		y = y - (rectVisible.height / 2);
		// check that's ok - we don't permit negatives
		if ( x > (this.getWidth() - rectVisible.width ))
			x = this.getWidth() - rectVisible.width;
		if ( x < 0 )
			x = 0;
		if ( y > (this.getHeight() - rectVisible.height))
			y = this.getHeight() - rectVisible.height;
		if ( y < 0 )
			y = 0;
		
		this.setViewPosition(new Point(x,y));
	}

	public Point getViewPosition()
	{
		// view position is the negated location
		Point p = this.getLocation();
		// The panel moves inside its parent, so negating its location gives the scroll offset:
		// location (-40,-10) is view position (40,10).
		p.x = -p.x;
		p.y = -p.y;
		return p;
	}

	/**
	 * Moves the panel to the negated point, so larger view coordinates shift it up and left.
	 * Negative coordinates become 0, and setLocation runs only if the position changes.
	 */
	public void setViewPosition(Point p)
	{
		Component view = this;
		int x = p.x;
		int y = p.y;
		int oldX,oldY;
		if (view instanceof JComponent)
		{
			JComponent c = (JComponent)view;
			oldX = c.getX();
			oldY = c.getY();
			x = Math.min(x,c.getWidth()-1);
			y = Math.min(y,c.getHeight()-1);
		}
		else
		{
			Rectangle r = view.getBounds();
			oldX = r.x;
			oldY = r.y;
			x = Math.min(x,r.width - 1);
			y = Math.min(y,r.height - 1);
		}
		x = Math.max(0,x);
		y = Math.max(0,y);
		
		int newX = -x;
		int newY = -y;

		if ((oldX != newX) || oldY != newY)
			view.setLocation(newX,newY);
	}

	/**
	 * Every resize rebuilds the scaled copy, so a scaled-to-fit panel blocks on each size change.
	 */
	public void setSize(int w,int h)
	{
		super.setSize(w,h);
		// rebuild scaled copy if necessary
		makeScaledCopy();
	}
}
