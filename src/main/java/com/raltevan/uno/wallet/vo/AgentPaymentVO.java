/*
 * Holds one agent payment record as a Jackson-mapped bean. It carries the payment's ids, amount,
 * reference, status, date, mode, description, balance, UPI data, remarks, OTP and a cash receipt
 * as raw bytes. Every field is public and each has a getter/setter pair that reads or writes it
 * directly, with no checks or copying, so field access and accessor calls are interchangeable. The
 * class-level ignoreUnknown setting makes Jackson skip JSON keys that have no matching property
 * instead of failing.
 */
package com.raltevan.uno.wallet.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentPaymentVO extends BaseVO implements Serializable {

	/**
	 * TopupPaymentModeVO and TransactionModeVO use the same serialVersionUID value. Java checks it
	 * per class, so the repeat causes no clash, but changing it here makes streams of this class
	 * serialized earlier unreadable.
	 */
	public static final long serialVersionUID = 4178485109349430566L;

	public long ccId;
	/**
	 * Amounts and balance are doubles, so a value such as 0.1 is held in binary floating point and
	 * sums can carry small rounding errors.
	 */
	public double paymentAmount;
	public long paymentId;
	public String paymentRefNo;
	public String paymentStatus;
	public String ccEmail;
	/**
	 * Date is mutable and is stored and returned by reference, so a caller who edits the returned
	 * Date also changes this object.
	 */
	public Date paymentDate;
	public String paymentMode;
	public String paymentDesc;
	public double balance;
	public String vpa;
	/**
	 * @return the version
	 */
	public boolean isVersion() {
		// The boolean getter uses the "is" prefix, so the bean property is named version, matching
		// the field.
		return version;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(boolean version) {
		this.version = version;
	}
	public boolean version;
	
	public long targetBankId;

	public boolean upiStatus;

	public String remarks;
	public long agentPaymentId;
	public String otpValue;
	/**
	 * The array is stored and handed back by reference, so callers share the same bytes; Jackson
	 * writes byte[] as a base64 string in JSON.
	 */
	public byte[] cashReciept;
	
	
	public long getAgentPaymentId() {
		return agentPaymentId;
	}
	public void setAgentPaymentId(long agentPaymentId) {
		this.agentPaymentId = agentPaymentId;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public String getCcEmail() {
		return ccEmail;
	}
	public void setCcEmail(String ccEmail) {
		this.ccEmail = ccEmail;
	}
	public long getCcId() {
		return ccId;
	}
	
	public String getOtpValue() {
		return otpValue;
	}
	public void setOtpValue(String otpValue) {
		this.otpValue = otpValue;
	}
	public void setCcId(long ccId) {
		this.ccId = ccId;
	}
	public double getPaymentAmount() {
		return paymentAmount;
	}
	public void setPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
	public Date getPaymentDate() {
		return paymentDate;
	}
	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}
	public String getPaymentDesc() {
		return paymentDesc;
	}
	public void setPaymentDesc(String paymentDesc) {
		this.paymentDesc = paymentDesc;
	}
	/**
	 * @return the paymentId
	 */
	public long getPaymentId() {
		return paymentId;
	}
	/**
	 * @param paymentId the paymentId to set
	 */
	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}
	public String getPaymentMode() {
		return paymentMode;
	}
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	/**
	 * @return the paymentRefNo
	 */
	public String getPaymentRefNo() {
		return paymentRefNo;
	}
	/**
	 * @param paymentRefNo the paymentRefNo to set
	 */
	public void setPaymentRefNo(String paymentRefNo) {
		this.paymentRefNo = paymentRefNo;
	}
	public String getPaymentStatus() {
		return paymentStatus;
	}
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
	/**
	 * @return the remarks
	 */
	public String getRemarks() {
		return remarks;
	}
	/**
	 * @param remarks the remarks to set
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public byte[] getCashReciept() {
		return cashReciept;
	}
	public void setCashReciept(byte[] cashReciept) {
		this.cashReciept = cashReciept;
	}

	/**
	 * @return the targetBankId
	 */
	public long getTargetBankId() {
		return targetBankId;
	}
	/**
	 * @param targetBankId the targetBankId to set
	 */
	public void setTargetBankId(long targetBankId) {
		this.targetBankId = targetBankId;
	}
	/**
	 * @return the upiStatus
	 */
	public boolean isUpiStatus() {
		return upiStatus;
	}
	/**
	 * @param upiStatus the upiStatus to set
	 */
	public void setUpiStatus(boolean upiStatus) {
		this.upiStatus = upiStatus;
	}
	public String getVpa() {
		return vpa;
	}
	public void setVpa(String vpa) {
		this.vpa = vpa;
	}
}
