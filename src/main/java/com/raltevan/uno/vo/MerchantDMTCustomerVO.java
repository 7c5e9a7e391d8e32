/*
 * Extends AgentCustomerVO with DMT customer state: available limit, date of birth, gateway
 * customer id, KYC info and messages, otp and its verified flag, ipin, an IMPS permission flag,
 * registration flags and an error message. Unknown JSON keys are ignored, and each value is stored
 * as given.
 */
package com.raltevan.uno.vo;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantDMTCustomerVO extends AgentCustomerVO {

	public static final long serialVersionUID = 1L;

	/**
	 * Stored as a double, so fractional amounts are subject to binary floating-point rounding.
	 */
	public double availableLimit;

	/**
	 * The setter stores the given Date object itself and the getter returns that object, so
	 * mutating either reference changes this object's date.
	 */
	public Date dob;

	public String errorMessage;

	public boolean fullKYC;

	public long gatewayCustomerId;

	public boolean IMPSServiceAllowed;

	public long ipin;

	public String kycInfo;

	public String kycVerificationMsg;

	/**
	 * An int here, while MerchantDMTTransactionVO holds its otp as a long, so a value copied
	 * between the two needs a conversion.
	 */
	public int otp;

	public boolean otpVerified;

	public boolean registered;
	
	public String registrationStatus;

	public MerchantDMTCustomerVO() {

	}

	public double getAvailableLimit() {
		return availableLimit;
	}

	public Date getDob() {
		return dob;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public long getGatewayCustomerId() {
		return gatewayCustomerId;
	}

	public long getIpin() {
		return ipin;
	}

	public String getKycInfo() {
		return kycInfo;
	}

	public String getKycVerificationMsg() {
		return kycVerificationMsg;
	}

	public int getOtp() {
		return otp;
	}

	public String getRegistrationStatus() {
		return registrationStatus;
	}

	public boolean isFullKYC() {
		return fullKYC;
	}

	public boolean isIMPSServiceAllowed() {
		return IMPSServiceAllowed;
	}

	public boolean isOtpVerified() {
		return otpVerified;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setAvailableLimit(double availableLimit) {
		this.availableLimit = availableLimit;
	}

	public void setDob(Date dob) {
		this.dob = dob;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setFullKYC(boolean fullKYC) {
		this.fullKYC = fullKYC;
	}

	public void setGatewayCustomerId(long gatewayCustomerId) {
		this.gatewayCustomerId = gatewayCustomerId;
	}

	/**
	 * The parameter differs from the field only in case, so the plain assignment reaches the field
	 * without "this.".
	 */
	public void setIMPSServiceAllowed(boolean iMPSServiceAllowed) {
		IMPSServiceAllowed = iMPSServiceAllowed;
	}

	public void setIpin(long ipin) {
		this.ipin = ipin;
	}

	public void setKycInfo(String kycInfo) {
		this.kycInfo = kycInfo;
	}

	public void setKycVerificationMsg(String kycVerificationMsg) {
		this.kycVerificationMsg = kycVerificationMsg;
	}

	public void setOtp(int otp) {
		this.otp = otp;
	}

	public void setOtpVerified(boolean otpVerified) {
		this.otpVerified = otpVerified;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public void setRegistrationStatus(String registrationStatus) {
		this.registrationStatus = registrationStatus;
	}

}
