/* Stand-in for the Newland ME3x reader SDK (a device; not served): what the EMV kernel read and decided for one card. */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;

public class EmvTransInfo {

	String cardNo;
	byte[] errorcode = new byte[4], ksn, onLinePin, pboc55, scriptExecuteRslt, track2;
	Integer executeRslt;
	TLVPackage externalPackage;

	public String getCardNo() {
		return cardNo;
	}

	public byte[] getErrorcode() {
		return errorcode;
	}

	public Integer getExecuteRslt() {
		return executeRslt;
	}

	public TLVPackage getExternalPackage() {
		return externalPackage;
	}

	public byte[] getKsn() {
		return ksn;
	}

	public byte[] getOnLinePin() {
		return onLinePin;
	}

	public byte[] getPboc_55_DATA() {
		return pboc55;
	}

	public byte[] getScriptExecuteRslt() {
		return scriptExecuteRslt;
	}

	public byte[] getTrack_2_eqv_data() {
		return track2;
	}
}
