/*
 * Holds one parsed reply: a length, a pcb byte, two status bytes, a solicited flag and the
 * payload. Getters and setters give plain access to each of these. toString prints the status
 * bytes unsigned and the payload as hex.
 */
package com.raltevan.sdk.miura.response;

import com.raltevan.sdk.miura.emv.tlv.ISOUtil;

import java.io.Serializable;

public class PEDResponse  implements Serializable {

	public static final long serialVersionUID = -4064214255983339213L;
	public int length;
	public byte pcb;
	public byte sw1;
	public byte sw2;
	public boolean isSolicited;
	/**
	 * The setter and getter pass the same array, and no copy is made.
	 */
	public byte[] data;

	public byte[] getData() {
		return data;
	}

	public int getLength() {
		return length;
	}

	public byte getPcb() {
		return pcb;
	}

	public byte getSw1() {
		return sw1;
	}

	public byte getSw2() {
		return sw2;
	}

	public boolean isSolicited() {
		return isSolicited;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setPcb(byte pcb) {
		this.pcb = pcb;
	}

	public void setSolicited(boolean isSolicited) {
		this.isSolicited = isSolicited;
	}

	public void setSw1(byte sw1) {
		this.sw1 = sw1;
	}

	public void setSw2(byte sw2) {
		this.sw2 = sw2;
	}

	@Override
	public String toString() {
		// The & 0xff mask widens each signed byte to the range 0 to 255, so sw1 = 0x90 prints as
		// 144, not -112. pcb is not masked, so the same byte there prints as -112.
		return "Response [sw1=" + (sw1 & 0xff) + ", sw2=" + (sw2 & 0xff)
				+ ", isSolicited=" + isSolicited + ", data="
				+ ISOUtil.hexString(data) + ", length=" + length + ", pcb="
				+ pcb + "]";
	}

}
