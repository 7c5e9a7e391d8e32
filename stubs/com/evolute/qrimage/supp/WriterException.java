/* Stand-in for the Evolute imaging helpers (a printer vendor's library; not served): a QR code could not be made. */
package com.evolute.qrimage.supp;

public class WriterException extends Exception {

	public WriterException(Throwable cause) {
		super(cause);
	}
}
