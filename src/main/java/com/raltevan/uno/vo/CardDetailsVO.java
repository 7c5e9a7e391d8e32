/*
 * Holds the details of a card tied to a payment id: holder name, expiry, type, brand and, of the
 * card number, only its last four characters and its length. Every accessor reads or writes one
 * field directly, with no checks on format or range.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDetailsVO extends BaseVO{

	public static final long serialVersionUID = -576958071608117749L;
	public long paymentId;
	public String cardHolderName;
	/**
	 * Kept as a String so leading zeros survive; nothing here enforces exactly four characters.
	 */
	public String cardNumberLastFour;
	/**
	 * Zero when never set, since int fields default to 0.
	 */
	public int cardNumberLength;
	public String cardExpiry;
	public String cardType;
	public String cardBrand;
	
	public String getCardBrand() {
		return cardBrand;
	}
	public String getCardExpiry() {
		return cardExpiry;
	}
	public String getCardHolderName() {
		return cardHolderName;
	}
	public String getCardNumberLastFour() {
		return cardNumberLastFour;
	}
	public int getCardNumberLength() {
		return cardNumberLength;
	}
	public String getCardType() {
		return cardType;
	}
	public long getPaymentId() {
		return paymentId;
	}
	public void setCardBrand(String cardBrand) {
		this.cardBrand = cardBrand;
	}
	public void setCardExpiry(String cardExpiry) {
		this.cardExpiry = cardExpiry;
	}
	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}
	public void setCardNumberLastFour(String cardNumberLastFour) {
		this.cardNumberLastFour = cardNumberLastFour;
	}
	public void setCardNumberLength(int cardNumberLength) {
		this.cardNumberLength = cardNumberLength;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}
	
}
