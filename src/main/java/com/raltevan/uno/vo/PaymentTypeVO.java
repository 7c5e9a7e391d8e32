/*
 * Holds one payment type's order count and its total, online, wallet and in-store amounts for JSON
 * transfer, with plain accessors and no arithmetic between the fields.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentTypeVO extends BaseVO{
	
	public static final long serialVersionUID = 1L;
	
	/**
	 * Primitive fields default to 0 or 0.0, so a property absent from incoming JSON reads the same
	 * as an explicit zero.
	 */
	public int orderCount;
	public String paymentType;
	/**
	 * totalAmount is never derived here: setting onlineAmount to 100.0 and walletAmount to 50.0
	 * still leaves it at 0.0 until setTotalAmount is called.
	 */
	public double totalAmount;
	public double onlineAmount;
	public double walletAmount;
	public double instoreAmount;
	
	public double getInstoreAmount() {
		return instoreAmount;
	}
	public void setInstoreAmount(double instoreAmount) {
		this.instoreAmount = instoreAmount;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public double getOnlineAmount() {
		return onlineAmount;
	}
	public void setOnlineAmount(double onlineAmount) {
		this.onlineAmount = onlineAmount;
	}
	public double getWalletAmount() {
		return walletAmount;
	}
	public void setWalletAmount(double walletAmount) {
		this.walletAmount = walletAmount;
	}
	
}
