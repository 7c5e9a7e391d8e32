/* Stand-in for the Newland ME3x reader SDK (a device; not served): how the account reaches the PIN pad. */
package com.newland.mtype.module.common.pin;

public enum AccountInputType {
	USE_ACCT_HASH
}
