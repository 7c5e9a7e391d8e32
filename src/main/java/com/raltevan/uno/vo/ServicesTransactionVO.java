/*
 * Holds the data for one service transaction as public fields, each with a getter and setter that
 * read or write the field directly with no checks or conversion. The class is Serializable for
 * Java serialization, and its annotation makes Jackson 1.x skip JSON properties that have no match
 * instead of failing. Because the fields are public, code may read or write them directly, and the
 * accessors only add bean-style access. Primitive fields that are never set hold 0, so an absent
 * value and a real zero look the same.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Class ServicesTransactionVO.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServicesTransactionVO extends BaseVO implements Serializable {

	/**
	 * Java serialization compares this value with the one recorded in the stream, so changing it
	 * makes instances serialized earlier fail to deserialize with an InvalidClassException.
	 */
	public static final long serialVersionUID = 8883632801496657639L;
	/**
	 * A long count that starts at 0 like every primitive field here, so a payload that omits it
	 * yields 0 rather than null.
	 */
	public long transactionCount;
	public long serviceId;
	public String serviceName;
	public long operatorId;
	public String operatorName;
	public String accountNumber;
	/**
	 * Money fields here are double, so a sum such as 0.1 + 0.2 gives 0.30000000000000004, and any
	 * rounding for display or comparison has to happen in the caller.
	 */
	public double amount;
	public String errorDescription;
	public double billingAmount;
	public String errorCode;
	public String paymentMode;
	public String transactionId;
	/**
	 * Nested object held by reference; when it is non-null, Java serialization of this object
	 * succeeds only if MerchantDMTCustBenficiaryVO is itself Serializable, otherwise writing
	 * throws NotSerializableException.
	 */
	public MerchantDMTCustBenficiaryVO custBeneficiaryVO;
	public String transactionType;
	public double balance;
	/**
	 * An int, unlike the long transactionCount, so it tops out at 2,147,483,647.
	 */
	public int orderCount;
	public long customerId ;
	public long planTypeId;
	public String sessionCode;
	public long planId;
	public double commissionAmount;
	public double serviceCharge;
	public String customerName;
	public String customerEmail;
	public String customerMobile;
	/**
	 * Date of birth is kept as a String, unlike authorizationDate and gatewayResponseDate, so no
	 * date parsing or format check happens here.
	 */
	public String dateOfbirth;
	public String landline;
	public String mobileNumber;
	public String stdCode;
	/**
	 * Separate from mobileNumber; this class derives neither value from the other, so whoever
	 * fills the object must set the masked form as well.
	 */
	public String maskedMobileNumber;
	public String productCode;
	public String transactionStatus;
	/**
	 * java.util.Date is mutable and the setter stores the caller's reference, so changing that
	 * Date afterwards also changes what this object holds.
	 */
	public Date authorizationDate;
	public String operatorInfo;
	/**
	 * Balance text is kept as a String, apart from the numeric balance field, and nothing here
	 * keeps the two in step.
	 */
	public String pipeBalance;
	public String gatewayTransactionId;
	public Date gatewayResponseDate;
	public String queryRequiredFields;
	public String circle;
	
	/**
	 * Each accessor below passes the value straight through; they are grouped differently from the
	 * field declarations, so find a pair by name rather than by position.
	 */
	public String getSessionCode() {
		return sessionCode;
	}
	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public long getPlanTypeId() {
		return planTypeId;
	}
	public void setPlanTypeId(long planTypeId) {
		this.planTypeId = planTypeId;
	}
	public long getCustomerId() {
		return customerId;
	}
	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}
	public MerchantDMTCustBenficiaryVO getCustBeneficiaryVO() {
		return custBeneficiaryVO;
	}
	/**
	 * Accepts null, which clears the nested object so that getCustBeneficiaryVO then returns null.
	 */
	public void setCustBeneficiaryVO(
			MerchantDMTCustBenficiaryVO custBeneficiaryVO) {
		this.custBeneficiaryVO = custBeneficiaryVO;
	}

	public long getTransactionCount() {
		return transactionCount;
	}
	public void setTransactionCount(long transactionCount) {
		this.transactionCount = transactionCount;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getOperatorName() {
		return operatorName;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public double getBillingAmount() {
		return billingAmount;
	}
	public void setBillingAmount(double billingAmount) {
		this.billingAmount = billingAmount;
	}
	public String getPaymentMode() {
		return paymentMode;
	}
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	public long getServiceId() {
		return serviceId;
	}
	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
	public long getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public double getCommissionAmount() {
		return commissionAmount;
	}
	public void setCommissionAmount(double commissionAmount) {
		this.commissionAmount = commissionAmount;
	}
	public double getServiceCharge() {
		return serviceCharge;
	}
	public void setServiceCharge(double serviceCharge) {
		this.serviceCharge = serviceCharge;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerEmail() {
		return customerEmail;
	}
	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}
	public String getCustomerMobile() {
		return customerMobile;
	}
	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}
	public String getDateOfbirth() {
		return dateOfbirth;
	}
	public void setDateOfbirth(String dateOfbirth) {
		this.dateOfbirth = dateOfbirth;
	}
	public String getLandline() {
		return landline;
	}
	public void setLandline(String landline) {
		this.landline = landline;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public String getStdCode() {
		return stdCode;
	}
	public void setStdCode(String stdCode) {
		this.stdCode = stdCode;
	}
	public String getMaskedMobileNumber() {
		return maskedMobileNumber;
	}
	public void setMaskedMobileNumber(String maskedMobileNumber) {
		this.maskedMobileNumber = maskedMobileNumber;
	}
	public String getTransactionStatus() {
		return transactionStatus;
	}
	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}
	public Date getAuthorizationDate() {
		return authorizationDate;
	}
	public void setAuthorizationDate(Date authorizationDate) {
		this.authorizationDate = authorizationDate;
	}
	public String getOperatorInfo() {
		return operatorInfo;
	}
	public void setOperatorInfo(String operatorInfo) {
		this.operatorInfo = operatorInfo;
	}
	public String getPipeBalance() {
		return pipeBalance;
	}
	public void setPipeBalance(String pipeBalance) {
		this.pipeBalance = pipeBalance;
	}
	public String getGatewayTransactionId() {
		return gatewayTransactionId;
	}
	public void setGatewayTransactionId(String gatewayTransactionId) {
		this.gatewayTransactionId = gatewayTransactionId;
	}
	public Date getGatewayResponseDate() {
		return gatewayResponseDate;
	}
	public void setGatewayResponseDate(Date gatewayResponseDate) {
		this.gatewayResponseDate = gatewayResponseDate;
	}
	public long getPlanId() {
		return planId;
	}
	public void setPlanId(long planId) {
		this.planId = planId;
	}
	public void setQueryRequiredFields(String queryRequiredFields) {
		this.queryRequiredFields = queryRequiredFields;
	}
	public String getCircle() {
		return circle;
	}
	public void setCircle(String circle) {
		this.circle = circle;
	}
	
}
