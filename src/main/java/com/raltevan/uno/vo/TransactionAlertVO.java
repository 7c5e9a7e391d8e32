package com.raltevan.uno.vo;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionAlertVO extends CardDetailsVO
{
	
	/**
	 * Changing this id breaks reading of instances serialized with the current value.
	 */
	public static final long serialVersionUID = -3604399092135604375L;

	public String merchantName;
	
	public String fillingType;
	
	public String merchantEmailId;
	
	public String transactionType;
	
	public String paymentMode;
	
	public String	merchantAddress;
	
	/**
	 * amount and threshHoldAmount are binary doubles. Comparing one against the other is subject
	 * to rounding, for example 0.1 + 0.2 is slightly above 0.3.
	 */
	public double amount;
	
	/**
	 * The transaction time is held twice: as separate date and time strings, and as txnDate.
	 * Nothing here keeps the two forms in step, so a writer must set both.
	 */
	public String date;
	
	public String time;
	
	public Date txnDate;

	public String rrn;
	
	public String emailTemplate;
	
	/**
	 * paymentId, transactionId, merchantId and terminalId are longs that default to 0 when not
	 * supplied. A zero cannot be told apart from a missing id.
	 */
	public long paymentId;
	
	public String paymentType;
	
	public String merchantRefInvoiceNo;
	
	public String customerName;
	
	public String merchantMobileNumber;
	
	public String customerMobileNumber;
	
	public long transactionId;
	
	/**
	 * acqTerminalId and acqmerchantId are String ids kept separately from the long terminalId and
	 * merchantId. The two pairs are not interchangeable.
	 */
	public String acqTerminalId;
	
	public String acqmerchantId;
	
	/**
	 * Nothing here checks that this holds exactly six characters or only digits.
	 */
	public String cardNumberFirstSix;
	
	public String gatewayAuthResponseCode;
	
	/**
	 * Free text. No country-code format is checked here.
	 */
	public String cardCountryISO;
	
	public double threshHoldAmount;
	
	public String fromEmail;
	
	public String toEmail;
	
	public String fromEmailPassword;
	
	/**
	 * Defaults to 0 when absent from the payload.
	 */
	public long activeDeviceCount;
	
	public String deviceModel;
	
	public long merchantId;
	
	/**
	 * This terminalId is a long, while TerminalVO holds terminalId as a String. Converting between
	 * them needs an explicit parse or format.
	 */
	public long terminalId;

	/**
	 * @return the acqTerminalId
	 */
	public String getAcqTerminalId() {
		return acqTerminalId;
	}

	/**
	 * @return the acqmerchantId
	 */
	public String getAcqmerchantId() {
		return acqmerchantId;
	}

	/**
	 * @return the activeDeviceCount
	 */
	public long getActiveDeviceCount() {
		return activeDeviceCount;
	}
	
	/**
	 * @return the amount
	 */
	public double getAmount() {
		return amount;
	}

	/**
	 * @return the cardCountryISO
	 */
	public String getCardCountryISO() {
		return cardCountryISO;
	}

	/**
	 * @return the cardNumberFirstSix
	 */
	public String getCardNumberFirstSix() {
		return cardNumberFirstSix;
	}

	/**
	 * @return the customerMobileNumber
	 */
	public String getCustomerMobileNumber() {
		return customerMobileNumber;
	}

	/**
	 * @return the customerName
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	

	/**
	 * @return the deviceModel
	 */
	public String getDeviceModel() {
		return deviceModel;
	}

	/**
	 * @return the emailTemplate
	 */
	public String getEmailTemplate() {
		return emailTemplate;
	}

	/**
	 * @return the fillingType
	 */
	public String getFillingType() {
		return fillingType;
	}

	/**
	 * @return the fromEmail
	 */
	public String getFromEmail() {
		return fromEmail;
	}

	/**
	 * @return the fromEmailPassword
	 */
	public String getFromEmailPassword() {
		return fromEmailPassword;
	}

	/**
	 * @return the gatewayAuthResponseCode
	 */
	public String getGatewayAuthResponseCode() {
		return gatewayAuthResponseCode;
	}

	/**
	 * @return the merchantAddress
	 */
	public String getMerchantAddress() {
		return merchantAddress;
	}

	/**
	 * @return the merchantEmailId
	 */
	public String getMerchantEmailId() {
		return merchantEmailId;
	}

	/**
	 * @return the merchantId
	 */
	@Override
	public long getMerchantId() {
		return merchantId;
	}

	/**
	 * @return the merchantMobileNumber
	 */
	public String getMerchantMobileNumber() {
		return merchantMobileNumber;
	}

	/**
	 * @return the merchantName
	 */
	@Override
	public String getMerchantName() {
		return merchantName;
	}

	/**
	 * @return the merchantRefInvoiceNo
	 */
	public String getMerchantRefInvoiceNo() {
		return merchantRefInvoiceNo;
	}

	/**
	 * @return the paymentId
	 */
	@Override
	public long getPaymentId() {
		return paymentId;
	}

	/**
	 * @return the paymentMode
	 */
	public String getPaymentMode() {
		return paymentMode;
	}

	/**
	 * @return the paymentType
	 */
	public String getPaymentType() {
		return paymentType;
	}

	/**
	 * @return the rrn
	 */
	public String getRrn() {
		return rrn;
	}

	/**
	 * @return the terminalId
	 */
	public long getTerminalId() {
		// Not marked @Override, so it returns only the long field declared in this class.
		return terminalId;
	}

	/**
	 * @return the threshHoldAmount
	 */
	public double getThreshHoldAmount() {
		return threshHoldAmount;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @return the toEmail
	 */
	public String getToEmail() {
		return toEmail;
	}

	/**
	 * @return the transactionId
	 */
	public long getTransactionId() {
		return transactionId;
	}

	/**
	 * @return the transactionType
	 */
	public String getTransactionType() {
		return transactionType;
	}

	/**
	 * @return the txnDate
	 */
	public Date getTxnDate() {
		return txnDate;
	}

	/**
	 * @param acqTerminalId the acqTerminalId to set
	 */
	public void setAcqTerminalId(String acqTerminalId) {
		this.acqTerminalId = acqTerminalId;
	}

	/**
	 * @param acqmerchantId the acqmerchantId to set
	 */
	public void setAcqmerchantId(String acqmerchantId) {
		this.acqmerchantId = acqmerchantId;
	}

	/**
	 * @param activeDeviceCount the activeDeviceCount to set
	 */
	public void setActiveDeviceCount(long activeDeviceCount) {
		this.activeDeviceCount = activeDeviceCount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * @param cardCountryISO the cardCountryISO to set
	 */
	public void setCardCountryISO(String cardCountryISO) {
		this.cardCountryISO = cardCountryISO;
	}

	/**
	 * @param cardNumberFirstSix the cardNumberFirstSix to set
	 */
	public void setCardNumberFirstSix(String cardNumberFirstSix) {
		this.cardNumberFirstSix = cardNumberFirstSix;
	}

	/**
	 * @param customerMobileNumber the customerMobileNumber to set
	 */
	public void setCustomerMobileNumber(String customerMobileNumber) {
		this.customerMobileNumber = customerMobileNumber;
	}

	/**
	 * @param customerName the customerName to set
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param deviceModel the deviceModel to set
	 */
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	/**
	 * @param emailTemplate the emailTemplate to set
	 */
	public void setEmailTemplate(String emailTemplate) {
		this.emailTemplate = emailTemplate;
	}

	/**
	 * @param fillingType the fillingType to set
	 */
	public void setFillingType(String fillingType) {
		this.fillingType = fillingType;
	}

	/**
	 * @param fromEmail the fromEmail to set
	 */
	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}

	/**
	 * @param fromEmailPassword the fromEmailPassword to set
	 */
	public void setFromEmailPassword(String fromEmailPassword) {
		this.fromEmailPassword = fromEmailPassword;
	}

	/**
	 * @param gatewayAuthResponseCode the gatewayAuthResponseCode to set
	 */
	public void setGatewayAuthResponseCode(String gatewayAuthResponseCode) {
		this.gatewayAuthResponseCode = gatewayAuthResponseCode;
	}

	/**
	 * @param merchantAddress the merchantAddress to set
	 */
	public void setMerchantAddress(String merchantAddress) {
		this.merchantAddress = merchantAddress;
	}

	/**
	 * @param merchantEmailId the merchantEmailId to set
	 */
	public void setMerchantEmailId(String merchantEmailId) {
		this.merchantEmailId = merchantEmailId;
	}

	/**
	 * @param merchantId the merchantId to set
	 */
	@Override
	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * @param merchantMobileNumber the merchantMobileNumber to set
	 */
	public void setMerchantMobileNumber(String merchantMobileNumber) {
		this.merchantMobileNumber = merchantMobileNumber;
	}

	/**
	 * @param merchantName the merchantName to set
	 */
	@Override
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	/**
	 * @param merchantRefInvoiceNo the merchantRefInvoiceNo to set
	 */
	public void setMerchantRefInvoiceNo(String merchantRefInvoiceNo) {
		this.merchantRefInvoiceNo = merchantRefInvoiceNo;
	}

	/**
	 * @param paymentId the paymentId to set
	 */
	@Override
	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}

	/**
	 * @param paymentMode the paymentMode to set
	 */
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	/**
	 * @param paymentType the paymentType to set
	 */
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * @param rrn the rrn to set
	 */
	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	/**
	 * @param terminalId the terminalId to set
	 */
	public void setTerminalId(long terminalId) {
		this.terminalId = terminalId;
	}

	/**
	 * @param threshHoldAmount the threshHoldAmount to set
	 */
	public void setThreshHoldAmount(double threshHoldAmount) {
		this.threshHoldAmount = threshHoldAmount;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @param toEmail the toEmail to set
	 */
	public void setToEmail(String toEmail) {
		this.toEmail = toEmail;
	}

	/**
	 * @param transactionId the transactionId to set
	 */
	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * @param transactionType the transactionType to set
	 */
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * @param txnDate the txnDate to set
	 */
	public void setTxnDate(Date txnDate) {
		this.txnDate = txnDate;
	}
	
	
}
