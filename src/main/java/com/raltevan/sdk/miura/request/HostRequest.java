/*
 * Holds the card and transaction data for one payment: amounts, key serial numbers, track data,
 * the PIN block, ICC bytes, EMV result fields and status flags. Every field is public and also has
 * a plain getter and setter, so callers can read or write it either way. No method validates,
 * converts or derives anything, and each setter stores its argument as given. Amounts stay as
 * text, and so does the fallback marker, which is not a boolean.
 */
package com.raltevan.sdk.miura.request;

import java.io.Serializable;
import java.util.Arrays;

/**
 * @Category Miura Request from Host for processing Payment
 * */
public class HostRequest implements Serializable {

	/**
	 * Java serialization checks this fixed value when it reads back a stored or sent instance. If
	 * the value changes, older serialized forms fail with InvalidClassException.
	 */
	public static final long serialVersionUID = -9082092924736525706L;
	public String amount;
	public String ksn;
	public String pinKsn;
	public String track2;
	public String track1;
	public String pinData;
	public String serviceCode;
	public String accountNumber;
	public String cardExpireDate;
	public String cardHolderName;
	public String cashbackAmount;
	/**
	 * This is a String, not a boolean, and it starts as "false". The setter accepts any text, so a
	 * check has to compare strings, for example "true".equals(getIsFallbackTransaction()).
	 */
	public String isFallbackTransaction = "false";
	/**
	 * This and the other boolean flags start as false until a setter or a direct assignment
	 * changes them.
	 */
	public boolean isSwipeTransaction;

	public String maskedPan;
	public String maskedTrack;
	/**
	 * The setter stores the caller's array and the getter returns that same array, so a change
	 * made through either reference shows up in this object.
	 */
	public byte[] iccData;
	public boolean isEMVTransaction;

	/**
	 * These four flags have getters named isX, for example isTerminalDeclined(), and nothing in
	 * this class sets them except their setters.
	 */
	public boolean terminalDeclined;
	public boolean cardRemovedFromSlotFlag;
	public boolean transactionApproved;
	public boolean pinVerifiedFlag;

	/**
	 * These upper-case fields are set through parameters with different casing, such as aid and
	 * tC. Their getters keep the field's exact casing, for example getTC() and getAIDName().
	 */
	public String TC;
	public String AID;
	public String TVR;
	public String TSI;
	public String AIDName;
	public String tipAmount;

	/**
	 * toString prints this value as stored, and it is null until set.
	 */
	public String terminalId;

	public String getAID() {
		return AID;
	}

