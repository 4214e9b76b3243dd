/*
 * Stand-in for the com.sun.image.codec.jpeg API that the JDK no longer has: the encoding
 * settings that JPEGImageEncoder passes to javax.imageio.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
	float quality = 0.75f;

	/**
	 * Quality from 0 to 1; javax.imageio always writes baseline tables, so forceBaseline has no
	 * further effect.
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
