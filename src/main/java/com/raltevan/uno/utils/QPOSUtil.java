package com.raltevan.uno.utils;

import com.raltevan.sdk.miura.emv.tlv.ISOUtil;

/**
 * Helpers for the QPOS card reader, whose EMV configuration files travel as hex text.
 */
public class QPOSUtil {

	/**
	 * Two upper-case hex digits per byte, e.g. {0x9F, 0x02} gives "9F02".
	 */
	public static String byteArray2Hex(byte[] bytes) {
		return ISOUtil.hexString(bytes);
	}
}
