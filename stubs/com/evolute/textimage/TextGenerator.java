/*
 * Stand-in for the Evolute imaging helpers (a printer vendor's library; not served): turns a bitmap
 * into the BMP file data that Printer_GEN.iBmpPrint(InputStream) reads (it accepts only 24- or
 * 32-bit BMP files), with each pixel set to black or white as the printer's monochrome dots.
 */
package com.evolute.textimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class TextGenerator {

	public static byte[] bGetBmpFileData(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight(), row = (w * 3 + 3) / 4 * 4, size = 54 + row * h;
		byte[] bmp = new byte[size];
		bmp[0] = 'B';
		bmp[1] = 'M';
		putInt(bmp, 2, size);
		putInt(bmp, 10, 54);
		putInt(bmp, 14, 40);
		putInt(bmp, 18, w);
		putInt(bmp, 22, h);
		bmp[26] = 1;
		bmp[28] = 24;
		putInt(bmp, 34, row * h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = bitmap.getPixel(x, y);
				boolean dark = Color.alpha(c) > 127 && (Color.red(c) + Color.green(c) + Color.blue(c)) / 3 < 128;
				int at = 54 + (h - 1 - y) * row + x * 3;
				bmp[at] = bmp[at + 1] = bmp[at + 2] = (byte) (dark ? 0x00 : 0xFF);
			}
		}
		return bmp;
	}

	private static void putInt(byte[] b, int at, int v) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (v >> (8 * i));
		}
	}
}
