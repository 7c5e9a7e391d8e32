/*
 * Stand-in for the Newland ME3x reader SDK (a device; not served): waits for the presented card (DeviceManager.setCard): a chip card
 * goes to the chip reader when it is open, any other card to the swiper; without a card the wait
 * times out.
 */
package com.newland.mtype.module.common.cardreader;

import com.newland.me.DeviceManager;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEventListener;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CardReader {

	public void openCardReader(OpenCardType[] types, long timeout, TimeUnit unit, String prompt, CardRule rule,
			DeviceEventListener<OpenCardReaderEvent> listener) {
		DeviceManager.Card card = DeviceManager.card;
		List<OpenCardType> open = Arrays.asList(types);
		OpenCardReaderEvent event;
		if (card != null && card.chip && open.contains(OpenCardType.ICCARD)) {
			event = new OpenCardReaderEvent(new ModuleType[] { ModuleType.COMMON_ICCARD }, CardResultType.ICCARD_INSERTED, null);
		} else if (card != null && open.contains(OpenCardType.SWIPER)) {
			event = new OpenCardReaderEvent(new ModuleType[] { ModuleType.COMMON_SWIPER }, CardResultType.SWIPE_CARD_SUCCESS, null);
		} else {
			event = new OpenCardReaderEvent(null, null, new ProcessTimeoutException("Open card reader timeout"));
		}
		listener.onEvent(event, null);
	}

	/** The card is reported as soon as the reader opens, so no read is left pending. */
	public void cancelCardRead() {
	}
}
