/* Stand-in for the Newland ME3x reader SDK (a device; not served): a working key by its index. */
package com.newland.mtype.module.common.pin;

public class WorkingKey {

	public final int index;

	public WorkingKey(int index) {
		this.index = index;
	}
}
