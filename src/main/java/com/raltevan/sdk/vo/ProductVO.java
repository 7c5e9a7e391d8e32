/*
 * Holds one product line of an order as a value object that Jackson can fill from JSON and Java
 * can serialise, ignoring unknown JSON properties so extra server fields do not fail mapping. Each
 * field is public and also has a getter/setter pair, so both paths read and write the same state.
 * Nothing here links the money fields: totalAmount is stored as given, not computed from amount,
 * tax, shipping, handling fee or discount.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * This class is used for creating product object.The
 * fields of this class represents the attributes of
 * the productVO
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductVO extends BaseVO implements Serializable{
	/**
	 * Fixed serial id; changing it makes previously serialised instances unreadable.
	 */
	public static final long serialVersionUID = 1L;
	/**
	 * Starts true, so a new instance is checked until setCheck(false) is called or the JSON sets
	 * the field false.
	 */
	public boolean check=true;
	public int quantity;
	public long orderProductId;
	public long orderId;
	public long productId;
	public String productName;
	/**
	 * All amounts are doubles and no rounding is applied in this class, so any sums built from
	 * them carry binary rounding error.
	 */
	public double amount;
	public double taxAmount;
	public double shippingAmount;
    public double totalAmount;
	public double handlingFee;
	public double discountAmount;
	public String taxDescription;
					
	public double getHandlingFee() {
		return handlingFee;
	}
	public void setHandlingFee(double d) {
		this.handlingFee = d;
	}
	public double getDiscountAmount() {
		return discountAmount;
	}
	public void setDiscountAmount(double d) {
		this.discountAmount = d;
	}
	public String getTaxDescription() {
		return taxDescription;
	}
	public void setTaxDescription(String taxDescription) {
		this.taxDescription = taxDescription;
	}
	public int getQuantity() {
		return quantity;
	}
	public long getOrderProductId() {
		return orderProductId;
	}
	public long getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	public double getAmount() {
		return amount;
	}
	
	public double getTaxAmount() {
		return taxAmount;
	}
	
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	public void setOrderProductId(long orderProductId) {
		this.orderProductId = orderProductId;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	public double getShippingAmount() {
		return shippingAmount;
	}
	public void setShippingAmount(double shippingAmount) {
		this.shippingAmount = shippingAmount;
	}
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	
}
