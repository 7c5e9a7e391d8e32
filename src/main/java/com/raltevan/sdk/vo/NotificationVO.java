/*
 * Carries the details of one payment notification, such as merchant, amount, status, payer contact
 * data and receipt fields, as a serializable, Jackson-mapped value object whose public fields also
 * have plain getters and setters with no checks.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Extra JSON keys are ignored, so a notification carrying more fields than this class still
 * deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class NotificationVO extends BaseVO implements Serializable {

	/**
	 * Java serialization matches streams against this value; changing it makes instances written
	 * under the old value unreadable.
	 */
	public static final long serialVersionUID = 1L;

	public String merchantName;
	/**
	 * A primitive long, so a missing transactionId reads as 0 rather than null.
	 */
	public long transactionId;
	public String paymentMode;
	/**
	 * Held as a double, so an amount such as 0.1 is stored only approximately; it defaults to 0.0
	 * when absent.
	 */
	public double amount;
	public String status;
	public String cardHolderName;
	public String mobileNumber;
	public String emailId;
	/**
	 * Date and time are kept as two separate raw strings; no parsing or format check happens here.
	 */
	public String date;
	public String time;
	public String chargeSlipLink;
	/**
	 * Three free-form extra values that are stored and returned unchanged.
	 */
	public String additionalParam1;
	public String additionalParam2;
	public String additionalParam3;
	public String rrn;
	public String cardLast4Digits;

	public String getAdditionalParam1() {
		return additionalParam1;
	}

	public String getAdditionalParam2() {
		return additionalParam2;
	}

	public String getAdditionalParam3() {
		return additionalParam3;
	}

	public double getAmount() {
		return amount;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getCardLast4Digits() {
		return cardLast4Digits;
	}

	public String getChargeSlipLink() {
		return chargeSlipLink;
	}

	public String getDate() {
		return date;
	}

	public String getEmailId() {
		return emailId;
	}

	/**
	 * @return the merchantName
	 */
	public String getMerchantName() {
		return merchantName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public String getRrn() {
		return rrn;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public void setAdditionalParam1(String additionalParam1) {
		this.additionalParam1 = additionalParam1;
	}

	public void setAdditionalParam2(String additionalParam2) {
		this.additionalParam2 = additionalParam2;
	}

	public void setAdditionalParam3(String additionalParam3) {
		this.additionalParam3 = additionalParam3;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setCardLast4Digits(String cardLast4Digits) {
		this.cardLast4Digits = cardLast4Digits;
	}

	public void setChargeSlipLink(String chargeSlipLink) {
		this.chargeSlipLink = chargeSlipLink;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	/**
	 * @param merchantName
	 *            the merchantName to set
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

}
