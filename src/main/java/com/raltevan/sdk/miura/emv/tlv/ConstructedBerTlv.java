package com.raltevan.sdk.miura.emv.tlv;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * A data object whose value is a list of data objects (a template).
 */
public class ConstructedBerTlv extends BerTlv {

	public final List<BerTlv> children;

	public ConstructedBerTlv(Tag tag, List<BerTlv> children) {
		super(tag);
		this.children = children;
	}

	@Override
	public List<BerTlv> getChildren() {
		return children;
	}

	/**
	 * The encodings of the children, one after another.
	 */
	@Override
	public byte[] getValue() {
		ByteArrayOutputStream value = new ByteArrayOutputStream();
		for (BerTlv child : children) {
			byte[] binary = child.toBinary();
			value.write(binary, 0, binary.length);
		}
		return value.toByteArray();
	}

	/**
	 * This node if it has the tag, else the first match depth-first among its descendants, else
	 * null.
	 */
	public BerTlv findTlv(Tag tag) {
		return this.tag.equals(tag) ? this : findTlv(children, tag);
	}
}
