package com.valleria.api;

import java.io.ByteArrayOutputStream;

/**
 * A growing byte buffer the printer library fills byte by byte or in blocks.
 */
public class ByteBuffer {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void appendByte(byte b) {
        bytes.write(b);
    }

    public void appendBytes(byte[] b) {
        bytes.write(b, 0, b.length);
    }

    public void appendBytes(byte[] b, int length) {
        bytes.write(b, 0, length);
    }

    public byte[] getBuffer() {
        return bytes.toByteArray();
    }
}
