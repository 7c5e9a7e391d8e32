/* Stand-in for the Newland ME3x reader SDK (a device; not served): how the reader is reached. */
package com.newland.mtype.conn;

public interface DeviceConnParams {
	DeviceConnType getConnectType();
}
