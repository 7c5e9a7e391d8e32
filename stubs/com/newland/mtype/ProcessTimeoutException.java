/* Stand-in for the Newland ME3x reader SDK (a device; not served): a reader step ran out of time. */
package com.newland.mtype;

public class ProcessTimeoutException extends DeviceRTException {

	public ProcessTimeoutException(String msg) {
		super(-3, msg);
	}
}
