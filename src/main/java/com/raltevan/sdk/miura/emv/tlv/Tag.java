package com.raltevan.sdk.miura.emv.tlv;

import java.util.Arrays;

/**
 * A BER-TLV tag (ISO/IEC 7816-4, EMV Book 3 annex B), held as its encoded bytes. Two tags are
 * equal when their bytes are.
 */
public class Tag {

	public final byte[] bytes;

	public Tag(byte[] bytes) {
		this.bytes = bytes;
	}

	public Tag(String hex) {
		this(ISOUtil.hex2byte(hex));
	}

	/**
	 * Bit 0x20 of the first byte marks a constructed data object, whose value is a list of TLVs.
	 */
	public boolean isConstructed() {
		return (bytes[0] & 0x20) != 0;
	}

	public String getHexString() {
		return ISOUtil.hexString(bytes);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Tag && Arrays.equals(bytes, ((Tag) other).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	@Override
	public String toString() {
		return getHexString();
	}
}
