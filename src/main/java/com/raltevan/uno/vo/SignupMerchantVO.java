/*
 * Groups the data for signing up a merchant: contact details, a main address and an installation
 * address, merchant information, two registration numbers and two proof documents. Each one can be
 * reached as a public field or through a getter and setter pair. Jackson 1.x skips unknown JSON
 * properties on it.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Class SignupMerchantVO.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SignupMerchantVO extends BaseVO {

	public static final long serialVersionUID = -2096458562063519199L;
	public ContactInfoVO contactInfo;
	/**
	 * The two AddressVO fields are held separately; nothing here copies addressInfo into
	 * installationAddrInfo, so the caller must set both, and the same instance may be assigned to
	 * both.
	 */
	public AddressVO addressInfo;
	public AddressVO installationAddrInfo;
	public MerchantInfoVO merchantInfo;
	/**
	 * cin and tin are plain Strings whose setters apply no format or length check.
	 */
	public String cin;
	public String tin;
	public DocumentVO idProof;
	public DocumentVO addressProof;

	
	public ContactInfoVO getContactInfo() {
		return contactInfo;
	}
	public void setContactInfo(ContactInfoVO contactInfo) {
		this.contactInfo = contactInfo;
	}
	public AddressVO getAddressInfo() {
		return addressInfo;
	}
	public void setAddressInfo(AddressVO addressInfo) {
		this.addressInfo = addressInfo;
	}
	public AddressVO getInstallationAddrInfo() {
		return installationAddrInfo;
	}
	public void setInstallationAddrInfo(AddressVO installationAddrInfo) {
		this.installationAddrInfo = installationAddrInfo;
	}
	public MerchantInfoVO getMerchantInfo() {
		return merchantInfo;
	}
	public void setMerchantInfo(MerchantInfoVO merchantInfo) {
		this.merchantInfo = merchantInfo;
	}
	public String getCin() {
		return cin;
	}
	public void setCin(String cin) {
		this.cin = cin;
	}
	public String getTin() {
		return tin;
	}
	public void setTin(String tin) {
		this.tin = tin;
	}
	public DocumentVO getIdProof() {
		return idProof;
	}
	public void setIdProof(DocumentVO idProof) {
		this.idProof = idProof;
	}
	public DocumentVO getAddressProof() {
		return addressProof;
	}
	public void setAddressProof(DocumentVO addressProof) {
		this.addressProof = addressProof;
	}
	
}
