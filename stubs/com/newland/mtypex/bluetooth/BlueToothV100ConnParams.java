/* Stand-in for the Newland ME3x reader SDK (a device; not served): reaching the reader over Bluetooth by its MAC address. */
package com.newland.mtypex.bluetooth;

import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.conn.DeviceConnType;

public class BlueToothV100ConnParams implements DeviceConnParams {

	public final String address;

	public BlueToothV100ConnParams(String address) {
		this.address = address;
	}

	@Override
	public DeviceConnType getConnectType() {
		return DeviceConnType.BLUETOOTH_V100;
	}
}
