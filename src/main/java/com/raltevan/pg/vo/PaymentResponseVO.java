/*
 * Holds a payment response as received in capitalized public fields with getter and setter pairs.
 * It covers merchant and transaction ids, order reference, time, amount, response code, checksum,
 * currency, and payment brand, method and id.
 */
package com.raltevan.pg.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown JSON properties are ignored, so a response with extra fields still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentResponseVO implements Serializable {

    /**
     * A fixed serial id; changing it breaks reading instances serialized by earlier builds.
     */
    public static final long serialVersionUID = -6338831256159698724L;

    public long MerchantId;
    public long TransactionId;
    public String OrderRefNo;
    /**
     * TxnDateNTime is kept as raw text; no parsing or format check happens here.
     */
    public String TxnDateNTime;
    public double Amount;
    public String ResponseCode;
    /**
     * Checksum is only stored; nothing in this class verifies it against the other fields.
     */
    public String Checksum;
    public String CurrencyCode;

    /**
     * PaymentId is the only field with an explicit JSON name, which pins it to the capitalized key
     * PaymentId.
     */
    @JsonProperty("PaymentId")
    public long PaymentId;
    public String PaymentBrand;
    public String PaymentMethod;

    public double getAmount() {
        return Amount;
    }

    public String getChecksum() {
        return Checksum;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public long getMerchantId() {
        return MerchantId;
    }

    public String getOrderRefNo() {
        return OrderRefNo;
    }

    public String getPaymentBrand() {
        return PaymentBrand;
    }

    public long getPaymentId() {
        return PaymentId;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public String getResponseCode() {
        return ResponseCode;
    }

    public long getTransactionId() {
        return TransactionId;
    }

    public String getTxnDateNTime() {
        return TxnDateNTime;
    }

    /**
     * Setters assign the capitalized fields directly; because the parameter names are lowercase,
     * no this prefix is needed.
     */
    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setChecksum(String checksum) {
        Checksum = checksum;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public void setMerchantId(long merchantId) {
        MerchantId = merchantId;
    }

    public void setOrderRefNo(String orderRefNo) {
        OrderRefNo = orderRefNo;
    }

    public void setPaymentBrand(String paymentBrand) {
        PaymentBrand = paymentBrand;
    }

    public void setPaymentId(long paymentId) {
        PaymentId = paymentId;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

    public void setTransactionId(long transactionId) {
        TransactionId = transactionId;
    }

    public void setTxnDateNTime(String txnDateNTime) {
        TxnDateNTime = txnDateNTime;
    }

}
