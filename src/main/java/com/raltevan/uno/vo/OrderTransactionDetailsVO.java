/*
 * Records one payment transaction: payment id, transaction id, amount, status text and the
 * transaction date. The date is kept as a String, so its format is whatever the sender wrote, and
 * nothing here parses or checks it.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 
 * This is the orderTransactionDetailsVO value object class
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTransactionDetailsVO extends BaseVO implements Serializable {

	/**
	 * A fixed value of 1. Keep it unchanged so that stored serialized instances still load.
	 */
	public static final long serialVersionUID = 1L;

	public long paymentId;
	/**
	 * Defaults to 0.0 when it is absent from the JSON.
	 */
	public double txnAmount;
	public long transactionId;
	public String status;
	public String transactionDate;

	public long getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}

	public double getTxnAmount() {
		return txnAmount;
	}

	public void setTxnAmount(double txnAmount) {
		this.txnAmount = txnAmount;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

}
