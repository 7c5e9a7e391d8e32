/*
 * Holds the figures for one settled payment: amounts, TDR, tax and an incentive, plus payment,
 * transaction and order ids, as public fields with pass-through accessors. Jackson 1.x ignores
 * unknown JSON properties on it. SettlementSummaryVO holds instances of it in a list and as its
 * last-settlement entry.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Class SettlementVO.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SettlementVO extends BaseVO {

	public static final long serialVersionUID = -8624947612273090430L;
	public double amount;
	/**
	 * A mutable Date stored by reference through setSettlementDate.
	 */
	public Date settlementDate;
	public long paymentId;
	/**
	 * A long here but a String in ServicesTransactionVO, so the two transaction ids cannot be
	 * copied between those classes without conversion.
	 */
	public long transactionId;
	public long orderId;
	public String gateRecieptNo;
	public double tdrAmount;
    public String paymentMode;
	public String paymentType;
	/**
	 * The sale amount, amount, TDR amount and tax amount are stored independently; no method here
	 * computes one from the others.
	 */
	public double saleAmount;
	public String phone;
	public double taxAmount;
	/**
	 * Defaults to 0.0 when never set, like the other double fields.
	 */
	public double cashAtPosIncentive;

	
	public double getTaxAmount() {
		return taxAmount;
	}
	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public Date getSettlementDate() {
		return settlementDate;
	}
	public void setSettlementDate(Date settlementDate) {
		this.settlementDate = settlementDate;
	}
	public long getTransactionId() {
		return transactionId;
	}

	public long getPaymentId() {
		return paymentId;
	}
	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}
	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}
	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public String getGateRecieptNo() {
		return gateRecieptNo;
	}
	public void setGateRecieptNo(String gateRecieptNo) {
		this.gateRecieptNo = gateRecieptNo;
	}
	public double getTdrAmount() {
		return tdrAmount;
	}
	public void setTdrAmount(double tdrAmount) {
		this.tdrAmount = tdrAmount;
	}

	public String getPaymentMode() {
		return paymentMode;
	}
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public double getSaleAmount() {
		return saleAmount;
	}
	public void setSaleAmount(double saleAmount) {
		this.saleAmount = saleAmount;
	}
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public double getCashAtPosIncentive() {
		return cashAtPosIncentive;
	}
	public void setCashAtPosIncentive(double cashAtPosIncentive) {
		this.cashAtPosIncentive = cashAtPosIncentive;
	}
	
	
}
