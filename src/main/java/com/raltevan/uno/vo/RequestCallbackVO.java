/*
 * Carries a callback request as an id, a message and a preferred time, all stored and returned
 * without checks. Unknown JSON properties are ignored when reading.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestCallbackVO extends BaseVO {
	
	public static final long serialVersionUID = 1L;
	
	/**
	 * This is a primitive long, so an unset id reads as 0, not null.
	 */
	public long callbackId;
	public String message;
	public String preferredCallBackTime;
	
	
	public long getCallbackId() {
		return callbackId;
	}
	public String getMessage() {
		return message;
	}
	public String getPreferredCallBackTime() {
		return preferredCallBackTime;
	}
	public void setCallbackId(long callbackId) {
		this.callbackId = callbackId;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPreferredCallBackTime(String preferredCallBackTime) {
		this.preferredCallBackTime = preferredCallBackTime;
	}

}
