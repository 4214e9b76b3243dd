package pd.pfranz.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.Serializable;

import pd.pfranz.util.RunLengthEncode;

/**
 * Serializable Image - holds the image's pixels run length encoded, so it can be stored or
 * transferred; getImage rebuilds the Image from them.
 */
public class SerializableImage implements Serializable {
    static final long serialVersionUID = 3340823395626418551L;

    protected int width;
    protected int height;

    RunLengthEncode pixels;

    /** Rebuilt from the pixels after deserialization. */
    transient Image image;

    public SerializableImage() {
    }

    /**
     * Stores the image's ARGB pixels; the image must be loaded.
     */
    public void setImage(Image img, ImageObserver obs) {
        image = null;
        pixels = null;
        width = img.getWidth(obs);
        height = img.getHeight(obs);
        int[] data = new int[width * height];
        PixelGrabber grabber = new PixelGrabber(img, 0, 0, width, height, data, 0, width);
        try {
            grabber.grabPixels();
        } catch (InterruptedException ie) {
        }
        if (data.length > 0) {
            pixels = new RunLengthEncode(data);
        }
    }

    public Image getImage() {
        if (image == null && pixels != null) {
            image = Toolkit.getDefaultToolkit().createImage(
                new MemoryImageSource(width, height, pixels.getBytes(), 0, width));
        }
        return image;
    }
}
