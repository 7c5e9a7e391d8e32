/*
 * Carries a service name, a circle value, a masked mobile number and four string arrays of payment
 * modes and card transaction types as a JSON-bound value object. Each field is public and is also
 * reached through a getter and setter pair that only stores or returns it, with no checks or logic
 * between them.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped on deserialization, so extra keys in an incoming payload do
 * not make the read fail.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class PaymentModeVO extends BaseVO {
	public static final long serialVersionUID = 9160567358043993453L;
	public String serviceName;
	public String circle;
	public String[] paymentModes;
	public String[] debitCardTransactionTypes;
	public String[] creditCardTransactionTypes;	
	public String maskedMobileNumber;
	public String[] cardTransactionTypes;
	
	/**
	 * Every array accessor here hands out and stores the array by reference, so editing a returned
	 * array also changes this object's contents.
	 */
	public String[] getCardTransactionTypes() {
		return cardTransactionTypes;
	}
	public void setCardTransactionTypes(String[] cardTransactionTypes) {
		this.cardTransactionTypes = cardTransactionTypes;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getCircle() {
		return circle;
	}
	public void setCircle(String circle) {
		this.circle = circle;
	}
	public String[] getPaymentModes() {
		return paymentModes;
	}
	public void setPaymentModes(String[] paymentModes) {
		this.paymentModes = paymentModes;
	}
	public String[] getDebitCardTransactionTypes() {
		return debitCardTransactionTypes;
	}
	public void setDebitCardTransactionTypes(String[] debitCardTransactionTypes) {
		this.debitCardTransactionTypes = debitCardTransactionTypes;
	}
	public String[] getCreditCardTransactionTypes() {
		return creditCardTransactionTypes;
	}
	public void setCreditCardTransactionTypes(String[] creditCardTransactionTypes) {
		this.creditCardTransactionTypes = creditCardTransactionTypes;
	}
	public String getMaskedMobileNumber() {
		return maskedMobileNumber;
	}
	public void setMaskedMobileNumber(String maskedMobileNumber) {
		this.maskedMobileNumber = maskedMobileNumber;
	}
}
