/*
 * Checks ISOUtil's hex conversion both ways: uppercase output, an offset and count, input in any
 * letter case, odd-length and empty input, and non-hex text.
 */
package com.raltevan.sdk.miura.emv.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ISOUtilTest {

	@Test
	public void convertsBetweenBytesAndHex() {
		byte[] bytes = { 0x00, 0x7F, (byte) 0x80, (byte) 0xFF, 0x0A };
		assertEquals("007F80FF0A", ISOUtil.hexString(bytes));
		assertEquals("80FF", ISOUtil.hexString(bytes, 2, 2));
		assertArrayEquals(bytes, ISOUtil.hex2byte("007f80Ff0A"));
		// An odd digit count is read as if led by a zero, so "100" is read as 0100.
		assertArrayEquals(new byte[] { 0x01, 0x00 }, ISOUtil.hex2byte("100"));
		assertArrayEquals(new byte[0], ISOUtil.hex2byte(""));
	}

	@Test(expected = NumberFormatException.class)
	public void rejectsNonHexText() {
		ISOUtil.hex2byte("10.00");
	}
}
