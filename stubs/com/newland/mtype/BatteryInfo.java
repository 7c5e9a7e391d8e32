/* Stand-in for the Newland ME3x reader SDK (a device; not served): the battery level in percent. */
package com.newland.mtype;

public class BatteryInfo {

	private final String level;

	public BatteryInfo(String level) {
		this.level = level;
	}

	public String getElectricBattery() {
		return level;
	}
}
