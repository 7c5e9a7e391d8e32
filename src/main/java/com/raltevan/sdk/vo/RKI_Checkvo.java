/*
 * Carries the result of an RKI check: a response code and message, terminal and user ids, a token,
 * and key material held as strings (digital envelope and RSA public key). Unknown JSON properties
 * are ignored. It does not extend BaseVO and declares no serialVersionUID, so the JVM computes its
 * serial id from the class shape, and that id changes whenever fields are added or removed.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * this class represents the attribute of responseRkiCheckVOs
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class RKI_Checkvo implements Serializable {

	public String responseCode;
	public String responseMessage;
	public String terminalID;
	/**
	 * Primitive long, so a reply that omits the user id leaves it at 0 rather than null.
	 */
	public long userID;
	public  String digitalEnvelope;
	public String rsaPublicKey;
	public String token;
	
	public String getDigitalEnvelope() {
		return digitalEnvelope;
	}
	public String getResponseCode() {
		return responseCode;
	}
	public String getResponseMessage() {
		return responseMessage;
	}
	public String getRsaPublicKey() {
		return rsaPublicKey;
	}
	public String getTerminalID() {
		return terminalID;
	}
	public String getToken() {
		return token;
	}
	public long getUserID() {
		return userID;
	}
	public void setDigitalEnvelope(String digitalEnvelope) {
		this.digitalEnvelope = digitalEnvelope;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	public void setRsaPublicKey(String rsaPublicKey) {
		this.rsaPublicKey = rsaPublicKey;
	}
	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}

}
