package com.raltevan.uno.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Adds a date string and two amounts to TransactionDetailsVO. totalAmount is stored as given, not
 * computed from otherAmount or the parent's amounts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionDetailsExtraVO extends TransactionDetailsVO
{

	/**
	 * The serialization id is checked only against this class's own stream data. Sharing the value
	 * with TransactionDetailsVO does not link the two classes.
	 */
	public static final long serialVersionUID = -2309215456144625065L;

	public String transDate;
	
	public double totalAmount;
	
	public double otherAmount;
	

	/**
	 * @return the otherAmount
	 */
	public double getOtherAmount() {
		return otherAmount;
	}

	/**
	 * @return the totalAmount
	 */
	public double getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @return the transDate
	 */
	public String getTransDate() {
		return transDate;
	}

	/**
	 * @param otherAmount the otherAmount to set
	 */
	public void setOtherAmount(double otherAmount) {
		this.otherAmount = otherAmount;
	}

	/**
	 * @param totalAmount the totalAmount to set
	 */
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * @param transDate the transDate to set
	 */
	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}
	
}
