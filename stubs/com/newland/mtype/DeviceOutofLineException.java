/* Stand-in for the Newland ME3x reader SDK (a device; not served): the reader is not connected. */
package com.newland.mtype;

public class DeviceOutofLineException extends RuntimeException {

	public DeviceOutofLineException(String msg) {
		super(msg);
	}
}
