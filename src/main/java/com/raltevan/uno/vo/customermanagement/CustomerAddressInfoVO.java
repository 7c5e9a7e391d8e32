package com.raltevan.uno.vo.customermanagement;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.sql.Date;

/**
 * Address record for one customer, linked back to it through customerInfoId. Unlike
 * SavedCustomerInfoVO, it has no JsonIgnoreProperties annotation. Unknown JSON properties are
 * therefore handled by whatever the mapper itself is configured to do.
 */
public class CustomerAddressInfoVO extends BaseVO implements Serializable {

	/**
	 * Changing this value makes earlier serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	public static final long serialVersionUID = 1231438508515867564L;

	/**
	 * Primitive long, so an instance that was never given an id reports 0 rather than null. The
	 * same holds for customerInfoId, crtdBy, uptdBy and partyId.
	 */
	public long addressInfoId;

	public String addressType;

	public String addr1;

	public String addr2;

	public String city;

	public String state;
	
	public String country;

	public String zipCode;
	
	public String landmark;

	public long customerInfoId;

	/**
	 * This is java.sql.Date, not the java.util.Date used in SavedCustomerInfoVO. A java.util.Date
	 * must be converted before it is set here, for example with new Date(utilDate.getTime()).
	 */
	public Date crtdDt;

	public long crtdBy;

	public Date uptdDt;

	public long uptdBy;

	/**
	 * Primitive int, so an unset status reads as 0 and cannot be told apart from an explicit 0.
	 */
	public int statusValue;
	
	/**
	 * Exposed as bean property "selected" through isSelected() and setSelected(). Because the
	 * field is public, it can also be written directly without going through the setter.
	 */
	public boolean isSelected;
	
	public long partyId;

	public CustomerAddressInfoVO() {
		super();
	}

	/**
	 * @return the addr1
	 */
	public String getAddr1() {
		return addr1;
	}

	/**
	 * @return the addr2
	 */
	public String getAddr2() {
		return addr2;
	}

	/**
	 * @return the addressInfoId
	 */
	public long getAddressInfoId() {
		return addressInfoId;
	}

	/**
	 * @return the addressType
	 */
	public String getAddressType() {
		return addressType;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @return the crtdBy
	 */
	public long getCrtdBy() {
		return crtdBy;
	}

	/**
	 * @return the crtdDt
	 */
	public Date getCrtdDt() {
		return crtdDt;
	}

	/**
	 * @return the customerInfoId
	 */
	public long getCustomerInfoId() {
		return customerInfoId;
	}

	/**
	 * @return the landmark
	 */
	public String getLandmark() {
		return landmark;
	}

	/**
	 * @return the partyId
	 */
	public long getPartyId() {
		return partyId;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @return the statusValue
	 */
	public int getStatusValue() {
		return statusValue;
	}

	/**
	 * @return the uptdBy
	 */
	public long getUptdBy() {
		return uptdBy;
	}

	/**
	 * @return the uptdDt
	 */
	public Date getUptdDt() {
		return uptdDt;
	}

	/**
	 * @return the zipCode
	 */
	public String getZipCode() {
		return zipCode;
	}

	/**
	 * @return the isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param addr1
	 *            the addr1 to set
	 */
	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}

	/**
	 * @param addr2
	 *            the addr2 to set
	 */
	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}

	/**
	 * @param addressInfoId
	 *            the addressInfoId to set
	 */
	public void setAddressInfoId(long addressInfoId) {
		this.addressInfoId = addressInfoId;
	}

	/**
	 * @param addressType
	 *            the addressType to set
	 */
	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @param crtdBy
	 *            the crtdBy to set
	 */
	public void setCrtdBy(long crtdBy) {
		this.crtdBy = crtdBy;
	}

	/**
	 * @param crtdDt
	 *            the crtdDt to set
	 */
	public void setCrtdDt(Date crtdDt) {
		this.crtdDt = crtdDt;
	}

	/**
	 * @param customerInfoId
	 *            the customerInfoId to set
	 */
	public void setCustomerInfoId(long customerInfoId) {
		this.customerInfoId = customerInfoId;
	}

	/**
	 * @param landmark the landmark to set
	 */
	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	/**
	 * @param partyId
	 *            the partyId to set
	 */
	public void setPartyId(long partyId) {
		this.partyId = partyId;
	}

	/**
	 * @param isSelected
	 *            the isSelected to set
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @param statusValue
	 *            the statusValue to set
	 */
	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}

	/**
	 * @param uptdBy
	 *            the uptdBy to set
	 */
	public void setUptdBy(long uptdBy) {
		this.uptdBy = uptdBy;
	}

	/**
	 * @param uptdDt
	 *            the uptdDt to set
	 */
	public void setUptdDt(Date uptdDt) {
		this.uptdDt = uptdDt;
	}

	/**
	 * @param zipCode
	 *            the zipCode to set
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

}
