/*
 * Holds the payment options reported for a payment setup: arrays of credit-card transaction types,
 * debit-card transaction types and payment modes, plus flags for cash at point of sale and for
 * UPI.
 */
package com.raltevan.uno.mpay.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson skips JSON keys that match no property here instead of failing, so new server fields do
 * not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentModeVO extends BaseVO {

	public static final long serialVersionUID = 9160567358043993453L;
	/**
	 * Setters store and getters return the same array references, so a caller that changes an
	 * array it passed in or got back also changes this object.
	 */
	public String[] creditCardTransactionTypes;
	public String[] debitCardTransactionTypes;
	public String[] paymentModes;
	public boolean cashAtPOSEnabled;
	public boolean isUPIEnabled;


	public String[] getCreditCardTransactionTypes() {
		return creditCardTransactionTypes;
	}

	public String[] getDebitCardTransactionTypes() {
		return debitCardTransactionTypes;
	}

	public String[] getPaymentModes() {
		return paymentModes;
	}

	public boolean isCashAtPOSEnabled() {
		return cashAtPOSEnabled;
	}
	public boolean isUPIEnabled() {
		return isUPIEnabled;
	}

	public void setCashAtPOSEnabled(boolean cashAtPOSEnabled) {
		this.cashAtPOSEnabled = cashAtPOSEnabled;
	}
	public void setCreditCardTransactionTypes(String[] creditCardTransactionTypes) {
		this.creditCardTransactionTypes = creditCardTransactionTypes;
	}
	public void setDebitCardTransactionTypes(String[] debitCardTransactionTypes) {
		this.debitCardTransactionTypes = debitCardTransactionTypes;
	}
	public void setPaymentModes(String[] paymentModes) {
		this.paymentModes = paymentModes;
	}
	public void setUPIEnabled(boolean isUPIEnabled) {
		this.isUPIEnabled = isUPIEnabled;
	}
}
