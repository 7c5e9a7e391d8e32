/*
 * Gathers the figures and references of one subscription payment: transaction amount, type, mode,
 * description and reference numbers, invoice and subscription ids, cheque image bytes, fee, tax,
 * top-up and balance amounts, and a transaction date. It is a serializable, JSON-bound value
 * object whose accessors only store and return fields, so the caller must fill in every amount.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored when reading, so a payload with extra keys still maps onto
 * this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProposalResponceVO extends BaseVO implements Serializable{
	/**
	 * Changing this value stops earlier Java-serialized copies of this class from deserializing.
	 */
	public static final long serialVersionUID = 9104056893489968711L;
	/**
	 * Several fields share one declaration here, but each still has its own getter and setter
	 * further down.
	 */
	public String businessName,transactionRemarks,orderRefNo;
	/**
	 * None of the double amounts is computed from another here: with transactionAmount at 500.0
	 * and taxAmount at 90.0, totalAmount stays 0.0 until setTotalAmount is called.
	 */
	public double transactionAmount;
	public long subscriptionId,subQuoteId;
	public String transactionType,transactionMode,transactionDesc,transactionRefNo;
	/**
	 * invoiceId is an int while the other ids are longs, so it holds at most 2147483647.
	 */
	public int invoiceId;
	/**
	 * The byte array is kept and returned by reference, and Jackson writes byte[] values as base64
	 * text in JSON.
	 */
	public byte[] chequeBytes;
	/**
	 * Both flags default to false, so a payload that omits them leaves both false.
	 */
	public boolean signUpRequest;
	public boolean planUpgrade;
	public String custVPA;
	public double topupAmount;
	public double balance;
	public double convenienceFee;
	public double convenienceFeeAmount;
	public double subscriptionAmount;
	public double totalAmount;
	public double taxAmount;
	public double taxValue;
	/**
	 * The Date is stored and returned by reference, so a caller who mutates it also changes this
	 * object's transaction date.
	 */
	public Date transactionDt;
	
	public double getTransactionAmount() {
		return transactionAmount;
	}
	public void setTransactionAmount(double transactionAmount) {
		this.transactionAmount = transactionAmount;
	}
	public long getSubscriptionId() {
		return subscriptionId;
	}
	public void setSubscriptionId(long subscriptionId) {
		this.subscriptionId = subscriptionId;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	public String getTransactionMode() {
		return transactionMode;
	}
	public void setTransactionMode(String transactionMode) {
		this.transactionMode = transactionMode;
	}
	public String getTransactionDesc() {
		return transactionDesc;
	}
	public void setTransactionDesc(String transactionDesc) {
		this.transactionDesc = transactionDesc;
	}
	public int getInvoiceId() {
		return invoiceId;
	}
	public void setInvoiceId(int invoiceId) {
		this.invoiceId = invoiceId;
	}
	public byte[] getChequeBytes() {
		return chequeBytes;
	}
	public void setChequeBytes(byte[] chequeBytes) {
		this.chequeBytes = chequeBytes;
	}
	public boolean isSignUpRequest() {
		return signUpRequest;
	}
	public void setSignUpRequest(boolean signUpRequest) {
		this.signUpRequest = signUpRequest;
	}
	public String getCustVPA() {
		return custVPA;
	}
	public void setCustVPA(String custVPA) {
		this.custVPA = custVPA;
	}
	public double getTopupAmount() {
		return topupAmount;
	}
	public void setTopupAmount(double topupAmount) {
		this.topupAmount = topupAmount;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public double getConvenienceFee() {
		return convenienceFee;
	}
	public void setConvenienceFee(double convenienceFee) {
		this.convenienceFee = convenienceFee;
	}
	public double getConvenienceFeeAmount() {
		return convenienceFeeAmount;
	}
	public void setConvenienceFeeAmount(double convenienceFeeAmount) {
		this.convenienceFeeAmount = convenienceFeeAmount;
	}
	public double getSubscriptionAmount() {
		return subscriptionAmount;
	}
	public void setSubscriptionAmount(double subscriptionAmount) {
		this.subscriptionAmount = subscriptionAmount;
	}
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public double getTaxAmount() {
		return taxAmount;
	}
	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}
	public double getTaxValue() {
		return taxValue;
	}
	public void setTaxValue(double taxValue) {
		this.taxValue = taxValue;
	}
	public Date getTransactionDt() {
		return transactionDt;
	}
	public void setTransactionDt(Date transactionDt) {
		this.transactionDt = transactionDt;
	}
	public String getTransactionRefNo() {
		return transactionRefNo;
	}
	public void setTransactionRefNo(String transactionRefNo) {
		this.transactionRefNo = transactionRefNo;
	}
	public boolean isPlanUpgrade() {
		return planUpgrade;
	}
	public void setPlanUpgrade(boolean planUpgrade) {
		this.planUpgrade = planUpgrade;
	}
	public String getTransactionRemarks() {
		return transactionRemarks;
	}
	public void setTransactionRemarks(String transactionRemarks) {
		this.transactionRemarks = transactionRemarks;
	}
	public long getSubQuoteId() {
		return subQuoteId;
	}
	public void setSubQuoteId(long subQuoteId) {
		this.subQuoteId = subQuoteId;
	}
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public String getOrderRefNo() {
		return orderRefNo;
	}
	public void setOrderRefNo(String orderRefNo) {
		this.orderRefNo = orderRefNo;
	}
	
}
