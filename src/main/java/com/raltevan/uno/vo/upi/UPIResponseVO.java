/*
 * Carries UPI transaction data on top of TransactionVO: customer and merchant VPAs, the amount,
 * gateway and merchant identifiers, a timer value and error fields. Each accessor reads or
 * overwrites one public field. toString gives a one-line text form of most of these fields.
 */
package com.raltevan.uno.vo.upi;

import com.raltevan.sdk.vo.TransactionVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored, so a payload with extra keys still maps onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UPIResponseVO extends TransactionVO {


    public String custVPA;
    /**
     * merchantVPA has its own getter and setter but is not part of the toString output.
     */
    public String merchantVPA;
    public double amount;
    public long upiGatewayId;
    public String authToken;
    public String upiMerchId;
    public String upiMerchantId;
    public String mccCode;
    public String txnDesc;
    public String upiErrorCode;
    public String upiErrorMessage;
    /**
     * upiTimer is a long with no unit fixed in this class, and toString leaves it out.
     */
    public long upiTimer;

    public UPIResponseVO() {
        super();
    }

    public double getAmount() {
        return amount;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCustVPA() {
        return custVPA;
    }

    public String getMccCode() {
        return mccCode;
    }

    public String getMerchantVPA() {
        return merchantVPA;
    }

    public String getTxnDesc() {
        return txnDesc;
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

    public long getUpiTimer() {
        return upiTimer;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCustVPA(String custVPA) {
        this.custVPA = custVPA;
    }

    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }

    public void setMerchantVPA(String merchantVPA) {
        this.merchantVPA = merchantVPA;
    }

    public void setTxnDesc(String txnDesc) {
        this.txnDesc = txnDesc;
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

    public void setUpiTimer(long upiTimer) {
        this.upiTimer = upiTimer;
    }

    /**
     * Builds the text by plain concatenation. Strings are wrapped in quotes and numbers are not. A
     * null string still prints inside quotes, for example custVPA='null'. merchantVPA, upiTimer
     * and the fields inherited from TransactionVO are not listed.
     */
    @Override
    public String toString() {
        return "UPIResponseVO{"
                + "custVPA='" + custVPA + '\''
                + ", amount=" + amount
                + ", upiGatewayId=" + upiGatewayId
                + ", authToken='" + authToken + '\''
                + ", upiMerchId='" + upiMerchId + '\''
                + ", upiMerchantId='" + upiMerchantId + '\''
                + ", mccCode='" + mccCode + '\''
                + ", txnDesc='" + txnDesc + '\''
                + ", upiErrorCode='" + upiErrorCode + '\''
                + ", upiErrorMessage='" + upiErrorMessage + '\''
                + '}';
    }
}
