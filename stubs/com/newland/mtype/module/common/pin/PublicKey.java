/* Stand-in for the Newland ME3x reader SDK (a device; not served): the reader's RSA public key for remote key loading. */
package com.newland.mtype.module.common.pin;

public class PublicKey {

	private final int index;
	private final byte[] exponent, module;

	public PublicKey(int index, byte[] exponent, byte[] module) {
		this.index = index;
		this.exponent = exponent;
		this.module = module;
	}

	public int getPkIndex() {
		return index;
	}

	public byte[] getPkExponent() {
		return exponent;
	}

	public byte[] getPkModule() {
		return module;
	}
}
