/*
 * Describes an order with its amounts, dates, status, product list and shipping and billing
 * details as a serializable, Jackson-mapped value object. Most members are plain accessors over
 * public fields, but getFormatedDate builds its text from orderDate on each call instead of
 * reading the formatedDate field, and toString prints only part of the state. No method derives
 * one amount from another, so subTotal, taxes, fees, discounts and finalAmount hold only what
 * callers set.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped rather than causing a failure.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = -7311750206238774142L;

	public long orderId;
	public long paymentId;
	public long merchantId;
	public double shippingAmount;
	public double discountAmount;
	public double handlingFee;
	public String taxDescription;
	public double taxAmount;
	public double finalAmount;
	public double subTotal;
	public double discount;
	public Date orderDate;
	public String orderDateString;
	public String orderStatus;
	public String formatedDate;
	public String orderToken;
	public String orderRefNo;
	public String description;

	/**
	 * The list is stored and returned by reference and stays null until set; ProductVO items are
	 * not copied.
	 */
	public List<ProductVO> orderProducts;

	/**
	 * vatAmount is a double and vatPercentage a float; neither is computed from the other.
	 */
	public double vatAmount;
	public float vatPercentage;
	public String deliveryMode;

	/**
	 * Shipping and billing details are separate references that may be null; setting one leaves
	 * the other untouched.
	 */
	public CustomerDetailsVO shippingDetailVO;
	public CustomerDetailsVO billingDetailVO;
	/**
	 * Date is mutable and kept by reference, like orderDate, so changing the passed Date object
	 * later changes this order's value.
	 */
	public Date invoiceExpiryDate;

	public CustomerDetailsVO getBillingDetailVO() {
		return billingDetailVO;
	}

	public String getDeliveryMode() {
		return deliveryMode;
	}

	public String getDescription() {
		return description;
	}

	public double getDiscount() {
		return discount;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public double getFinalAmount() {
		return finalAmount;
	}

	public String getFormatedDate() {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe; it
		// uses the default locale and time zone. The pattern pairs 24-hour HH with the a marker,
		// so 14:05:09 prints as 14:05:09 PM.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"E, dd MMM, yyyy HH:mm:ss a");
		// With no orderDate the result is null; the formatedDate field is not read here, even if
		// setFormatedDate filled it.
		if (orderDate != null) {
			return formatter.format(orderDate);

		} else {
			return null;
		}

	}

	public double getHandlingFee() {
		return handlingFee;
	}

	public Date getInvoiceExpiryDate() {
		return invoiceExpiryDate;
	}

	/**
	 * @return the merchantId
	 */
	public long getMerchantId() {
		return merchantId;
	}

	public Date getOrderDate() {
		return orderDate;
	}

	public String getOrderDateString() {
		return orderDateString;
	}

	public long getOrderId() {
		return orderId;
	}

	public List<ProductVO> getOrderProducts() {
		return orderProducts;
	}

	public String getOrderRefNo() {
		return orderRefNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderToken() {
		return orderToken;
	}

	public long getPaymentId() {
		return paymentId;
	}

	public double getShippingAmount() {
		return shippingAmount;
	}

	public CustomerDetailsVO getShippingDetailVO() {
		return shippingDetailVO;
	}

	public double getSubTotal() {
		return subTotal;
	}

	/**
	 * @return the taxAmount
	 */
	public double getTaxAmount() {
		return taxAmount;
	}

	public String getTaxDescription() {
		return taxDescription;
	}

	public double getVatAmount() {
		return vatAmount;
	}

	public float getVatPercentage() {
		return vatPercentage;
	}

	public void setBillingDetailVO(CustomerDetailsVO billingDetailVO) {
		this.billingDetailVO = billingDetailVO;
	}

	public void setDeliveryMode(String deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setFinalAmount(double finalAmount) {
		this.finalAmount = finalAmount;
	}

	/**
	 * Only toString reads the value stored here; getFormatedDate does not use it.
	 */
	public void setFormatedDate(String formatedDate) {
		this.formatedDate = formatedDate;
	}

	public void setHandlingFee(double handlingFee) {
		this.handlingFee = handlingFee;
	}

	public void setInvoiceExpiryDate(Date invoiceExpiryDate) {
		this.invoiceExpiryDate = invoiceExpiryDate;
	}

	/**
	 * @param merchantId
	 *            the merchantId to set
	 */
	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public void setOrderDateString(String orderDateString) {
		this.orderDateString = orderDateString;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public void setOrderProducts(List<ProductVO> orderProducts) {
		this.orderProducts = orderProducts;
	}

	public void setOrderRefNo(String orderRefNo) {
		this.orderRefNo = orderRefNo;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderToken(String orderToken) {
		this.orderToken = orderToken;
	}

	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}

	public void setShippingAmount(double shippingAmount) {
		this.shippingAmount = shippingAmount;
	}

	/**
	 * Writes the same field as setShippingDetailVO, so a property named either shippingDetailDTO
	 * or shippingDetailVO ends up in shippingDetailVO.
	 */
	public void setShippingDetailDTO(CustomerDetailsVO shippingDetailVO) {
		this.shippingDetailVO = shippingDetailVO;
	}

	public void setShippingDetailVO(CustomerDetailsVO shippingDetailVO) {
		this.shippingDetailVO = shippingDetailVO;
	}

	public void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}

	/**
	 * @param taxAmount
	 *            the taxAmount to set
	 */
	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setTaxDescription(String taxDescription) {
		this.taxDescription = taxDescription;
	}

	public void setVatAmount(double vatAmount) {
		this.vatAmount = vatAmount;
	}

	public void setVatPercentage(float vatPercentage) {
		this.vatPercentage = vatPercentage;
	}

	@Override
	public String toString() {
		// Prints the ids, shipping, discount, fee, tax and final amounts, orderDate via
		// Date.toString, orderDateString, orderStatus and the stored formatedDate. Products,
		// customer details, VAT, subTotal, discount, token, reference number, description,
		// delivery mode and invoice expiry are left out.
		return "CatalogOrderVO [orderId=" + orderId + ", paymentId="
				+ paymentId + ", merchantId=" + merchantId
				+ ", shippingAmount=" + shippingAmount + ", discountAmount="
				+ discountAmount + ", handlingFee=" + handlingFee
				+ ", taxDescription=" + taxDescription + ", taxAmount="
				+ taxAmount + ", finalAmount=" + finalAmount + ", orderDate="
				+ orderDate + ", orderDateString=" + orderDateString
				+ ", orderStatus=" + orderStatus + ", formatedDate="
				+ formatedDate + "]";
	}
}
