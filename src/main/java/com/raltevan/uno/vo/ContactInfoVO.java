package com.raltevan.uno.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A merchant's contact: the {@link AddressVO} address with a first address line and country, and
 * the name, phones, email, website and description (status) shown in the contact list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactInfoVO extends AddressVO implements Serializable {

	public static final long serialVersionUID = 6472902781340512985L;

	public String merchantName;
	public String address1;
	public String country;
	public String mobilephone;
	public String telephone;
	public String email;
	public String website;
	public String status;

	public String getMerchantName() {
		return merchantName;
	}

	public String getAddress1() {
		return address1;
	}

	public String getCountry() {
		return country;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getEmail() {
		return email;
	}

	public String getWebsite() {
		return website;
	}

	public String getStatus() {
		return status;
	}
}
