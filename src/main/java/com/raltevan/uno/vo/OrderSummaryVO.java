/*
 * Holds totals for orders in the date range from fromDate to toDate: a transaction count, gross,
 * discount, tax, refund, void, net, tip and grand total amounts, plus a breakdown by payment mode
 * as OrderDetailsVO entries. The caller supplies every value, and the class computes none of the
 * totals from the others or from the breakdown.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * This OrderSummaryVO class used in transferring order summary details. This
 * is acts as a bean between the application layers.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderSummaryVO extends BaseVO {

	public static final long serialVersionUID = 4751249314477857799L;
	/**
	 * Jackson writes these dates as epoch milliseconds by default, and the accessors pass the same
	 * mutable Date objects in and out.
	 */
	public Date fromDate;
	public Date toDate;
	/**
	 * This is an int, so counts above Integer.MAX_VALUE cannot be held, and a missing value reads
	 * as 0.
	 */
	public int noOfTransactions;
	public double grossAmount;
	public double discount;
	public double tax;
	public double refund;
	public double voidAmount;
	public double netAmount;
	public double tip;
	public double grandTotal;
	
	public ArrayList<OrderDetailsVO> orderDetailsVOs;
	
	
	

	/**
	 * Returns the list itself, so a caller that adds entries changes this summary. It is null
	 * until it is set.
	 */
	public ArrayList<OrderDetailsVO> getOrderDetailsVOs() {
		
		return orderDetailsVOs;
	}

	public void setOrderDetailsVOs(ArrayList<OrderDetailsVO> orderDetailsVOs) {
		this.orderDetailsVOs = orderDetailsVOs;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public int getNoOfTransactions() {
		return noOfTransactions;
	}

	public double getGrossAmount() {
		return grossAmount;
	}

	public double getDiscount() {
		return discount;
	}

	public double getTax() {
		return tax;
	}

	public double getRefund() {
		return refund;
	}

	public double getVoidAmount() {
		return voidAmount;
	}

	public double getNetAmount() {
		return netAmount;
	}

	public double getTip() {
		return tip;
	}

	public double getGrandTotal() {
		return grandTotal;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public void setNoOfTransactions(int noOfTransactions) {
		this.noOfTransactions = noOfTransactions;
	}

	public void setGrossAmount(double grossAmount) {
		this.grossAmount = grossAmount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public void setRefund(double refund) {
		this.refund = refund;
	}

	public void setVoidAmount(double voidAmount) {
		this.voidAmount = voidAmount;
	}

	public void setNetAmount(double netAmount) {
		this.netAmount = netAmount;
	}

	public void setTip(double tip) {
		this.tip = tip;
	}

	public void setGrandTotal(double grandTotal) {
		this.grandTotal = grandTotal;
	}

}
