/*
 * Checks BerTlv's parsing and packing of BER-TLV data: nested templates and multi-byte tags,
 * integer values in as few bytes as they need, the one-byte, 0x81 and 0x82 length forms, and the
 * rejection of bad or truncated input with TLVParseException.
 */
package com.raltevan.sdk.miura.emv.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raltevan.sdk.miura.emv.EmvTags;
import com.raltevan.sdk.miura.errorHandling.TLVParseException;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BerTlvTest {

	@Test
	public void parsesNestedTemplatesAndMultiByteTags() throws Exception {
		// E1 { 9F02 06 000000001000, E7 { DF8101 01 07 } }, then 9A 03 240131
		byte[] data = ISOUtil.hex2byte("E1" + "10" + "9F0206000000001000" + "E705" + "DF81010107" + "9A03240131");
		// E1's length 0x10 is the 9 bytes of the 9F02 item plus the 7 bytes of the E7 template;
		// true asks for constructed values to be parsed into children.
		List<BerTlv> list = BerTlv.parseList(data, true);

		assertEquals(2, list.size());
		ConstructedBerTlv template = (ConstructedBerTlv) list.get(0);
		assertEquals("9F02", template.getChildren().get(0).getTag().getHexString());
		assertEquals("000000001000", template.getChildren().get(0).getValueAsHexString());
		// findTlv searches below the direct children, so it reaches DF8101 inside E7.
		assertEquals("07", template.findTlv(new Tag("DF8101")).getValueAsHexString());
		assertTrue(list.get(1) instanceof PrimitiveBerTlv);
		assertEquals(EmvTags.TRANSACTION_DATE, list.get(1).getTag());
		assertNull(BerTlv.findTlv(list, EmvTags.TRANSACTION_TIME));

		// without template parsing a constructed value stays plain bytes
		assertEquals("9F0206000000001000E705DF81010107", BerTlv.parseList(data, false).get(0).getValueAsHexString());
	}

	@Test
	public void packsValuesAndLengthsAndParsesThemBack() throws Exception {
		// Integers take only the bytes they need: 100 fits one byte (64), while 300 needs two
		// (012C).
		assertEquals("DF15" + "0164", ISOUtil.hexString(BerTlv.newInstance(EmvTags.STREAM_TIMEOUT, 100).toBinary()));
		assertEquals("9F02" + "02012C", ISOUtil.hexString(BerTlv.newInstance(EmvTags.AMOUNT_AUTHORISED_NUMERIC, 300).toBinary()));

		BerTlv command = BerTlv.newInstance(EmvTags.COMMAND_DATA, Arrays.asList(
				BerTlv.newInstance(EmvTags.TRANSACTION_TYPE, 0),
				BerTlv.newInstance(EmvTags.TRANSACTION_DATE, "240131")));
		// A list value makes a template whose length, 08, is the 3 bytes of 9C0100 plus the 5
		// bytes of 9A03240131; the value 0 still takes one byte.
		assertEquals("E0" + "08" + "9C0100" + "9A03240131", ISOUtil.hexString(command.toBinary()));

		// long forms: 0x81 for 128-255 value bytes, 0x82 above
		byte[] value200 = new byte[200], value300 = new byte[300];
		byte[] binary200 = BerTlv.newInstance(EmvTags.SRED_DATA, value200).toBinary();
		byte[] binary300 = BerTlv.newInstance(EmvTags.SRED_DATA, value300).toBinary();
		assertEquals("DF1181C8", ISOUtil.hexString(binary200, 0, 4));
		assertEquals("DF1182012C", ISOUtil.hexString(binary300, 0, 5));
		assertArrayEquals(value300, BerTlv.parse(binary300).getValue());
		assertArrayEquals(binary200, BerTlv.parseList(binary200, true).get(0).toBinary());
	}

	@Test
	public void rejectsBadLengthsAndTruncatedData() {
		// Each input must fail: a length of 4 with only 3 bytes, the 0x80 form, a four-byte 0x84
		// length even with its data present, a tag cut off after 9F or DF81, a tag with no length,
		// and 0x81 with no length byte after it.
		for (String bad : new String[] { "9A04240131", "9A80240131", "9A84000000010F", "9F", "DF81", "9A", "9A81" }) {
			try {
				BerTlv.parseList(ISOUtil.hex2byte(bad), true);
				fail(bad);
			} catch (TLVParseException expected) {
			}
		}
		try { // a bad length inside a template
			BerTlv.parse(ISOUtil.hex2byte("E1059A04240131"));
			fail();
		} catch (TLVParseException expected) {
		}
	}
}
