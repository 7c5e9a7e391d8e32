/*
 * Stand-in for the Evolute imaging helpers (a printer vendor's library; not served): draws a QR
 * code with ZXing (com.google.zxing:core) as a black-on-white bitmap as wide as the printer's
 * 384-dot line, which is the only width Printer_GEN prints.
 */
package com.evolute.qrimage;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evolute.qrimage.supp.WriterException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeGenerator {

	private static final int SIZE = 384;

	public static Bitmap bmpDrawQRCode(String text) throws WriterException {
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		} catch (Exception e) {
			throw new WriterException(e);
		}
		int[] pixels = new int[SIZE * SIZE];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
	}
}
