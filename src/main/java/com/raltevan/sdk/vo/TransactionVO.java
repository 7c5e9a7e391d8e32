/*
 * Describes one payment transaction: ids, invoice reference, payment type, tender and refund
 * amounts, RRN, approval flag and raw device log and signature bytes. It also nests a HostRequest
 * and customer, cheque and order objects. ChequeTransactionFragment fills it, sends it to the
 * server as a JSON body and stores it in a Bundle through Serializable. That means any non-null
 * nested object must itself be serializable, or saving instance state fails.
 */
package com.raltevan.sdk.vo;

import com.raltevan.sdk.miura.request.HostRequest;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * This CLass represents the Transaction attributes....
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionVO extends BaseVO implements Serializable {
	public static final long serialVersionUID = 2967086962659656654L;
	public long transactionId;
	public long paymentId;
    public String merchantRefInvoiceNo;
	public String paymentType;
	/**
	 * Boxed Double, unlike the primitive ids, so it can be null and must be checked before
	 * unboxing.
	 */
	public Double tenderAmount;
	public Double refundAmount;
	public String RRN;
	public HostRequest hostRequest;
	/**
	 * The byte arrays are stored and returned by reference with no copy, so later changes to a
	 * caller's array show through this object.
	 */
	public byte[] pedLog;
	public byte[] signature;  
	/**
	 * Defaults to false; read and written through isApproved() and setApproved().
	 */
	public boolean isApproved;
	public CustomerDetailsVO customerDetails;
	public ChequeDetailsVO chequeDetailsVO;
	public OrderVO orderVO;


	public ChequeDetailsVO getChequeDetailsVO() {
		return chequeDetailsVO;
	}

	public CustomerDetailsVO getCustomerDetails() {
		return customerDetails;
	}

	public HostRequest getHostRequest() {
		return hostRequest;
	}
	
	public String getMerchantRefInvoiceNo() {
		return merchantRefInvoiceNo;
	}

	public OrderVO getOrderVO() {
		return orderVO;
	}
	
	public long getPaymentId() {
		return paymentId;
	}


	public String getPaymentType() {
		return paymentType;
	}

    public byte[] getPedLog() {
		return pedLog;
	}

    public String getRRN() {
		return RRN;
	}

	public Double getRefundAmount() {
		return refundAmount;
	}

	public byte[] getSignature() {
		return signature;
	}

    public Double getTenderAmount() {
		return tenderAmount;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public boolean isApproved() {
		return isApproved;
	}

	public void setApproved(boolean isApproved) {
		this.isApproved = isApproved;
	}

	public void setChequeDetailsVO(ChequeDetailsVO chequeDetailsVO) {
		this.chequeDetailsVO = chequeDetailsVO;
	}

	
	public void setCustomerDetails(CustomerDetailsVO customerDetails) {
		this.customerDetails = customerDetails;
	}

	public void setHostRequest(HostRequest hostRequest) {
		this.hostRequest = hostRequest;
	}
	
	public void setMerchantRefInvoiceNo(String merchantRefInvoiceNo) {
		this.merchantRefInvoiceNo = merchantRefInvoiceNo;
	}

	public void setOrderVO(OrderVO orderVO) {
		this.orderVO = orderVO;
	}
	
	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}


	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

    public void setPedLog(byte[] pedLog) {
		this.pedLog = pedLog;
	}

    /**
     * The parameter name differs from the upper-case field, so the assignment needs no this
     * prefix.
     */
    public void setRRN(String rrn) {
		RRN = rrn;
	}

	public void setRefundAmount(Double refundAmount) {
		this.refundAmount = refundAmount;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

    public void setTenderAmount(Double tenderAmount) {
		this.tenderAmount = tenderAmount;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}
}
