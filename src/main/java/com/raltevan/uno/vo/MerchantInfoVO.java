/*
 * Carries one merchant's profile between layers and over JSON: identity, business and contact
 * details, two addresses held as AddressVO, tax and registration numbers, and three images as raw
 * bytes. Each value sits in a public field that also has a plain getter and setter, with no checks
 * or conversion, so callers may read or write either way. Unknown JSON properties are skipped
 * rather than causing a failure, so a sender can add fields without breaking this reader.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantInfoVO extends BaseVO implements Serializable{

	/**
	 * Java serialization compares this value with the one in a stored stream, so changing it makes
	 * previously serialized instances fail to load.
	 */
	public static final long serialVersionUID = -4818137869349759175L;
	
	public String merchantCode;
	
	public String businessName;
	
	/**
	 * This is a primitive, so a JSON body with no industry value leaves it at 0 rather than null,
	 * and 0 cannot be told apart from a zero that was sent.
	 */
	public long industry;
	
	public String category;
	
	public String businessDescription;
	
	public String contactName;
	
	/**
	 * Jackson writes byte arrays as base64 text and reads such text back into bytes, so this field
	 * and the other image fields travel as strings in JSON.
	 */
	public byte[] image;
	
	public AddressVO businessAddress;
	
	public AddressVO contactAddress; 
	
    public String PANCardNumber;
	
	public byte[] PANCardImage;
	
	public String VATNum;
	
	public String serviceTaxRegNum;
	
	public String gstNumber; 
	
	public byte[] storeImage;
	
	public String filingType;

	public AddressVO getBusinessAddress() {
		return businessAddress;
	}

	public String getBusinessDescription() {
		return businessDescription;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getCategory() {
		return category;
	}

	public AddressVO getContactAddress() {
		return contactAddress;
	}

	public String getContactName() {
		return contactName;
	}

	public String getFilingType() {
		return filingType;
	}

	public String getGstNumber() {
		return gstNumber;
	}

	/**
	 * Returns the stored array itself, so a caller that edits it changes this object.
	 */
	public byte[] getImage() {
		return image;
	}

	public long getIndustry() {
		return industry;
	}

	public String getMerchantCode() {
		return merchantCode;
	}

	public byte[] getPANCardImage() {
		return PANCardImage;
	}

	public String getPANCardNumber() {
		return PANCardNumber;
	}

	public String getServiceTaxRegNum() {
		return serviceTaxRegNum;
	}

	public byte[] getStoreImage() {
		return storeImage;
	}

	public String getVATNum() {
		return VATNum;
	}

	public void setBusinessAddress(AddressVO businessAddress) {
		this.businessAddress = businessAddress;
	}

	public void setBusinessDescription(String businessDescription) {
		this.businessDescription = businessDescription;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setContactAddress(AddressVO contactAddress) {
		this.contactAddress = contactAddress;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setFilingType(String filingType) {
		this.filingType = filingType;
	}

	public void setGstNumber(String gstNumber) {
		this.gstNumber = gstNumber;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public void setIndustry(long industry) {
		this.industry = industry;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public void setPANCardImage(byte[] pANCardImage) {
		PANCardImage = pANCardImage;
	}

	public void setPANCardNumber(String pANCardNumber) {
		PANCardNumber = pANCardNumber;
	}

	public void setServiceTaxRegNum(String serviceTaxRegNum) {
		this.serviceTaxRegNum = serviceTaxRegNum;
	}

	public void setStoreImage(byte[] storeImage) {
		this.storeImage = storeImage;
	}

	public void setVATNum(String vATNum) {
		VATNum = vATNum;
	}
	
	
	

}
