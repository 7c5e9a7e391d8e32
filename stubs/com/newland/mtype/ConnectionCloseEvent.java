/* Stand-in for the Newland ME3x reader SDK (a device; not served): reports that the reader connection was closed. */
package com.newland.mtype;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class ConnectionCloseEvent extends AbstractProcessDeviceEvent {

	public ConnectionCloseEvent(boolean success, Throwable exception) {
		super(success, false, exception);
	}

	public boolean isFailed() {
		return !isSuccess();
	}
}
