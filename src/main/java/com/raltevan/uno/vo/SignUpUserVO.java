package com.raltevan.uno.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The sign-up request (and the referral look-up, which sends only referrelCode). It is handed on
 * to the OTP screen, so it is Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignUpUserVO implements Serializable {

	public static final long serialVersionUID = 1L;

	public String name;
	public String email;
	public String mobile;
	public String password;
	public String filingType;
	public String referrelCode;

	public String getEmail() {
		return email;
	}
	public String getMobile() {
		return mobile;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setFilingType(String filingType) {
		this.filingType = filingType;
	}
	public void setReferrelCode(String referrelCode) {
		this.referrelCode = referrelCode;
	}
}
