/*
 * Encodes the BufferedImage supplied at construction to JPEG through the com.sun.image.codec.jpeg
 * encoder; the file overload opens a buffered stream and hands it to the stream overload.
 */
package pd.pfranz.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a BufferedImage as a JPEG.
 */
public class JPEGEncoder {
	BufferedImage img;

	public JPEGEncoder(BufferedImage img) {
		this.img = img;
	}

	public void writeFile(String filename, double quality) throws IOException {
		BufferedOutputStream out =
			new BufferedOutputStream(new FileOutputStream(filename));
		try {
			writeFile(out, quality);
			out.flush();
		} finally {
			// The file is closed even when encoding or the last flush fails; errors from closing
			// are swallowed, so the earlier error is the one that propagates.
			try {
				out.close();
			} catch (IOException ioe) {
			}
		}
	}

	public void writeFile(OutputStream out, double quality) throws IOException {
		JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
		JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);
		// quality is narrowed to float, and the second argument forces baseline-compatible tables.
		// The stream is not closed here, so the caller owns it.
		param.setQuality((float) quality, true);
		encoder.encode(img, param);
	}
}
