package com.raltevan.sdk.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ChequeDetailsVO extends BaseVO {
	
	public static final long serialVersionUID = -3929252850826329517L;
	
	/**
	 * Held as a String, so leading zeros survive.
	 */
	public String chequeNo;
	public String payeeName;
	public String bankName;
	/**
	 * A double, so the amount carries binary rounding. It stays 0.0 when absent from JSON.
	 */
	public double chequeAmount;
	
	
	/**
	 * @return the chequeNo
	 */
	public String getChequeNo() {
		return chequeNo;
	}
	/**
	 * @return the payeeName
	 */
	public String getPayeeName() {
		return payeeName;
	}
	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return bankName;
	}
	/**
	 * @return the chequeAmount
	 */
	public double getChequeAmount() {
		return chequeAmount;
	}
	/**
	 * @param chequeNo the chequeNo to set
	 */
	public void setChequeNo(String chequeNo) {
		this.chequeNo = chequeNo;
	}
	/**
	 * @param payeeName the payeeName to set
	 */
	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}
	/**
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	/**
	 * @param chequeAmount the chequeAmount to set
	 */
	public void setChequeAmount(double chequeAmount) {
		this.chequeAmount = chequeAmount;
	}
}
