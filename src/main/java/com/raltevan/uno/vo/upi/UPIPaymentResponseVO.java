/*
 * Holds the outcome of a UPI payment as a plain bean. It extends TransactionVO with customer
 * details, gateway and merchant identifiers, UPI reference data and error fields. Jackson can fill
 * it from JSON through its public fields or setters. Each getter returns one field and each setter
 * overwrites one field, with no checks or conversion.
 */
package com.raltevan.uno.vo.upi;

import com.raltevan.sdk.vo.TransactionVO;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped during mapping, so a payload with extra keys still maps onto
 * this class without an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UPIPaymentResponseVO extends TransactionVO {

    public String mccCode;
    public double amount;
    public String txnDesc;
    public String custVPA;
    public String custEmail;
    public String custMobile;
    public String custName;

    /**
     * These accessors sit above the upiAuthResCode field they use. Java resolves field names
     * across the whole class body, so this order compiles and behaves the same as any other.
     */
    public String getUpiAuthResCode() {
        return upiAuthResCode;
    }

    public void setUpiAuthResCode(String upiAuthResCode) {
        this.upiAuthResCode = upiAuthResCode;
    }

    public String upiTxnId;
    public String upiAuthResCode;
    public String upiMerchId;

    /**
     * upiAmount is stored apart from amount, and nothing in this class copies one into the other
     * or compares them.
     */
    public String upiRRN;
    public double upiAmount;
    public Date upiTxnDate;
    public String status;

    public String upiErrorCode;
    public String upiErrorMessage;

    /**
     * upiMerchId and upiMerchantId are two independent fields, each with its own getter and
     * setter.
     */
    public String authToken;
    public long upiGatewayId;
    public String upiMerchantId;

    /**
     * The no-argument constructor lets Jackson create an instance before it sets the properties.
     */
    public UPIPaymentResponseVO() {
        super();
    }

    public double getAmount() {
        return amount;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCustEmail() {
        return custEmail;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustVPA() {
        return custVPA;
    }

    public String getMccCode() {
        return mccCode;
    }

    /**
     * Overrides the TransactionVO getter, so any caller, even one holding a TransactionVO
     * reference, reads the status field declared in this class.
     */
    @Override
    public String getStatus() {
        return status;
    }

    public String getTxnDesc() {
        return txnDesc;
    }

    public double getUpiAmount() {
        return upiAmount;
    }

    public String getUpiErrorCode() {
        return upiErrorCode;
    }

    public String getUpiErrorMessage() {
        return upiErrorMessage;
    }

    public long getUpiGatewayId() {
        return upiGatewayId;
    }

    public String getUpiMerchId() {
        return upiMerchId;
    }

    public String getUpiMerchantId() {
        return upiMerchantId;
    }

    public String getUpiRRN() {
        return upiRRN;
    }

    public Date getUpiTxnDate() {
        return upiTxnDate;
    }

    public String getUpiTxnId() {
        return upiTxnId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCustEmail(String custEmail) {
        this.custEmail = custEmail;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustVPA(String custVPA) {
        this.custVPA = custVPA;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    /**
     * Pairs with getStatus. It writes the status field declared here, so a value set through
     * either type is the value read back through either type.
     */
    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTxnDesc(String txnDesc) {
        this.txnDesc = txnDesc;
    }

    public void setUpiAmount(double upiAmount) {
        this.upiAmount = upiAmount;
    }

    public void setUpiErrorCode(String upiErrorCode) {
        this.upiErrorCode = upiErrorCode;
    }

    public void setUpiErrorMessage(String upiErrorMessage) {
        this.upiErrorMessage = upiErrorMessage;
    }

    public void setUpiGatewayId(long upiGatewayId) {
        this.upiGatewayId = upiGatewayId;
    }

    public void setUpiMerchId(String upiMerchId) {
        this.upiMerchId = upiMerchId;
    }

    public void setUpiMerchantId(String upiMerchantId) {
        this.upiMerchantId = upiMerchantId;
    }

    public void setUpiRRN(String upiRRN) {
        this.upiRRN = upiRRN;
    }

    public void setUpiTxnDate(Date upiTxnDate) {
        this.upiTxnDate = upiTxnDate;
    }

    public void setUpiTxnId(String upiTxnId) {
        this.upiTxnId = upiTxnId;
    }

}
