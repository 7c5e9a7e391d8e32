/* Stand-in for the Newland ME3x reader SDK (a device; not served): the reader's modules. */
package com.newland.mtype;

public enum ModuleType {
	COMMON_PININPUT, COMMON_EMV, COMMON_LCD, COMMON_SWIPER, COMMON_CARDREADER, COMMON_ICCARD
}
