/*
 * Stand-in for the com.sun.image.codec.jpeg API that the JDK no longer has: the encoder hands
 * the work to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
