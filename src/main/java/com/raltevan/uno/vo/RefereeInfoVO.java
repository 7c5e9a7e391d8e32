package com.raltevan.uno.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The merchant or partner a referral code belongs to, as the referral look-ups answer it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefereeInfoVO {

	public long partnerPartyId;
	public String businessName;
	public String phone;
	public String city;
	public String district;

	public long getPartnerPartyId() {
		return partnerPartyId;
	}
	public String getBusinessName() {
		return businessName;
	}
	public String getPhone() {
		return phone;
	}
	public String getCity() {
		return city;
	}
	public String getDistrict() {
		return district;
	}
}
