/* Stand-in for the Newland ME3x reader SDK (a device; not served): the PIN block entered on the reader, with its key serial number. */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class PinInputEvent extends AbstractProcessDeviceEvent {

	private final byte[] pinBlock, ksn;

	public PinInputEvent(byte[] pinBlock, byte[] ksn, Throwable failure) {
		super(failure == null, false, failure);
		this.pinBlock = pinBlock;
		this.ksn = ksn;
	}

	public byte[] getEncrypPin() {
		return pinBlock;
	}

	public byte[] getKsn() {
		return ksn;
	}
}
