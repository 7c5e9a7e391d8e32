/* Stand-in for the Newland ME3x reader SDK (a device; not served): the byte and hex conversions the app and the in-source TLV classes call. */
package com.newland.mtype.util;

public class ISOUtils {

	/** Upper-case hex of the bytes, no separators. */
	public static String hexString(byte[] b) {
		return b == null ? null : hexString(b, 0, b.length);
	}

	public static String hexString(byte[] b, int offset, int len) {
		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = offset; i < offset + len; i++) {
			sb.append(Character.toUpperCase(Character.forDigit((b[i] >> 4) & 0x0F, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(b[i] & 0x0F, 16)));
		}
		return sb.toString();
	}

	/** Hex text to bytes; an odd length gets a leading 0. */
	public static byte[] hex2byte(String s) {
		return s == null ? null : str2bcd(s, true);
	}

	/** Packs two hex or decimal digits a byte; an odd length is padded with 0 on the left or right. */
	public static byte[] str2bcd(String s, boolean padLeft) {
		int len = s.length(), start = (len % 2 == 1 && padLeft) ? 1 : 0;
		byte[] d = new byte[(len + 1) / 2];
		for (int i = start; i < len + start; i++) {
			d[i >> 1] |= Character.digit(s.charAt(i - start), 16) << ((i & 1) == 1 ? 0 : 4);
		}
		return d;
	}

	/** Reads len bytes from offset as an int, big-endian unless littleEndian. */
	public static int bytesToInt(byte[] b, int offset, int len, boolean littleEndian) {
		int v = 0;
		for (int i = 0; i < len; i++) {
			v = (v << 8) | (b[littleEndian ? offset + len - 1 - i : offset + i] & 0xFF);
		}
		return v;
	}

	/** A tag is kept as the int of its BER bytes (9F02 stays 0x9F02), so the form is unchanged. */
	public static int toBERTLVTag(int tag) {
		return tag;
	}
}
