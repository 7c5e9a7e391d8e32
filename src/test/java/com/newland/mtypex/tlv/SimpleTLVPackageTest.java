/*
 * Checks that SimpleTLVPackage packs appended items into tag-length-value bytes and that unpack
 * reads them back by tag, skipping padding bytes and rejecting a length that runs past the data.
 */
package com.newland.mtypex.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.util.ISOUtils;

import java.util.Arrays;

import org.junit.Test;

public class SimpleTLVPackageTest {

	@Test
	public void packedItemsUnpackToTheSameTagsAndValues() {
		byte[] script = new byte[300];
		Arrays.fill(script, (byte) 0x5A);
		SimpleTLVPackage out = new SimpleTLVPackage();
		out.append(0x9F02, "000000001250");
		out.append(0x8A, "3030");
		out.append(0x71, script);
		byte[] packed = out.pack();
		// two-byte tag, short length; then a value over 255 bytes takes the 82 long form
		assertEquals("9F02060000000012508A0230307182012C", ISOUtils.hexString(packed, 0, 17));

		SimpleTLVPackage in = new SimpleTLVPackage();
		// Two padding bytes, 0x00 and 0xFF, go before the packed items, and unpack must skip both
		// to find the tags.
		byte[] padded = new byte[packed.length + 2];
		padded[1] = (byte) 0xFF;
		System.arraycopy(packed, 0, padded, 2, packed.length);
		in.unpack(padded);
		assertEquals("000000001250", in.getString(0x9F02));
		// append read "3030" as hex, so the stored value is two bytes that read "00" in ASCII,
		// while getString gives the hex text back.
		assertEquals("00", new String(in.getValue(0x8A), java.nio.charset.StandardCharsets.US_ASCII));
		assertArrayEquals(script, in.getValue(0x71));
		assertNull(in.getValue(0x91));
	}

	@Test
	public void aPaddingByteAfterTheLastItemIsSkipped() {
		SimpleTLVPackage in = new SimpleTLVPackage();
		in.unpack(ISOUtils.hex2byte("8A02303000"));
		assertEquals("3030", in.getString(0x8A));
	}

	@Test(expected = DeviceRTException.class)
	public void aLengthBeyondTheDataIsRejected() {
		// The length byte says 5 but only 2 value bytes follow it.
		new SimpleTLVPackage().unpack(ISOUtils.hex2byte("8A053030"));
	}
}
