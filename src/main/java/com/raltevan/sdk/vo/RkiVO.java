/*
 * Holds a device serial number together with a digital envelope key and an RSA key, all as
 * strings, on top of what BaseVO carries. Jackson ignores unknown JSON properties when mapping
 * into it.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * This class represents the rki attributes
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RkiVO extends BaseVO implements Serializable{

	/**
	 * An explicit serial id keeps serialised instances readable after recompiles that do not
	 * change the fields incompatibly.
	 */
	public static final long serialVersionUID = -3905911093046685213L;
	
	public String digitalEnvelopeKey;
	public String rsaKey;
	public String deviceSerialNo;
	
	public String getDeviceSerialNo() {
		return deviceSerialNo;
	}
	public String getDigitalEnvelopeKey() {
		return digitalEnvelopeKey;
	}
	public String getRsaKey() {
		return rsaKey;
	}
	public void setDeviceSerialNo(String deviceSerialNo) {
		this.deviceSerialNo = deviceSerialNo;
	}
	public void setDigitalEnvelopeKey(String digitalEnvelopeKey) {
		this.digitalEnvelopeKey = digitalEnvelopeKey;
	}
	public void setRsaKey(String rsaKey) {
		this.rsaKey = rsaKey;
	}

	
}
