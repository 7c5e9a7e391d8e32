/*
 * Holds one tag with its value bytes and encodes them as a single tag-length-value item. pack
 * writes the tag's hex digits as bytes, then the length bytes from getL, then the value. The
 * constructor passes the tag through setTag, so the stored tag is whatever ISOUtils.toBERTLVTag
 * returns.
 */
package com.newland.mtypex.tlv;

import com.newland.mtype.tlv.TLVMsg;
import com.newland.mtype.util.ISOUtils;

/**
 * tlv报文接口实现类，实现tlv报文中返回的方法
 *
 */
public class SimpleTLVMsg implements TLVMsg {
	//报文标识符
	public int tag;
	//报文值
	public byte[] value;

	public SimpleTLVMsg() {
	}

	public SimpleTLVMsg(int tag, byte[] v) {
		setTag(tag);
		this.value = v;
	}

	public void setTag(int tag) {
		this.tag = ISOUtils.toBERTLVTag(tag);
	}

	public void setValue(byte[] value) {
		this.value = value;
	}
	
	@Override
	public byte[] getL(){
		if(null != value) {
			int len = value.length;
			// llen counts the bytes needed to hold value.length, shifting 8 bits at a time, and is
			// 0 for an empty value.
			int llen = 0;
			while(len!= 0) {
				len = len >> 8;
				llen++;
			}

			// The long form is used past 127: the first byte is 0x80 plus llen, followed by llen
			// big-endian bytes, so a length of 200 gives 81 C8 and 300 gives 82 01 2C.
			if(llen > 1 || (value.length > 127)) {
				byte[] l = new byte[llen + 1];
				l[0] = (byte)((byte)llen | (byte)0x80);
				int t = value.length;
				for(int i = llen; i > 0; i--) {
					l[i+0] = (byte)(t & 0xff);
					t = t >> 8;
				}
				return l;
			}

			// an empty value still needs one length byte
			byte[] l = new byte[llen == 0 ? 1 : llen];
			l[0] = (byte)value.length;
			return l;
		} else{
			// A null value is encoded as a single zero length byte with no value bytes.
			return new byte[1];
		}
	}

	@Override
	public int getTag() {
		return this.tag;
	}

	@Override
	public byte[] getValue() {
		return this.value;
	}

	@Override
	public byte[] pack() {
		byte[] t = ISOUtils.hex2byte(Integer.toHexString(tag));
		byte[] l = getL();
		if (null != value) {
			byte[] buffer = new byte[t.length + l.length +value.length];
			System.arraycopy(t, 0, buffer, 0, t.length);
			System.arraycopy(l, 0, buffer, t.length, l.length);
			System.arraycopy(value, 0, buffer, t.length + l.length, value.length);
			return buffer;
		} else {
			byte[] buffer = new byte[t.length + l.length];
			System.arraycopy(t, 0, buffer, 0, t.length);
			System.arraycopy(l, 0, buffer, t.length, l.length);
			return buffer;
		}
	}

	@Override
	public String toHexString() {
		return ISOUtils.hexString(value);
	}

}
