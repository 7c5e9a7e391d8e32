/*
 * Holds a customer's bank account, settlement and payment-address details together with scanned
 * cheque and statement images, as a serializable bean that Jackson maps to and from JSON. Every
 * field is public and also exposed through a getter and setter pair that read or write it
 * directly, with no validation, copying or conversion. Numeric and boolean fields start at 0 or
 * false, so an unset value cannot be told apart from a real zero or false. Unknown JSON keys are
 * ignored on read.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Bank information of Customer
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankVO extends BaseVO implements Serializable {

	/**
	 * Pinned serialization version id. Altering it breaks deserialization of instances that were
	 * serialized earlier.
	 */
	public static final long serialVersionUID = -3115895734670534818L;

	/**
	 * Unique identifier of the Bank
	 */
	public long bankId;

	/**
	 * amount
	 */
	public double amount;

	/**
	 * accountNumber of bank
	 */
	public String accountNumber;

	/**
	 * accountHolderName
	 */
	public String accountHolderName;

	/**
	 * bankName
	 */
	public String bankName;

	/**
	 * bankBranch
	 */
	public String bankBranch;

	/**
	 * accountType
	 */
	public String accountType;

	/**
	 * bankIfscCode
	 */
	public String bankIfscCode;

	/**
	 * bankCity
	 */
	public String bankCity;

	/**
	 * bankState
	 */
	public String bankState;

	/**
	 * bankPincode
	 */
	public String bankPincode;

	/**
	 * chequeImage
	 */
	public byte[] chequeImage;

	/**
	 * bankStatementImage
	 */
	public byte[] bankStatementImage;
	/**
	 * signUpRequest
	 */
	public boolean signUpRequest;

	/**
	 * settlementMode
	 */
	public String settlementMode;
	/**
	 * settlementStatus
	 */
	public String settlementStatus;
	/**
	 * settlementType
	 */
	public String settlementType;
	/**
	 * marketingName
	 */
	public String marketingName;
	/**
	 * settlementBankAccountNo
	 */
	public String settlementBankAccountNo;
	/**
	 * accountStatus
	 */
	public String accountStatus;
	/**
	 * accountActivationDate
	 */
	public String accountActivationDate;
	/**
	 * bankVPA
	 */
	public String bankVPA;
	/**
	 * bankVPAStatus
	 */
	public int bankVPAStatus;

	public String getAccountActivationDate() {
		// The date is held as plain text, so no format is checked or parsed here.
		return accountActivationDate;
	}

	public String getAccountHolderName() {
		return accountHolderName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getAccountStatus() {
		return accountStatus;
	}

	public String getAccountType() {
		return accountType;
	}

	public double getAmount() {
		// Amounts are binary floating point. For example, adding 0.1 and 0.2 taken from two
		// instances gives 0.30000000000000004, not 0.3.
		return amount;
	}

	public String getBankBranch() {
		return bankBranch;
	}

	public String getBankCity() {
		return bankCity;
	}

	public long getBankId() {
		return bankId;
	}

	public String getBankIfscCode() {
		return bankIfscCode;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankPincode() {
		return bankPincode;
	}

	public String getBankState() {
		return bankState;
	}

	public byte[] getBankStatementImage() {
		// Returns the stored array itself, so the caller can change its bytes. Jackson writes it
		// to JSON as a Base64 string.
		return bankStatementImage;
	}

	/**
	 * @return the bankVPA
	 */
	public String getBankVPA() {
		return bankVPA;
	}

	/**
	 * @return the bankVPAStatus
	 */
	public int getBankVPAStatus() {
		// The status is an int that defaults to 0, so a status that was never set reads as 0.
		return bankVPAStatus;
	}

	public byte[] getChequeImage() {
		return chequeImage;
	}

	public String getMarketingName() {
		return marketingName;
	}

	public String getSettlementBankAccountNo() {
		// This number is separate from accountNumber. No code here copies one into the other, so
		// both must be set when both are needed.
		return settlementBankAccountNo;
	}

	public String getSettlementMode() {
		return settlementMode;
	}

	public String getSettlementStatus() {
		return settlementStatus;
	}

	public String getSettlementType() {
		return settlementType;
	}

	public boolean isSignUpRequest() {
		// The is prefix on a boolean getter gives the JSON property signUpRequest, which matches
		// the field name, so the flag maps to a single key.
		return signUpRequest;
	}

	public void setAccountActivationDate(String accountActivationDate) {
		this.accountActivationDate = accountActivationDate;
	}

	public void setAccountHolderName(String accountHolderName) {
		this.accountHolderName = accountHolderName;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setAmount(double amount) {
		// No range check is made, so negative, NaN or infinite amounts are stored as given.
		this.amount = amount;
	}

	public void setBankBranch(String bankBranch) {
		this.bankBranch = bankBranch;
	}

	public void setBankCity(String bankCity) {
		this.bankCity = bankCity;
	}

	public void setBankId(long bankId) {
		this.bankId = bankId;
	}

	public void setBankIfscCode(String bankIfscCode) {
		this.bankIfscCode = bankIfscCode;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankPincode(String bankPincode) {
		this.bankPincode = bankPincode;
	}

	public void setBankState(String bankState) {
		this.bankState = bankState;
	}

	public void setBankStatementImage(byte[] bankSatementImage) {
		// Keeps the caller's array, not a copy, so later writes to that array change this object.
		this.bankStatementImage = bankSatementImage;
	}

	public void setBankVPA(String bankVPA) {
		this.bankVPA = bankVPA;
	}

	/**
	 * @param bankVPAStatus
	 *            the bankVPAStatus to set
	 */
	public void setBankVPAStatus(int bankVPAStatus) {
		this.bankVPAStatus = bankVPAStatus;
	}

	public void setChequeImage(byte[] chequeImage) {
		this.chequeImage = chequeImage;
	}

	public void setMarketingName(String marketingName) {
		this.marketingName = marketingName;
	}

	public void setSettlementBankAccountNo(String settlementBankAccountNo) {
		// Stores the text as given, with no check against accountNumber or any format.
		this.settlementBankAccountNo = settlementBankAccountNo;
	}

	public void setSettlementMode(String settlementMode) {
		this.settlementMode = settlementMode;
	}

	public void setSettlementStatus(String settlementStatus) {
		this.settlementStatus = settlementStatus;
	}

	public void setSettlementType(String settlementType) {
		this.settlementType = settlementType;
	}

	public void setSignUpRequest(boolean signUpRequest) {
		// Defaults to false. Until this is called, or JSON supplies the key, isSignUpRequest
		// reports false.
		this.signUpRequest = signUpRequest;
	}

}
