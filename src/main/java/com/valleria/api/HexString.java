package com.valleria.api;

/**
 * Hex text of byte buffers, as the printer library logs commands and builds barcode commands:
 * upper-case, two digits a byte, no separators.
 */
public class HexString {

    public static String bufferToHex(byte[] buffer) {
        return buffer == null ? "" : bufferToHex(buffer, 0, buffer.length);
    }

    public static String bufferToHex(byte[] buffer, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format("%02X", buffer[i] & 0xFF));
        }
        return sb.toString();
    }

    /** Two hex digits a byte; anything after the last full pair is ignored. */
    public static byte[] hexToBuffer(String hex) {
        byte[] buffer = new byte[hex.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return buffer;
    }

    /** The hex of the text's bytes, e.g. "12" gives "3132". */
    public static String stringToHex(String text) {
        return bufferToHex(text.getBytes());
    }
}
