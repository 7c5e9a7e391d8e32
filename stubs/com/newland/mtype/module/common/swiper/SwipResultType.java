/* Stand-in for the Newland ME3x reader SDK (a device; not served): the outcome of a track read. */
package com.newland.mtype.module.common.swiper;

public enum SwipResultType {
	SUCCESS
}