	public String getAIDName() {
		return AIDName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getAmount() {
		return amount;
	}

	public String getCardExpireDate() {
		return cardExpireDate;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getCashbackAmount() {
		return cashbackAmount;
	}

	public byte[] getIccData() {
		return iccData;
	}

	/**
	 * Returns the text form, so a caller that expects a boolean must parse or compare it.
	 */
	public String getIsFallbackTransaction() {
		return isFallbackTransaction;
	}

	public String getKsn() {
		return ksn;
	}

	public String getMaskedPan() {
		return maskedPan;
	}

	public String getMaskedTrack() {
		return maskedTrack;
	}

	public String getPinData() {
		return pinData;
	}

	public String getPinKsn() {
		return pinKsn;
	}

	public String getServiceCode() {
		return serviceCode;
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

	public String getTerminalId() {
		return terminalId;
	}

	public String getTipAmount() {
		return tipAmount;
	}

	public String getTrack1() {
		return track1;
	}

	public String getTrack2() {
		return track2;
	}

	public boolean isCardRemovedFromSlotFlag() {
		return cardRemovedFromSlotFlag;
	}

	/**
	 * The getter and the setter drop the field's "is" prefix differently: isEMVTransaction() reads
	 * the field and setEMVTransaction(boolean) writes it.
	 */
	public boolean isEMVTransaction() {
		return isEMVTransaction;
	}

	public boolean isPinVerifiedFlag() {
		return pinVerifiedFlag;
	}

	public boolean isSwipeTransaction() {
		return isSwipeTransaction;
	}

	public boolean isTerminalDeclined() {
		return terminalDeclined;
	}

	public boolean isTransactionApproved() {
		return transactionApproved;
	}

	public void setAID(String aid) {
		AID = aid;
	}

	public void setAIDName(String aidName) {
		AIDName = aidName;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCardExpireDate(String cardExpireDate) {
		this.cardExpireDate = cardExpireDate;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setCardRemovedFromSlotFlag(boolean cardRemovedFromSlotFlag) {
		this.cardRemovedFromSlotFlag = cardRemovedFromSlotFlag;
	}

	public void setCashbackAmount(String cashbackAmount) {
		this.cashbackAmount = cashbackAmount;
	}

	public void setEMVTransaction(boolean isEMVTransaction) {
		this.isEMVTransaction = isEMVTransaction;
	}

	/**
	 * No copy is made, so changing the array later changes what getIccData() returns.
	 */
	public void setIccData(byte[] iccData) {
		this.iccData = iccData;
	}

	/**
	 * Accepts null or any other text. toString prints it unchanged, so null appears as "null".
	 */
	public void setIsFallbackTransaction(String isFallbackTransaction) {
		this.isFallbackTransaction = isFallbackTransaction;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	public void setMaskedTrack(String maskedTrack) {
		this.maskedTrack = maskedTrack;
	}

	public void setPinData(String pinData) {
		this.pinData = pinData;
	}

	public void setPinKsn(String pinKsn) {
		this.pinKsn = pinKsn;
	}

	public void setPinVerifiedFlag(boolean pinVerifiedFlag) {
		this.pinVerifiedFlag = pinVerifiedFlag;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setSwipeTransaction(boolean isSwipeTransaction) {
		this.isSwipeTransaction = isSwipeTransaction;
	}

	public void setTC(String tC) {
		this.TC = tC;
	}

	public void setTSI(String tSI) {
		this.TSI = tSI;
	}

	public void setTVR(String tVR) {
		this.TVR = tVR;
	}

	public void setTerminalDeclined(boolean terminalDeclined) {
		this.terminalDeclined = terminalDeclined;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setTipAmount(String tipAmount) {
		this.tipAmount = tipAmount;
	}

	public void setTrack1(String track1) {
		this.track1 = track1;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	public void setTransactionApproved(boolean transactionApproved) {
		this.transactionApproved = transactionApproved;
	}

	/**
	 * Fields that were never set print as their defaults: null strings appear as "null" and
	 * booleans as false.
	 */
	@Override
	public String toString() {
		// Lists only some fields. serviceCode, cardExpireDate, TC, cashbackAmount, the clear
		// track data, PIN block, account number and cardholder name, and the removal and PIN
		// flags are left out; the masked track and PAN are shown instead. iccData prints as signed
		// decimals: bytes 0x9F, 0x02 give "[-97, 2]", and a null array gives "null".
		return "HostRequest [amount=" + amount + ", ksn=" + ksn + ", pinKsn="
				+ pinKsn + ", maskedTrack=" + maskedTrack
				+ ", iccData="
				+ Arrays.toString(iccData) + ", isSwipeTransaction="
				+ isSwipeTransaction + ", isEMVTransaction=" + isEMVTransaction
				+ ", terminalId=" + terminalId + ", tipAmount=" + tipAmount
				+ ", isFallbackTransaction=" + isFallbackTransaction
				+ ", transactionApproved=" + transactionApproved
				+ ", maskedPan=" + maskedPan + ", terminalDeclined="
				+ terminalDeclined + ", AID=" + AID + ", AIDName=" + AIDName
				+ ", TVR=" + TVR + ", TSI=" + TSI + "]";
	}

}
