/*
 * Holds the result of a host transaction as plain public fields with matching getters and setters,
 * so callers can fill or read it either directly or through the bean accessors. The
 * @JsonIgnoreProperties(ignoreUnknown = true) annotation makes Jackson skip JSON properties that
 * have no matching member instead of failing, so a payload with extra keys still maps. Members not
 * present in the JSON keep their Java defaults: null for strings and arrays, 0 for the numeric
 * fields and false for pinVerifiedFlag. No method checks or converts its input; each accessor only
 * reads or writes its one field.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/*
 * Class to store host Response related information.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HostResponse extends BaseVO implements Serializable{

	/**
	 * Fixed serialization version; changing it makes Java serialization reject instances that were
	 * written with the old value.
	 */
	public static final long serialVersionUID = -1256135665375137855L;
	/**
	 * The byte arrays are stored and returned by reference, not copied, so a caller that changes
	 * an array after setting or reading it changes the data held here.
	 */
	public byte[] bankLogo;
	public String bankTerminalId;
	public String bankMerchantId;
	/**
	 * transactionId and paymentId are primitives, so a value of 0 cannot be told apart from an id
	 * the response never supplied.
	 */
	public long transactionId;
	public long paymentId;
	public String cardNumber;
	public String cardHolderName;
	public String invoiceNo;
	public String RRN;
	public String authCode;
	public String emiAcquirerName;
	public String batchNo;
	public String date;
	public String time;
	public String cardType;
	/**
	 * The amount is stored exactly as given, as a double, with no rounding or currency handling in
	 * this class.
	 */
	public double amount;
	public byte[] printData;

	/**
	 * The array is kept as given; its length and the order of name and address lines are decided
	 * by whoever fills it.
	 */
	public String[] merchantNameAndAddress;

	/**
	 * emiAmount, emiPercentage and emiTenure start at 0 and are never derived from amount here;
	 * whatever the response supplies is stored unchanged.
	 */
	public double emiAmount;
	public double emiPercentage;
	public long emiTenure;


	//Emv related fields
	public String TVR;
	public String TC;
	public String TSI;
	public String AID;
	public String AIDName;
	public byte[] ICCData;
	/**
	 * panLength is stored on its own and is never compared with the length of cardNumber in this
	 * class.
	 */
	public int panLength;
	/**
	 * Defaults to false when not supplied, which reads the same as an explicit false.
	 */
	public boolean pinVerifiedFlag;
	public String responseCode;


	public String getAID() {
		return AID;
	}

	public String getAIDName() {
		return AIDName;
	}

	public double getAmount() {
		return amount;
	}
	public String getAuthCode() {
		return authCode;
	}

	public byte[] getBankLogo() {
		return bankLogo;
	}

	public String getBankMerchantId() {
		return bankMerchantId;
	}

	public String getBankTerminalId() {
		return bankTerminalId;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardType() {
		return cardType;
	}
	public String getDate() {
		return date;
	}

	public String getEmiAcquirerName() {
		return emiAcquirerName;
	}

	public double getEmiAmount() {
		return emiAmount;
	}

	public double getEmiPercentage() {
		return emiPercentage;
	}

	public long getEmiTenure() {
		return emiTenure;
	}

	public byte[] getICCData() {
		return ICCData;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public String[] getMerchantNameAndAddress() {
		return merchantNameAndAddress;
	}

	public int getPanLength() {
		return panLength;
	}

	public long getPaymentId() {
		return paymentId;
	}

	public byte[] getPrintData() {
		return printData;
	}

	public String getRRN() {
		return RRN;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getTC() {
		return TC;
	}
	public String getTSI() {
		return TSI;
	}

	public String getTVR() {
		return TVR;
	}

	public String getTime() {
		return time;
	}

	public long getTransactionId() {
		return transactionId;
	}

	/**
	 * The boolean getter uses the is prefix, so JavaBeans-based tools see this as the
	 * pinVerifiedFlag property.
	 */
	public boolean isPinVerifiedFlag() {
		return pinVerifiedFlag;
	}

	public void setAID(String aID) {
		AID = aID;
	}

	public void setAIDName(String aIDName) {
		AIDName = aIDName;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setBankLogo(byte[] bankLogo) {
		this.bankLogo = bankLogo;
	}

	public void setBankMerchantId(String bankMerchantId) {
		this.bankMerchantId = bankMerchantId;
	}

	public void setBankTerminalId(String bankTerminalId) {
		this.bankTerminalId = bankTerminalId;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setEmiAcquirerName(String emiAcquirerName) {
		this.emiAcquirerName = emiAcquirerName;
	}

	public void setEmiAmount(double emiAmount) {
		this.emiAmount = emiAmount;
	}

	public void setEmiPercentage(double emiPercentage) {
		this.emiPercentage = emiPercentage;
	}

	public void setEmiTenure(long emiTenure) {
		this.emiTenure = emiTenure;
	}

	public void setICCData(byte[] ICCData) {
		this.ICCData = ICCData;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public void setMerchantNameAndAddress(String[] merchantNameAndAddress) {
		this.merchantNameAndAddress = merchantNameAndAddress;
	}

	public void setPanLength(int panLength) {
		this.panLength = panLength;
	}

	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}

	public void setPinVerifiedFlag(boolean pinVerifiedFlag) {
		this.pinVerifiedFlag = pinVerifiedFlag;
	}

	public void setPrintData(byte[] printData) {
		this.printData = printData;
	}

	public void setRRN(String rrn) {
		RRN = rrn;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setTC(String tC) {
		TC = tC;
	}

	public void setTSI(String tSI) {
		TSI = tSI;
	}

	public void setTVR(String tVR) {
		TVR = tVR;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}


}
