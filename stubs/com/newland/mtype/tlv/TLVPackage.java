/* Stand-in for the Newland ME3x reader SDK (a device; not served): a list of TLV items, as the SDK's in-source SimpleTLVPackage implements it. */
package com.newland.mtype.tlv;

import java.util.Enumeration;

public interface TLVPackage {
	void append(int tag, String hexValue);

	void append(int tag, byte[] value);

	void append(TLVMsg msg);

	void deleteByIndex(int index);

	void deleteByTag(int tag);

	Enumeration elements();

	TLVMsg find(int tag);

	int findIndex(int tag);

	TLVMsg findNextTLV();

	String getString(int tag);

	byte[] getValue(int tag);

	boolean hasTag(int tag);

	byte[] pack();

	void unpack(byte[] buffer);

	void unpack(byte[] buffer, int offset, int len);
}
