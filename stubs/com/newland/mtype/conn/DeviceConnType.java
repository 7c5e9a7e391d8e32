/* Stand-in for the Newland ME3x reader SDK (a device; not served): the reader's connection kinds. */
package com.newland.mtype.conn;

public enum DeviceConnType {
	IM81CONNECTOR_V100, BLUETOOTH_V100
}
