package com.raltevan.sdk.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The body of a server error reply, read by UtilManager.errorMessage.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorVO {

	public String errorCode;
	public String developerMessage;

	public String getDeveloperMessage() {
		return developerMessage;
	}
	public String getErrorCode() {
		return errorCode;
	}
}
