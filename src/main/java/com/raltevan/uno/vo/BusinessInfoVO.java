/*
 * Carries a business's profile through JSON and Java serialization: text fields, a nested address
 * object, a boolean flag and three raw byte arrays. Each value can be reached both as a public
 * field and through a plain getter and setter. No accessor validates, copies or derives anything,
 * so whatever a caller or the JSON mapper writes, including null, is exactly what every later
 * reader sees.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson skips JSON properties that have no matching member instead of failing the whole read, so
 * extra keys from a client are dropped silently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessInfoVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = -4818137869349759175L;
	public String businessName;
	public String businessDescription;
	public String industry;
	public String gstNumber;
	public String filingType;
	public String referredId;
	/**
	 * Stored separately from the logo bytes below; nothing in this class keeps the flag and the
	 * array in agreement.
	 */
	public boolean businessLogo;
	public byte[] profileOrBusinessLogo;
	public byte[] addressProof;
	public byte[] idProof;
	public ContactInfoVO businessAddress;
	
	/**
	 * Returns the stored array itself, so writing into the returned array changes this object's
	 * content.
	 */
	public byte[] getAddressProof() {
		return addressProof;
	}
	public ContactInfoVO getBusinessAddress() {
		return businessAddress;
	}
	public String getBusinessDescription() {
		return businessDescription;
	}
	public String getBusinessName() {
		return businessName;
	}
	public String getFilingType() {
		return filingType;
	}
	public String getGstNumber() {
		return gstNumber;
	}
	public byte[] getIdProof() {
		return idProof;
	}
	public String getIndustry() {
		return industry;
	}
	public byte[] getProfileOrBusinessLogo() {
		return profileOrBusinessLogo;
	}
	
	public String getReferredId() {
		return referredId;
	}
	public boolean isBusinessLogo() {
		return businessLogo;
	}
	public void setAddressProof(byte[] addressProof) {
		this.addressProof = addressProof;
	}
	public void setBusinessAddress(ContactInfoVO businessAddress) {
		this.businessAddress = businessAddress;
	}
	public void setBusinessDescription(String businessDescription) {
		this.businessDescription = businessDescription;
	}
	public void setBusinessLogo(boolean businessLogo) {
		this.businessLogo = businessLogo;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public void setFilingType(String filingType) {
		this.filingType = filingType;
	}
	public void setGstNumber(String gstNumber) {
		this.gstNumber = gstNumber;
	}
	public void setIdProof(byte[] idProof) {
		this.idProof = idProof;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
	public void setProfileOrBusinessLogo(byte[] profileOrBusinessLogo) {
		this.profileOrBusinessLogo = profileOrBusinessLogo;
	}
	public void setReferredId(String referredId) {
		this.referredId = referredId;
	}
}
