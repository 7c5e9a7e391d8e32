/* Stand-in for the Newland ME3x reader SDK (a device; not served): one TLV item, as the SDK's in-source SimpleTLVMsg implements it. */
package com.newland.mtype.tlv;

public interface TLVMsg {
	int getTag();

	byte[] getL();

	byte[] getValue();

	byte[] pack();

	String toHexString();
}
