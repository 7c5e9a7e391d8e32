/* Stand-in for the Newland ME3x reader SDK (a device; not served): which reader took the card. */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;

public class OpenCardReaderEvent extends AbstractProcessDeviceEvent {

	private final ModuleType[] opened;
	private final CardResultType resultType;

	public OpenCardReaderEvent(ModuleType[] opened, CardResultType resultType, Throwable failure) {
		super(failure == null, false, failure);
		this.opened = opened;
		this.resultType = resultType;
	}

	public ModuleType[] getOpenedCardReaders() {
		return opened;
	}

	public CardResultType getCardResultType() {
		return resultType;
	}
}
