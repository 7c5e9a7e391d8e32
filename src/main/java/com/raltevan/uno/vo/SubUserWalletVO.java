package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored when Jackson reads this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubUserWalletVO extends BaseVO implements Serializable{

	
	/**
	 * @return the amount
	 */
	public double getAmount() {
		return amount;
	}
	/**
	 * @return the maxTransferAmount
	 */
	public double getMaxTransferAmount() {
		return maxTransferAmount;
	}
	/**
	 * @return the remarks
	 */
	public String getRemarks() {
		return remarks;
	}
	/**
	 * @return the reminderWalletBalance
	 */
	public double getReminderWalletBalance() {
		return reminderWalletBalance;
	}
	/**
	 * @return the subUserId
	 */
	public long getSubUserId() {
		return subUserId;
	}
	/**
	 * @return the walletBalance
	 */
	public double getWalletBalance() {
		return walletBalance;
	}
	/**
	 * @return the walletUsageLimit
	 */
	public double getWalletUsageLimit() {
		return walletUsageLimit;
	}
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}
	/**
	 * @param maxTransferAmount the maxTransferAmount to set
	 */
	public void setMaxTransferAmount(double maxTransferAmount) {
		this.maxTransferAmount = maxTransferAmount;
	}
	/**
	 * @param remarks the remarks to set
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	/**
	 * @param reminderWalletBalance the reminderWalletBalance to set
	 */
	public void setReminderWalletBalance(double reminderWalletBalance) {
		this.reminderWalletBalance = reminderWalletBalance;
	}
	/**
	 * @param subUserId the subUserId to set
	 */
	public void setSubUserId(long subUserId) {
		this.subUserId = subUserId;
	}
	/**
	 * @param walletBalance the walletBalance to set
	 */
	public void setWalletBalance(double walletBalance) {
		this.walletBalance = walletBalance;
	}
	/**
	 * @param walletUsageLimit the walletUsageLimit to set
	 */
	public void setWalletUsageLimit(double walletUsageLimit) {
		this.walletUsageLimit = walletUsageLimit;
	}
	/**
	 * Changing this id breaks reading of instances serialized with the current value.
	 */
	public static final long serialVersionUID = -6991614948297985344L;
	
	
	/**
	 * Here walletBalance and walletUsageLimit are primitive doubles, not the boxed Double used for
	 * the same names in SubUserVO. An absent value reads as 0.0 rather than null.
	 */
	public double walletBalance;
	public long subUserId;
	public double walletUsageLimit;
	public double maxTransferAmount;
	public String remarks;
	public double reminderWalletBalance;
	/**
	 * amount, maxTransferAmount and reminderWalletBalance are stored as given. No relation between
	 * them is enforced here.
	 */
	public double amount;
	
	
}
