package com.raltevan.sdk.miura.emv.tlv;

/**
 * A data object whose value is plain bytes.
 */
public class PrimitiveBerTlv extends BerTlv {

	public final byte[] value;

	public PrimitiveBerTlv(Tag tag, byte[] value) {
		super(tag);
		this.value = value;
	}

	@Override
	public byte[] getValue() {
		return value;
	}
}
