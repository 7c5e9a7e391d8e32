/*
 * Extends ServicesTransactionVO with the fields a DMT transfer adds: the target beneficiaryId, an
 * otp, a numeric paymentStatus, a postStatus flag and free-text remarks. Unknown JSON keys are
 * ignored.
 */
package com.raltevan.uno.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantDMTTransactionVO extends ServicesTransactionVO {

	public static final long serialVersionUID = -9117762231521026962L;

	public long beneficiaryId;

	/**
	 * A long here but an int in MerchantDMTCustomerVO, so a value copied between the two needs a
	 * conversion.
	 */
	public long otp;

	/**
	 * A numeric status code kept apart from the postStatus boolean; the two are set independently
	 * and neither updates the other.
	 */
	public long paymentStatus;

	public boolean postStatus;

	public String transactionRemarks;

	public MerchantDMTTransactionVO() {

	}

	public long getBeneficiaryId() {
		return beneficiaryId;
	}

	public long getOtp() {
		return otp;
	}

	public long getPaymentStatus() {
		return paymentStatus;
	}

	public String getTransactionRemarks() {
		return transactionRemarks;
	}

	public boolean isPostStatus() {
		return postStatus;
	}

	public void setBeneficiaryId(long beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	public void setOtp(long otp) {
		this.otp = otp;
	}

	public void setPaymentStatus(long paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public void setPostStatus(boolean postStatus) {
		this.postStatus = postStatus;
	}

	public void setTransactionRemarks(String transactionRemarks) {
		this.transactionRemarks = transactionRemarks;
	}

}
