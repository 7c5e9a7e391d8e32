/* Stand-in for the Newland ME3x reader SDK (a device; not served): whether a chip card may be swiped. */
package com.newland.mtype.module.common.cardreader;

public enum CardRule {
	UN_ALLOW_LOWER
}
