/* Stand-in for the Newland ME3x reader SDK (a device; not served): hands out the one DeviceManager of the process. */
package com.newland.me;

public class ConnUtils {

	private static final DeviceManager MANAGER = new DeviceManager();

	public static DeviceManager getDeviceManager() {
		return MANAGER;
	}
}
