package com.raltevan.sdk.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped instead of failing deserialization. Fields are public as well as
 * reachable through getters and setters, which store values as given with no checks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AcquirerEmiDetailsVO extends BaseVO {

	/**
	 * Java serialization matches on this value, so changing it makes previously serialized
	 * instances fail to load.
	 */
	public static final long serialVersionUID = 6610427852608517375L;
	public long emiTenure;
	/**
	 * Percentage and amounts are doubles and carry binary rounding, so 0.1 + 0.2 is not exactly
	 * 0.3. Fields missing from JSON stay 0.
	 */
	public double emiPercentage;
	public double emiAmount;
	public double minBankAmount;
	public long acquirerEmiMappingId;
	public String description;
	public long acquirerId;
	public String acquirerName;
	public double transactionAmount;
	
	 
	/**
	 * @return the emiTenure
	 */
	public long getEmiTenure() {
		return emiTenure;
	}
	/**
	 * @return the emiPercentage
	 */
	public double getEmiPercentage() {
		return emiPercentage;
	}
	/**
	 * @return the emiAmount
	 */
	public double getEmiAmount() {
		return emiAmount;
	}
	/**
	 * @return the minBankAmount
	 */
	public double getMinBankAmount() {
		return minBankAmount;
	}
	/**
	 * @return the acquirerEmiMappingId
	 */
	public long getAcquirerEmiMappingId() {
		return acquirerEmiMappingId;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return the acquirerId
	 */
	public long getAcquirerId() {
		return acquirerId;
	}
	/**
	 * @return the acquirerName
	 */
	public String getAcquirerName() {
		return acquirerName;
	}
	/**
	 * @return the transactionAmount
	 */
	public double getTransactionAmount() {
		return transactionAmount;
	}
	/**
	 * @param emiTenure the emiTenure to set
	 */
	public void setEmiTenure(long emiTenure) {
		this.emiTenure = emiTenure;
	}
	/**
	 * @param emiPercentage the emiPercentage to set
	 */
	public void setEmiPercentage(double emiPercentage) {
		this.emiPercentage = emiPercentage;
	}
	/**
	 * @param emiAmount the emiAmount to set
	 */
	public void setEmiAmount(double emiAmount) {
		this.emiAmount = emiAmount;
	}
	/**
	 * @param minBankAmount the minBankAmount to set
	 */
	public void setMinBankAmount(double minBankAmount) {
		this.minBankAmount = minBankAmount;
	}
	/**
	 * @param acquirerEmiMappingId the acquirerEmiMappingId to set
	 */
	public void setAcquirerEmiMappingId(long acquirerEmiMappingId) {
		this.acquirerEmiMappingId = acquirerEmiMappingId;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param acquirerId the acquirerId to set
	 */
	public void setAcquirerId(long acquirerId) {
		this.acquirerId = acquirerId;
	}
	/**
	 * @param acquirerName the acquirerName to set
	 */
	public void setAcquirerName(String acquirerName) {
		this.acquirerName = acquirerName;
	}
	/**
	 * @param transactionAmount the transactionAmount to set
	 */
	public void setTransactionAmount(double transactionAmount) {
		this.transactionAmount = transactionAmount;
	}
	
	
}
