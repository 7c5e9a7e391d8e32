/* Stand-in for the Newland ME3x reader SDK (a device; not served): the reader's serial number and whether its DUKPT key is loaded. */
package com.newland.mtype;

public class DeviceInfo {

	private final String sn;
	private final boolean dukptLoaded;

	public DeviceInfo(String sn, boolean dukptLoaded) {
		this.sn = sn;
		this.dukptLoaded = dukptLoaded;
	}

	public String getSN() {
		return sn;
	}

	public boolean isDUKPTkeyLoaded() {
		return dukptLoaded;
	}
}
