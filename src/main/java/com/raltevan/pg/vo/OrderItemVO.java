/*
 * Holds one order line item (ids, name, description, image, quantity and money amounts) as public
 * fields with getter and setter pairs; nothing here computes one amount from the others.
 */
package com.raltevan.pg.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped, so extra fields in a server payload do not make Jackson
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderItemVO implements Serializable {

    /**
     * A fixed serial id keeps Java-serialized copies readable across builds; changing it makes
     * older serialized instances fail to load.
     */
    public static final long serialVersionUID = -6044306801376144333L;

    public long orderItemId;
    public long orderId;
    public String orderItemName;
    public String orderItemDesc;
    public String taxDesc;
    /**
     * Amounts are doubles, so binary rounding applies: 0.1 plus 0.2 yields 0.30000000000000004
     * rather than 0.3.
     */
    public double taxAmt;
    public double handlingFee;
    public double shippingAmt;
    public double discountAmt;
    public int qty;
    /**
     * finalAmt is stored exactly as set; this class does not derive it from the item amount, tax,
     * fees, shipping or discount.
     */
    public double finalAmt;
    public String orderImage;
    /**
     * orderItemAmt and its accessor pair work like the other fields; no range check is applied to
     * any amount or quantity.
     */
    public double orderItemAmt;

    public double getDiscountAmt() {
        return discountAmt;
    }

    public double getFinalAmt() {
        return finalAmt;
    }

    public double getHandlingFee() {
        return handlingFee;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderImage() {
        return orderImage;
    }

    public double getOrderItemAmt() {
        return orderItemAmt;
    }

    public String getOrderItemDesc() {
        return orderItemDesc;
    }

    public long getOrderItemId() {
        return orderItemId;
    }

    public String getOrderItemName() {
        return orderItemName;
    }

    public int getQty() {
        return qty;
    }

    public double getShippingAmt() {
        return shippingAmt;
    }

    public double getTaxAmt() {
        return taxAmt;
    }

    public String getTaxDesc() {
        return taxDesc;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setFinalAmt(double finalAmt) {
        this.finalAmt = finalAmt;
    }

    public void setHandlingFee(double handlingFee) {
        this.handlingFee = handlingFee;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderImage(String orderImage) {
        this.orderImage = orderImage;
    }

    public void setOrderItemAmt(double orderItemAmt) {
        this.orderItemAmt = orderItemAmt;
    }

    public void setOrderItemDesc(String orderItemDesc) {
        this.orderItemDesc = orderItemDesc;
    }

    public void setOrderItemId(long orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setOrderItemName(String orderItemName) {
        this.orderItemName = orderItemName;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setShippingAmt(double shippingAmt) {
        this.shippingAmt = shippingAmt;
    }

    public void setTaxAmt(double taxAmt) {
        this.taxAmt = taxAmt;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

}
