package com.raltevan.uno.vo.customermanagement;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are dropped during deserialization, so extra fields in incoming JSON do
 * not cause an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SavedCustomerInfoVO extends BaseVO implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	public static final long serialVersionUID = 4553036490568774366L;

	public long customerInfoId;

	public String name;

	public String emailId;

	public String mobileNumber;

	/**
	 * The field is named createdBy while the date beside it is crtdDate. JSON property names
	 * follow the accessor names, so renaming either one changes the key on the wire.
	 */
	public long createdBy;

	public long uptdBy;

	/**
	 * These dates are java.util.Date, unlike the java.sql.Date fields in CustomerAddressInfoVO.
	 */
	public Date crtdDate;

	public Date uptdDate;
	
	public Date lastTransactionDate;
	
	/**
	 * Primitive flags and counts keep false or 0 when the JSON omits them. An absent value is
	 * therefore indistinguishable from a real false or 0.
	 */
	public boolean topCustomer;
	
	public long partyId;
	
	public long visitsCount;
	
	public double totalSaleAmount;
	
	/**
	 * totalCustomersCount and savedCustomersCount are set independently. Nothing in this class
	 * keeps them consistent with each other or with customerAddressList.
	 */
	public long totalCustomersCount;
	
	public long savedCustomersCount;
	
	/**
	 * Not initialised, so the list is null until it is set or filled during deserialization. The
	 * getter and setter pass the same list reference, so changes a caller makes to it are seen by
	 * this object.
	 */
	public List<CustomerAddressInfoVO> customerAddressList;
	
	public SavedCustomerInfoVO() {
		super();
	}

	/**
	 * @return the createdBy
	 */
	public long getCreatedBy() {
		return createdBy;
	}

	/**
	 * @return the crtdDate
	 */
	public Date getCrtdDate() {
		return crtdDate;
	}

	/**
	 * @return the customerAddressList
	 */
	public List<CustomerAddressInfoVO> getCustomerAddressList() {
		return customerAddressList;
	}

	/**
	 * @return the customerInfoId
	 */
	public long getCustomerInfoId() {
		return customerInfoId;
	}

	/**
	 * @return the emailId
	 */
	public String getEmailId() {
		return emailId;
	}

	/**
	 * @return the lastTransactionDate
	 */
	public Date getLastTransactionDate() {
		return lastTransactionDate;
	}

	/**
	 * @return the mobileNumber
	 */
	public String getMobileNumber() {
		return mobileNumber;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the partyId
	 */
	public long getPartyId() {
		return partyId;
	}

	/**
	 * @return the savedCustomersCount
	 */
	public long getSavedCustomersCount() {
		return savedCustomersCount;
	}

	/**
	 * @return the totalCustomersCount
	 */
	public long getTotalCustomersCount() {
		return totalCustomersCount;
	}

	/**
	 * @return the totalSaleAmount
	 */
	public double getTotalSaleAmount() {
		return totalSaleAmount;
	}

	/**
	 * @return the uptdBy
	 */
	public long getUptdBy() {
		return uptdBy;
	}

	/**
	 * @return the uptdDate
	 */
	public Date getUptdDate() {
		return uptdDate;
	}

	/**
	 * @return the visitsCount
	 */
	public long getVisitsCount() {
		return visitsCount;
	}

	/**
	 * @return the topCustomer
	 */
	public boolean isTopCustomer() {
		return topCustomer;
	}

	/**
	 * @param createdBy
	 *            the createdBy to set
	 */
	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @param crtdDate
	 *            the crtdDate to set
	 */
	public void setCrtdDate(Date crtdDate) {
		this.crtdDate = crtdDate;
	}

	/**
	 * @param customerAddressList
	 *            the customerAddressList to set
	 */
	public void setCustomerAddressList(List<CustomerAddressInfoVO> customerAddressList) {
		this.customerAddressList = customerAddressList;
	}

	/**
	 * @param customerInfoId
	 *            the customerInfoId to set
	 */
	public void setCustomerInfoId(long customerInfoId) {
		this.customerInfoId = customerInfoId;
	}

	/**
	 * @param emailId
	 *            the emailId to set
	 */
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	/**
	 * @param lastTransactionDate
	 *            the lastTransactionDate to set
	 */
	public void setLastTransactionDate(Date lastTransactionDate) {
		this.lastTransactionDate = lastTransactionDate;
	}

	/**
	 * @param mobileNumber
	 *            the mobileNumber to set
	 */
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param partyId
	 *            the partyId to set
	 */
	public void setPartyId(long partyId) {
		this.partyId = partyId;
	}

	/**
	 * @param savedCustomersCount
	 *            the savedCustomersCount to set
	 */
	public void setSavedCustomersCount(long savedCustomersCount) {
		this.savedCustomersCount = savedCustomersCount;
	}
	
	/**
	 * @param topCustomer
	 *            the topCustomer to set
	 */
	public void setTopCustomer(boolean topCustomer) {
		this.topCustomer = topCustomer;
	}

	/**
	 * @param totalCustomersCount
	 *            the totalCustomersCount to set
	 */
	public void setTotalCustomersCount(long totalCustomersCount) {
		this.totalCustomersCount = totalCustomersCount;
	}

	/**
	 * @param totalSaleAmount
	 *            the totalSaleAmount to set
	 */
	public void setTotalSaleAmount(double totalSaleAmount) {
		this.totalSaleAmount = totalSaleAmount;
	}

	/**
	 * @param uptdBy
	 *            the uptdBy to set
	 */
	public void setUptdBy(long uptdBy) {
		this.uptdBy = uptdBy;
	}

	/**
	 * @param uptdDate
	 *            the uptdDate to set
	 */
	public void setUptdDate(Date uptdDate) {
		this.uptdDate = uptdDate;
	}

	/**
	 * @param visitsCount
	 *            the visitsCount to set
	 */
	public void setVisitsCount(long visitsCount) {
		this.visitsCount = visitsCount;
	}

}
