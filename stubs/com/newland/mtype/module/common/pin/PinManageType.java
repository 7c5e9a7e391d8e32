/* Stand-in for the Newland ME3x reader SDK (a device; not served): how PIN keys are managed. */
package com.newland.mtype.module.common.pin;

public enum PinManageType {
	DUKPT
}
