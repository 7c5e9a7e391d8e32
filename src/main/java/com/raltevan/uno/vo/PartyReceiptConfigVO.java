package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing the read, so a payload carrying extra
 * receipt settings still maps onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartyReceiptConfigVO extends BaseVO {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	public static final long serialVersionUID = -4453882108707884887L;

	/**
	 * Stored as given; no colour format is parsed or checked here.
	 */
	public String bgColor;
	public String tncText, returnPolicy;
	/**
	 * Jackson writes a byte array as a Base64 string. The getter and setter pass the same array,
	 * so a caller that edits it changes this object's logo.
	 */
	public byte[] logo;
	public boolean orderItemRequired;
	public boolean subUserDetailsRequired;
	/**
	 * Every flag defaults to false, so a flag missing from the JSON reads as not required, and an
	 * absent flag cannot be told from an explicit false. Nothing in this class ties a flag to its
	 * value field: tncRequired may be true while tncText is null, and the same holds for
	 * returnPolicy, logo, the promo texts and the social links. Some flags, such as vatRequired,
	 * phoneRequired and forPrint, have no value field here at all.
	 */
	public boolean forPrint,vatRequired,tinRequired,businessNameRequired,addressRequired,
					contactDetailsRequired,phoneRequired,emailRequired,cinRequired,gstRequired,
						businessLocationRequired,receiptPromoRequired,smsPromoRequired, tncRequired,
							returnPolicyRequired,logoRequired,facebookRequired,twitterRequired;
	public String receiptPromoText;
	public String smsPromoText;
	/**
	 * tin, cin and gstin are free strings; no format or length check is made here.
	 */
	public String tin;
	public String businessName;
	/**
	 * Null until set or deserialized; this class never creates the nested address or contact
	 * objects itself.
	 */
	public AddressVO businessAddress;
	public String cin;
	public String gstin;
	public String facebookLink;
	public String twitterLink;
	public ContactInfoVO primaryContact;
	/**
	 * @return the primaryContact
	 */
	public ContactInfoVO getPrimaryContact() {
		return primaryContact;
	}
	/**
	 * @param primaryContact the primaryContact to set
	 */
	public void setPrimaryContact(ContactInfoVO primaryContact) {
		this.primaryContact = primaryContact;
	}
	/**
	 * @return the bgColor
	 */
	public String getBgColor() {
		return bgColor;
	}
	/**
	 * @param bgColor the bgColor to set
	 */
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	/**
	 * @return the tncText
	 */
	public String getTncText() {
		return tncText;
	}
	/**
	 * @param tncText the tncText to set
	 */
	public void setTncText(String tncText) {
		this.tncText = tncText;
	}
	/**
	 * @return the returnPolicy
	 */
	public String getReturnPolicy() {
		return returnPolicy;
	}
	/**
	 * @param returnPolicy the returnPolicy to set
	 */
	public void setReturnPolicy(String returnPolicy) {
		this.returnPolicy = returnPolicy;
	}
	/**
	 * @return the logo
	 */
	public byte[] getLogo() {
		return logo;
	}
	/**
	 * @param logo the logo to set
	 */
	public void setLogo(byte[] logo) {
		// Keeps the given array itself, not a copy; passing null clears the logo.
		this.logo = logo;
	}
	/**
	 * @return the orderItemRequired
	 */
	public boolean isOrderItemRequired() {
		return orderItemRequired;
	}
	/**
	 * @param orderItemRequired the orderItemRequired to set
	 */
	public void setOrderItemRequired(boolean orderItemRequired) {
		this.orderItemRequired = orderItemRequired;
	}
	/**
	 * @return the forPrint
	 */
	public boolean isForPrint() {
		return forPrint;
	}
	/**
	 * @param forPrint the forPrint to set
	 */
	public void setForPrint(boolean forPrint) {
		this.forPrint = forPrint;
	}
	/**
	 * @return the vatRequired
	 */
	public boolean isVatRequired() {
		return vatRequired;
	}
	/**
	 * @param vatRequired the vatRequired to set
	 */
	public void setVatRequired(boolean vatRequired) {
		this.vatRequired = vatRequired;
	}
	/**
	 * @return the tinRequired
	 */
	public boolean isTinRequired() {
		return tinRequired;
	}
	/**
	 * @param tinRequired the tinRequired to set
	 */
	public void setTinRequired(boolean tinRequired) {
		this.tinRequired = tinRequired;
	}
	/**
	 * @return the businessNameRequired
	 */
	public boolean isBusinessNameRequired() {
		return businessNameRequired;
	}
	/**
	 * @param businessNameRequired the businessNameRequired to set
	 */
	public void setBusinessNameRequired(boolean businessNameRequired) {
		this.businessNameRequired = businessNameRequired;
	}
	/**
	 * @return the addressRequired
	 */
	public boolean isAddressRequired() {
		return addressRequired;
	}
	/**
	 * @param addressRequired the addressRequired to set
	 */
	public void setAddressRequired(boolean addressRequired) {
		this.addressRequired = addressRequired;
	}
	/**
	 * @return the contactDetailsRequired
	 */
	public boolean isContactDetailsRequired() {
		return contactDetailsRequired;
	}
	/**
	 * @param contactDetailsRequired the contactDetailsRequired to set
	 */
	public void setContactDetailsRequired(boolean contactDetailsRequired) {
		this.contactDetailsRequired = contactDetailsRequired;
	}
	/**
	 * @return the phoneRequired
	 */
	public boolean isPhoneRequired() {
		return phoneRequired;
	}
	/**
	 * @param phoneRequired the phoneRequired to set
	 */
	public void setPhoneRequired(boolean phoneRequired) {
		this.phoneRequired = phoneRequired;
	}
	/**
	 * @return the emailRequired
	 */
	public boolean isEmailRequired() {
		return emailRequired;
	}
	/**
	 * @param emailRequired the emailRequired to set
	 */
	public void setEmailRequired(boolean emailRequired) {
		this.emailRequired = emailRequired;
	}
	/**
	 * @return the cinRequired
	 */
	public boolean isCinRequired() {
		return cinRequired;
	}
	/**
	 * @param cinRequired the cinRequired to set
	 */
	public void setCinRequired(boolean cinRequired) {
		this.cinRequired = cinRequired;
	}
	/**
	 * @return the gstRequired
	 */
	public boolean isGstRequired() {
		return gstRequired;
	}
	/**
	 * @param gstRequired the gstRequired to set
	 */
	public void setGstRequired(boolean gstRequired) {
		this.gstRequired = gstRequired;
	}
	/**
	 * @return the businessLocationRequired
	 */
	public boolean isBusinessLocationRequired() {
		return businessLocationRequired;
	}
	/**
	 * @param businessLocationRequired the businessLocationRequired to set
	 */
	public void setBusinessLocationRequired(boolean businessLocationRequired) {
		this.businessLocationRequired = businessLocationRequired;
	}
	/**
	 * @return the receiptPromoRequired
	 */
	public boolean isReceiptPromoRequired() {
		return receiptPromoRequired;
	}
	/**
	 * @param receiptPromoRequired the receiptPromoRequired to set
	 */
	public void setReceiptPromoRequired(boolean receiptPromoRequired) {
		this.receiptPromoRequired = receiptPromoRequired;
	}
	/**
	 * @return the smsPromoRequired
	 */
	public boolean isSmsPromoRequired() {
		return smsPromoRequired;
	}
	/**
	 * @param smsPromoRequired the smsPromoRequired to set
	 */
	public void setSmsPromoRequired(boolean smsPromoRequired) {
		this.smsPromoRequired = smsPromoRequired;
	}
	/**
	 * @return the tncRequired
	 */
	public boolean isTncRequired() {
		return tncRequired;
	}
	/**
	 * @param tncRequired the tncRequired to set
	 */
	public void setTncRequired(boolean tncRequired) {
		this.tncRequired = tncRequired;
	}
	/**
	 * @return the returnPolicyRequired
	 */
	public boolean isReturnPolicyRequired() {
		return returnPolicyRequired;
	}
	/**
	 * @param returnPolicyRequired the returnPolicyRequired to set
	 */
	public void setReturnPolicyRequired(boolean returnPolicyRequired) {
		this.returnPolicyRequired = returnPolicyRequired;
	}
	/**
	 * @return the logoRequired
	 */
	public boolean isLogoRequired() {
		return logoRequired;
	}
	/**
	 * @param logoRequired the logoRequired to set
	 */
	public void setLogoRequired(boolean logoRequired) {
		this.logoRequired = logoRequired;
	}
	/**
	 * @return the facebookRequired
	 */
	public boolean isFacebookRequired() {
		return facebookRequired;
	}
	/**
	 * @param facebookRequired the facebookRequired to set
	 */
	public void setFacebookRequired(boolean facebookRequired) {
		this.facebookRequired = facebookRequired;
	}
	/**
	 * @return the twitterRequired
	 */
	public boolean isTwitterRequired() {
		return twitterRequired;
	}
	/**
	 * @param twitterRequired the twitterRequired to set
	 */
	public void setTwitterRequired(boolean twitterRequired) {
		this.twitterRequired = twitterRequired;
	}
	/**
	 * @return the receiptPromoText
	 */
	public String getReceiptPromoText() {
		return receiptPromoText;
	}
	/**
	 * @param receiptPromoText the receiptPromoText to set
	 */
	public void setReceiptPromoText(String receiptPromoText) {
		this.receiptPromoText = receiptPromoText;
	}
	/**
	 * @return the smsPromoText
	 */
	public String getSmsPromoText() {
		return smsPromoText;
	}
	/**
	 * @param smsPromoText the smsPromoText to set
	 */
	public void setSmsPromoText(String smsPromoText) {
		this.smsPromoText = smsPromoText;
	}
	/**
	 * @return the tin
	 */
	public String getTin() {
		return tin;
	}
	/**
	 * @param tin the tin to set
	 */
	public void setTin(String tin) {
		this.tin = tin;
	}
	/**
	 * @return the businessName
	 */
	public String getBusinessName() {
		return businessName;
	}
	/**
	 * @param businessName the businessName to set
	 */
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	/**
	 * @return the businessAddress
	 */
	public AddressVO getBusinessAddress() {
		return businessAddress;
	}
	/**
	 * @param businessAddress the businessAddress to set
	 */
	public void setBusinessAddress(AddressVO businessAddress) {
		this.businessAddress = businessAddress;
	}
	/**
	 * @return the cin
	 */
	public String getCin() {
		return cin;
	}
	/**
	 * @param cin the cin to set
	 */
	public void setCin(String cin) {
		this.cin = cin;
	}
	/**
	 * @return the gstin
	 */
	public String getGstin() {
		return gstin;
	}
	/**
	 * @param gstin the gstin to set
	 */
	public void setGstin(String gstin) {
		this.gstin = gstin;
	}
	/**
	 * @return the facebookLink
	 */
	public String getFacebookLink() {
		return facebookLink;
	}
	/**
	 * @param facebookLink the facebookLink to set
	 */
	public void setFacebookLink(String facebookLink) {
		this.facebookLink = facebookLink;
	}
	/**
	 * @return the twitterLink
	 */
	public String getTwitterLink() {
		return twitterLink;
	}
	/**
	 * @param twitterLink the twitterLink to set
	 */
	public void setTwitterLink(String twitterLink) {
		this.twitterLink = twitterLink;
	}
	/**
	 * @return the subUserDetailsRequired
	 */
	public boolean isSubUserDetailsRequired() {
		return subUserDetailsRequired;
	}
	/**
	 * @param subUserDetailsRequired the subUserDetailsRequired to set
	 */
	public void setSubUserDetailsRequired(boolean subUserDetailsRequired) {
		this.subUserDetailsRequired = subUserDetailsRequired;
	}
	
}
