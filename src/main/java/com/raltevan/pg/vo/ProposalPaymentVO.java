/*
 * Bundles one payment request: merchant and customer details, the order, merchant and customer
 * VPAs, transaction and payment ids, a payment link, a nested RequestVO, and a set of upi-prefixed
 * ids, timer and error fields. Each is a public field with a getter and setter. Status, merchant
 * id and merchant name override BaseVO accessors, so code holding a BaseVO reference reads and
 * writes this class's own fields for those three.
 */
package com.raltevan.pg.vo;

import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped, so extra server fields do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProposalPaymentVO extends BaseVO implements Serializable{

    /**
     * A fixed serial id; it must stay the same for earlier serialized instances to load.
     */
    public static final long serialVersionUID = -1046035732466270211L;

    public String status;
    public String authToken;
    public long merchantId;
    /**
     * orderVO, customerDetails and requestVO are held by reference; their setters store the object
     * passed in without copying it.
     */
    public OrderVO orderVO;
    public String merchantVPA;
    public CustomerDetailsVO customerDetails;
    public String mccCode;
    public String merchantName;
    public String custVPA;
    public String transactionRemarks;
    /**
     * upiMerchantId and upiMerchId are separate fields with separate accessors; setting one leaves
     * the other unchanged.
     */
    public String upiMerchantId;
    public long transactionId;
    public long paymentId;
    public String paymentLink;
    public RequestVO requestVO;
    public String upiMerchId;
    /**
     * upiTimer is a plain long; this class attaches no unit or range to it.
     */
    public long upiTimer;
    public long upiGatewayId;
    public String upiAppName;
    /**
     * The two upi error fields are only stored; nothing in this class fills or checks them.
     */
    public String upiErrorCode;
    public String upiErrorMessage;

    public String getAuthToken() {
        return authToken;
    }
    public String getCustVPA() {
        return custVPA;
    }
    public CustomerDetailsVO getCustomerDetails() {
        return customerDetails;
    }

    public String getMccCode() {
        return mccCode;
    }
    /**
     * Overrides BaseVO, so calls through a BaseVO reference return this class's merchantId field.
     */
    @Override
    public long getMerchantId() {
        return merchantId;
    }
    @Override
    public String getMerchantName() {
        return merchantName;
    }
    public String getMerchantVPA() {
        return merchantVPA;
    }
    public OrderVO getOrderVO() {
        return orderVO;
    }
    public long getPaymentId() {
        return paymentId;
    }
    public String getPaymentLink() {
        return paymentLink;
    }
    public RequestVO getRequestVO() {
        return requestVO;
    }
    /**
     * Likewise returns this class's status field, even when called through BaseVO.
     */
    @Override
    public String getStatus() {
        return status;
    }
    public long getTransactionId() {
        return transactionId;
    }
    public String getTransactionRemarks() {
        return transactionRemarks;
    }
    public String getUpiAppName() {
        return upiAppName;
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
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCustVPA(String custVPA) {
        this.custVPA = custVPA;
    }
    public void setCustomerDetails(CustomerDetailsVO customerDetails) {
        this.customerDetails = customerDetails;
    }
    public void setMccCode(String mccCode) {
        this.mccCode = mccCode;
    }
    /**
     * Writes only this class's field; setMerchantName and setStatus below do the same for their
     * own fields.
     */
    @Override
    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }
    @Override
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantVPA(String merchantVPA) {
        this.merchantVPA = merchantVPA;
    }

    public void setOrderVO(OrderVO orderVO) {
        this.orderVO = orderVO;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }
    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }

    public void setRequestVO(RequestVO requestVO) {
        this.requestVO = requestVO;
    }
    @Override
    public void setStatus(String status) {
        this.status = status;
    }
    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }
    public void setTransactionRemarks(String transactionRemarks) {
        this.transactionRemarks = transactionRemarks;
    }
    public void setUpiAppName(String upiAppName) {
        this.upiAppName = upiAppName;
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

}
