package pd.pfranz.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.FileNotFoundException;
import java.io.Serializable;

import pd.pfranz.util.Base64;
import pd.pfranz.util.StreamUtil;

/**
 * Used to convert Bytes to/from Base64 Encoding
 * 
 */
public class Base64EncodedImage implements Serializable {
    static final long serialVersionUID = 8258935759311002593L;

    /**
     * Transient because an AWT Image is not serializable; getImage recreates it from bytes.
     */
    transient Image image;
    byte[] bytes;

    /**
     * Constructor to read the raw bytes of a file or resource image
     * @param filename
     * @param loadAsResource
     * @throws FileNotFoundException
     */
    public Base64EncodedImage(String filename, boolean loadAsResource) throws FileNotFoundException {
        bytes = StreamUtil.getBytes(filename, loadAsResource);
    }

    /**
     * Constructor to take Base64 encoded bytes and decode into raw image bytes
     * @param encodedString Base64 encoded Image
     */
    public Base64EncodedImage(String encodedString) {
        // A null string leaves bytes null, so encode and getImage then return null.
        if (encodedString != null) {
            bytes = Base64.decode(encodedString);
        }
    }

    /**
     * Encode the image into Base64
     * @return encoded version
     */
    public String encode() {
        if (bytes == null) {
            return null;
        }

        return Base64.encode(bytes);
    }

    /**
     * Return image raw data
     * @return raw image data
     */
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Return Image
     * @return image
     */
    public Image getImage() {
        if (image != null) {
            return image;
        }

        if (bytes == null) {
            return null;
        }

        // Decoded once and cached; waitToBeLoaded blocks until the toolkit has finished loading so
        // the caller can read dimensions right away.
        image = Toolkit.getDefaultToolkit().createImage(bytes);
        UIUtil.waitToBeLoaded(image);

        return image;
    }

    /**
     * Releases both the bytes and the cached image; afterwards encode and getImage return null.
     */
    public void nullify() {
        bytes = null;
        if (image != null) {
            image.flush();
        }
        image = null;
    }
}
