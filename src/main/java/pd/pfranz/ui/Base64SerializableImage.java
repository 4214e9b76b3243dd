package pd.pfranz.ui;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Serializable Image - can remotely transfer images
 * 
 */
public class Base64SerializableImage extends SerializableImage {
    static final long serialVersionUID = -4110394810832455165L;

    Base64EncodedImage base64Img;

    /**
     * Constructor to wrap an encoded image and record its dimensions.
     * 
     * @param img image to wrap
     * @param obs Observer to Image
     */
    public Base64SerializableImage(Base64EncodedImage img, ImageObserver obs) {
        base64Img = img;

        if (img != null && img.getImage() != null) {
            // Decoding happens here, in the constructor, so the dimensions are known before
            // serialization.
            width = img.getImage().getWidth(obs);
            height = img.getImage().getHeight(obs);
        }
    }

    /**
     * Not supported; always throws IllegalStateException
     */
    public void setImage(Image img, ImageObserver obs) {
        throw new IllegalStateException("Invalid Operation for Base64SerializableImage");
    }

    public Image getImage() {
        if (base64Img == null) {
            return null;
        }

        return base64Img.getImage();
    }

    /**
     * Returns true if images are equal - that is same encoded bytes
     * @param obj
     */
    public boolean equals(Object obj) {
        // Equality compares the Base64 text of both images, so two objects made from identical
        // bytes are equal even if they are different instances.
        if (!(obj instanceof Base64SerializableImage) || obj == null) {
            return false;
        }

        Base64SerializableImage baseImg = (Base64SerializableImage)obj;

        if (base64Img == null) {
            return baseImg.base64Img == null;
        }

        // A wrapped image whose bytes were nullified encodes to null.
        return baseImg.base64Img != null && java.util.Objects.equals(base64Img.encode(), baseImg.base64Img.encode());
    }
}
