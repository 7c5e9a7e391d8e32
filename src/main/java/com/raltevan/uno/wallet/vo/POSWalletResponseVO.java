/*
 * Carries a wallet reply on top of HostResponse: a checksum, balance and debited amounts, status
 * text and description, an OTP reference, a message code, an order id, an email and two string
 * flags. It has only plain accessors. getStatus and setStatus override the parent's versions, so
 * status reads and writes use this class's own field, including calls made through a HostResponse
 * reference. Unknown JSON keys are ignored during mapping.
 */
package com.raltevan.uno.wallet.vo;

import com.raltevan.sdk.vo.HostResponse;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class POSWalletResponseVO extends HostResponse {

	public static final long serialVersionUID = -520188377993153546L;
	public String checksum;
	/**
	 * Both amounts are doubles and default to 0.0 when the reply leaves them out.
	 */
	public double balanceAmount;
	public double debitedAmount;
	public String status;
	public String statusDesc;
	public String otpRefNumber;
	public String msgCode;
	/**
	 * This is a primitive, so a reply without an order id leaves it at 0 rather than null.
	 */
	public long orderId;
	public String email;
	/**
	 * This flag is kept as text rather than boolean, so callers must compare string values.
	 */
	public String nonzeroflag;
	public String range;

	public double getBalanceAmount() {
		return balanceAmount;
	}

	public String getChecksum() {
		return checksum;
	}

	public double getDebitedAmount() {
		return debitedAmount;
	}
    
	public String getEmail() {
		return email;
	}

	public String getMsgCode() {
		return msgCode;
	}

	/**
	 * @return the nonzeroflag
	 */
	public String getNonzeroflag() {
		return nonzeroflag;
	}

	/**
	 * @return the orderId
	 */
	public long getOrderId() {
		return orderId;
	}

	public String getRange() {
		return range;
	}

	@Override
	public String getStatus() {
		return status;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public String getOtpRefNumber() {
		return otpRefNumber;
	}

	public void setBalanceAmount(double balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setDebitedAmount(double debitedAmount) {
		this.debitedAmount = debitedAmount;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param msgCode
	 *            the msgCode to set
	 */
	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	/**
	 * @param nonzeroflag
	 *            the nonzeroflag to set
	 */
	public void setNonzeroflag(String nonzeroflag) {
		this.nonzeroflag = nonzeroflag;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public void setRange(String range) {
		this.range = range;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public void setOtpRefNumber(String otpRefNumber) {
		this.otpRefNumber = otpRefNumber;
	}

}
