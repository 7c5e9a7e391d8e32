package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A customer of the merchant (a favourite, a searched customer, a bus passenger's contact): name,
 * phones, email, address, the kind and number of the ID shown, and the favourite flag ("Y"/"N").
 * The list answers give the mobile number masked in mobile and in full in unMaskedMobile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInfoVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = -3078126605932401846L;

	public Long customerId;
	public String name;
	public String mobile;
	public String unMaskedMobile;
	public String phone;
	public String email;
	public String address;
	public String city;
	public String idProof;
	public String idProofNo;
	public String isFavourite;

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUnMaskedMobile() {
		return unMaskedMobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setIdProof(String idProof) {
		this.idProof = idProof;
	}

	public void setIdProofNo(String idProofNo) {
		this.idProofNo = idProofNo;
	}

	public void setIsFavourite(String isFavourite) {
		this.isFavourite = isFavourite;
	}
}
