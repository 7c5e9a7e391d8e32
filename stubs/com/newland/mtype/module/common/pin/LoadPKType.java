/* Stand-in for the Newland ME3x reader SDK (a device; not served): which public key to read. */
package com.newland.mtype.module.common.pin;

public enum LoadPKType {
	NOKEY_TYPE
}
