/* Stand-in for the Newland ME3x reader SDK (a device; not served): the card readers the app may open. */
package com.newland.mtype.module.common.cardreader;

public enum OpenCardType {
	SWIPER, ICCARD
}
