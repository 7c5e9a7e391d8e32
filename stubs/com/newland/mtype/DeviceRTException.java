/* Stand-in for the Newland ME3x reader SDK (a device; not served): the reader's unchecked error, with a code. */
package com.newland.mtype;

public class DeviceRTException extends RuntimeException {

	public final int code;

	public DeviceRTException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public DeviceRTException(int code, String msg, Throwable cause) {
		super(msg, cause);
		this.code = code;
	}
}
