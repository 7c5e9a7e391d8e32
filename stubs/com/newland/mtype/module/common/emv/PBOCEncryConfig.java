/* Stand-in for the Newland ME3x reader SDK (a device; not served): which card data the kernel returns in its protected field 55 block. */
package com.newland.mtype.module.common.emv;

public class PBOCEncryConfig {

	public String cipherTag, plainTag, encryptAlgorithm;
	public int keyIndex;

	public void setCipherTag(String v) { cipherTag = v; }
	public void setPlainTag(String v) { plainTag = v; }
	public void setEncryptAlgorithm(String v) { encryptAlgorithm = v; }
	public void setKeyIndex(int v) { keyIndex = v; }
}
