/* Stand-in for the Newland ME3x reader SDK (a device; not served): the outcome of loading a DUKPT key. */
package com.newland.mtype.module.common.pin;

public enum LoadDukptResultCode {
	SUCCESS, FAIL
}
