/* Stand-in for the Newland ME3x reader SDK (a device; not served): how a card was presented. */
package com.newland.mtype.module.common.cardreader;

public enum CardResultType {
	SWIPE_CARD_SUCCESS, SWIPE_CARD_FAILED, ICCARD_INSERTED
}
