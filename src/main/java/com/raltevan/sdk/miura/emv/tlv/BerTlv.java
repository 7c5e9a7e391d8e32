package com.raltevan.sdk.miura.emv.tlv;

import com.raltevan.sdk.miura.errorHandling.TLVParseException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A BER-TLV data object as used by EMV and ISO/IEC 7816-4: tag, length, value.
 * <ul>
 * <li>Tag: one byte, or more when its low 5 bits are all set (0x1F); each further byte with bit
 * 0x80 set is followed by another.</li>
 * <li>Length: one byte up to 0x7F; else 0x81 followed by one byte, 0x82 by two, 0x83 by
 * three.</li>
 * <li>Value: plain bytes ({@link PrimitiveBerTlv}), or the encodings of further data objects
 * when the tag is constructed ({@link ConstructedBerTlv}).</li>
 * </ul>
 */
public abstract class BerTlv {

	public final Tag tag;

	protected BerTlv(Tag tag) {
		this.tag = tag;
	}

	public Tag getTag() {
		return tag;
	}

	public abstract byte[] getValue();

	/**
	 * Empty for a primitive data object.
	 */
	public List<BerTlv> getChildren() {
		return Collections.emptyList();
	}

	public String getValueAsHexString() {
		return ISOUtil.hexString(getValue());
	}

	/**
	 * The encoding: tag bytes, length in the shortest form, value.
	 */
	public byte[] toBinary() {
		byte[] value = getValue();
		int length = value.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag.bytes, 0, tag.bytes.length);
		if (length > 0xFFFF) {
			out.write(0x83);
			out.write(length >> 16);
		} else if (length > 0xFF)
			out.write(0x82);
		else if (length > 0x7F)
			out.write(0x81);
		if (length > 0xFF)
			out.write(length >> 8);
		out.write(length);
		out.write(value, 0, length);
		return out.toByteArray();
	}

	public static BerTlv newInstance(Tag tag, byte[] value) {
		return new PrimitiveBerTlv(tag, value);
	}

	/**
	 * The value given as hex text, e.g. a date "240131" gives the bytes 24 01 31.
	 */
	public static BerTlv newInstance(Tag tag, String hexValue) {
		return newInstance(tag, ISOUtil.hex2byte(hexValue));
	}

	/**
	 * The value as an unsigned big-endian number in as few bytes as hold it, at least one: 1 gives
	 * 01, 300 gives 01 2C.
	 */
	public static BerTlv newInstance(Tag tag, int value) {
		int length = 1;
		while (length < 4 && (value >>> (8 * length)) != 0)
			length++;
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++)
			bytes[length - 1 - i] = (byte) (value >>> (8 * i));
		return newInstance(tag, bytes);
	}

	public static BerTlv newInstance(Tag tag, List<BerTlv> children) {
		return new ConstructedBerTlv(tag, children);
	}

	/**
	 * The first match, depth-first through the list and the children of its templates; null when
	 * none has the tag.
	 */
	public static BerTlv findTlv(List<BerTlv> list, Tag tag) {
		for (BerTlv tlv : list) {
			BerTlv found = (tlv instanceof ConstructedBerTlv) ? ((ConstructedBerTlv) tlv).findTlv(tag)
					: (tlv.tag.equals(tag) ? tlv : null);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The first data object in data.
	 */
	public static BerTlv parse(byte[] data) throws TLVParseException {
		return read(data, new int[] { 0 }, true);
	}

	/**
	 * Every data object in data, in order; empty data gives an empty list. With parseTemplates, a
	 * constructed data object becomes a {@link ConstructedBerTlv} holding its parsed children;
	 * without, every value is kept as plain bytes.
	 *
	 * @throws TLVParseException when a tag or length runs past the end, a length is indefinite
	 *                           (0x80) or longer than 3 bytes, or a value is longer than what is left
	 */
	public static List<BerTlv> parseList(byte[] data, boolean parseTemplates) throws TLVParseException {
		List<BerTlv> list = new ArrayList<BerTlv>();
		int[] position = { 0 };
		while (position[0] < data.length)
			list.add(read(data, position, parseTemplates));
		return list;
	}

	/**
	 * Reads the data object that starts at position[0] and moves position[0] past it.
	 */
	private static BerTlv read(byte[] data, int[] position, boolean parseTemplates) throws TLVParseException {
		try {
			int p = position[0];
			if ((data[p++] & 0x1F) == 0x1F)
				while ((data[p++] & 0x80) != 0)
					;
			Tag tag = new Tag(Arrays.copyOfRange(data, position[0], p));

			int length = data[p++] & 0xFF;
			if (length >= 0x80) {
				int count = length & 0x7F;
				if (count == 0 || count > 3)
					throw new TLVParseException();
				for (length = 0; count > 0; count--)
					length = (length << 8) | (data[p++] & 0xFF);
			}
			if (length > data.length - p)
				throw new TLVParseException();

			byte[] value = Arrays.copyOfRange(data, p, p + length);
			position[0] = p + length;
			if (parseTemplates && tag.isConstructed())
				return new ConstructedBerTlv(tag, parseList(value, true));
			return new PrimitiveBerTlv(tag, value);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new TLVParseException();
		}
	}
}
