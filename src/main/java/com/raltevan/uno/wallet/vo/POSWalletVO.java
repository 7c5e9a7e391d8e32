/*
 * Extends TransactionVO with wallet data carried alongside a transaction: a user-exists flag, an
 * MPIN hash, a wallet gateway id, an OTP with its reference number and the wallet name. Each is
 * reachable as a public field or through a plain accessor pair, and unknown JSON keys are ignored.
 */
package com.raltevan.uno.wallet.vo;

import com.raltevan.sdk.vo.TransactionVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class POSWalletVO extends TransactionVO {

	public static final long serialVersionUID = 8912579079871492941L;
	
	public boolean isUserExist;
	
	public String mpinHash;

	public long walletGatewayId;
	
	public String otpRefNumber;
	
	public String otp;
	
	public String walletName;
	
	public String getMpinHash() {
		return mpinHash;
	}

	public String getOtp() {
		return otp;
	}

	public String getOtpRefNumber() {
		return otpRefNumber;
	}

	public long getWalletGatewayId() {
		return walletGatewayId;
	}

	public String getWalletName() {
		return walletName;
	}

	/**
	 * The accessors isUserExist and setUserExist name the bean property userExist, while the
	 * public field itself is called isUserExist.
	 */
	public boolean isUserExist() {
		return isUserExist;
	}

	public void setMpinHash(String mpinHash) {
		this.mpinHash = mpinHash;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public void setOtpRefNumber(String otpRefNumber) {
		this.otpRefNumber = otpRefNumber;
	}

	public void setUserExist(boolean isUserExist) {
		this.isUserExist = isUserExist;
	}

	public void setWalletGatewayId(long walletGatewayId) {
		this.walletGatewayId = walletGatewayId;
	}

	public void setWalletName(String walletName) {
		this.walletName = walletName;
	}

}
