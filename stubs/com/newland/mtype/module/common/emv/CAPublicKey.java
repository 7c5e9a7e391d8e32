/* Stand-in for the Newland ME3x reader SDK (a device; not served): a certification authority public key of the EMV kernel. */
package com.newland.mtype.module.common.emv;

public class CAPublicKey {

	public final int index, hashAlgorithm, pkAlgorithm;
	public final byte[] module, exponent, checkSum;
	public final String expiry;

	public CAPublicKey(int index, int hashAlgorithm, int pkAlgorithm, byte[] module, byte[] exponent, byte[] checkSum, String expiry) {
		this.index = index;
		this.hashAlgorithm = hashAlgorithm;
		this.pkAlgorithm = pkAlgorithm;
		this.module = module;
		this.exponent = exponent;
		this.checkSum = checkSum;
		this.expiry = expiry;
	}
}
