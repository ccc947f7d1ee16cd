/*
 * Colour model that copies the parent's colour space, alpha and transfer type but reports 0 for
 * each channel switched off in the red, green, blue mask. Only the first three mask entries are
 * read. Wrapping an existing raster with it gives a tinted view of the same pixels.
 */
package ua.ralleren.keytra;

import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;

public class ShadowColorModel extends ComponentColorModel {
	boolean red, green, blue;
	public ShadowColorModel(ColorModel parent, boolean... mask) {
		super(parent.getColorSpace(), parent.hasAlpha(), parent
				.isAlphaPremultiplied(), parent.getTransparency(), parent
				.getTransferType());
		red = mask[0];
		green = mask[1];
		blue = mask[2];
	}

	public int getRed(Object inData) {
		return red ? super.getRed(inData) : 0;
	}
	public int getGreen(Object inData) {
		return green ? super.getGreen(inData) : 0;
	}
	public int getBlue(Object inData) {
		return blue ? super.getBlue(inData) : 0;
	}
}
