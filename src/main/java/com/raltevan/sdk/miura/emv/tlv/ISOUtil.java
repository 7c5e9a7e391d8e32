package com.raltevan.sdk.miura.emv.tlv;

/**
 * Conversions between bytes and their hexadecimal text, two upper-case digits per byte.
 */
public class ISOUtil {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * "9F02" gives {0x9F, 0x02}. Text of odd length reads as if it had a leading '0', so "100"
	 * gives {0x01, 0x00}. A character that is not a hex digit throws NumberFormatException.
	 */
	public static byte[] hex2byte(String hex) {
		if (hex.length() % 2 != 0)
			hex = "0" + hex;
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) (digit(hex.charAt(2 * i)) << 4 | digit(hex.charAt(2 * i + 1)));
		return bytes;
	}

	public static String hexString(byte[] bytes) {
		return hexString(bytes, 0, bytes.length);
	}

	/**
	 * The hex text of length bytes starting at offset.
	 */
	public static String hexString(byte[] bytes, int offset, int length) {
		StringBuilder hex = new StringBuilder(length * 2);
		for (int i = offset; i < offset + length; i++)
			hex.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0F]).append(HEX_DIGITS[bytes[i] & 0x0F]);
		return hex.toString();
	}

	private static int digit(char c) {
		int digit = Character.digit(c, 16);
		if (digit < 0)
			throw new NumberFormatException("Not a hex digit: " + c);
		return digit;
	}
}
