/*
 * Holds what a card swipe reports (masked track data, service code, masked PAN, scheme name,
 * whether a PIN is needed) together with the terminal id. It adds these to BaseVO's fields, and
 * Jackson ignores unknown JSON properties when filling it.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * This class represents the swipe, PIN and scheme
 * attributes of a card
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SwipePinAndSchemeVO extends BaseVO implements Serializable {
	
	public static final long serialVersionUID = 5912399781188616702L;
	/**
	 * Stores whatever string the caller supplies; this class does no masking of track or PAN data
	 * itself.
	 */
	public String maskedTrack;
	public String serviceCode;
	public String maskedPan;
	public String terminalId;
	public String schemeName;
	/**
	 * Primitive boolean, so it reads as false when the JSON omits it.
	 */
	public boolean pinFlag;
	public String getMaskedTrack() {
		return maskedTrack;
	}
	public String getServiceCode() {
		return serviceCode;
	}
	public String getMaskedPan() {
		return maskedPan;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public String getSchemeName() {
		return schemeName;
	}
	public boolean isPinFlag() {
		return pinFlag;
	}
	public void setMaskedTrack(String maskedTrack) {
		this.maskedTrack = maskedTrack;
	}
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public void setSchemeName(String schemeName) {
		this.schemeName = schemeName;
	}
	public void setPinFlag(boolean pinFlag) {
		this.pinFlag = pinFlag;
	}
}
