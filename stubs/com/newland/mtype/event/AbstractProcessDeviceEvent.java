/* Stand-in for the Newland ME3x reader SDK (a device; not served): the outcome of one reader step: success, cancelled by the user, or failed with an exception. */
package com.newland.mtype.event;

public abstract class AbstractProcessDeviceEvent implements DeviceEvent {

	private final boolean success, userCanceled;
	private final Throwable exception;

	protected AbstractProcessDeviceEvent(boolean success, boolean userCanceled, Throwable exception) {
		this.success = success;
		this.userCanceled = userCanceled;
		this.exception = exception;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isUserCanceled() {
		return userCanceled;
	}

	public Throwable getException() {
		return exception;
	}
}
