/*
 * Pairs each HTTP status code, kept as a string, with a user-facing message, a longer reason, an
 * app name and a numeric code. The constructor stores the five values and the getters read them
 * back. toString returns the message alone.
 */
package com.raltevan.sdk.enums;

/**
 * @category Enum
 * used for getting web service response code messages
 */
public enum ServiceResponseCodeEnum {

	/**
	 * Numeric codes run from 200001 to 200025 in declaration order, separate from the 100000 range
	 * in ResponseCodeEnum. Each constant name is S followed by its status code.
	 */
	S100 ("PNONE",200001, "100", "Continue", "The server has received the request headers, and that the client should proceed to send the request body"),
	S101 ("PNONE",200002, "101", "Switching Protocols", "Switching Protocols"),
	S200 ("PNONE",200003, "200", "OK", "Request Completed"),
	S201 ("PNONE",200004, "201", "Created", "The request has been fulfilled and resulted in a new resource being created."),
	S202 ("PNONE",200005, "202", "Accepted", "The request has been accepted for processing, but the processing has not been completed."),
	S203 ("PNONE",200006, "203","Non-Authoritative Information", "The server successfully processed the request, but is returning information that may be from another source."),
	S204 ("PNONE",200007, "204", "No Content", "The server successfully processed the request, but is not returning any content."),
	S205 ("PNONE",200008, "205", "Reset Content", "The server successfully processed the request, but is not returning any content. "),
	S206 ("PNONE",200009, "206", "Partial Content", "The server is delivering only part of the resource due to a range header sent by the client."),
	/**
	 * From here on, every entry except 401 and 402 shares one generic message. For the others,
	 * only the reason and codes tell them apart.
	 */
	S400 ("PNONE",200010, "400", "Oops! Something went wrong. Please try again", "The request cannot be fulfilled due to bad syntax."),
	S401 ("PNONE",200011, "401", "Invalid Username/password", "Invalid Username/password"),
	S402 ("PNONE",200012, "402", "Payment Required", "Your account is suspended."),
	S403 ("PNONE",200013, "403",  "Oops! Something went wrong. Please try again", "Authentication Access Denied"),
	S404 ("PNONE",200014, "404", "Oops! Something went wrong. Please try again", "Request Not Found"),
	S405 ("PNONE",200015, "405", "Oops! Something went wrong. Please try again", "Request method not allowed"),
	S406 ("PNONE",200016, "406", "Oops! Something went wrong. Please try again", "Not Acceptable"),
	S407 ("PNONE",200017, "407", "Oops! Something went wrong. Please try again", "Proxy Authentication Required"),
	S408 ("PNONE",200018, "408", "Oops! Something went wrong. Please try again", "The server timed out waiting for the request."),
	S409 ("PNONE",200019, "409", "Oops! Something went wrong. Please try again", "Request could not be processed because of conflict"),
	S500 ("PNONE",200020, "500", "Oops! Something went wrong. Please try again", "Internal Server Error"),
	S501 ("PNONE",200021, "501", "Oops! Something went wrong. Please try again", "The request method is not supported by the server "),
	S502 ("PNONE",200022, "502", "Oops! Something went wrong. Please try again", "Bad Gateway"),
	S503 ("PNONE",200023, "503", "Oops! Something went wrong. Please try again", "Service Unavailable"),
	S504 ("PNONE",200024, "504", "Oops! Something went wrong. Please try again", "Gateway Timeout"),
	S505 ("PNONE",200025, "505", "Oops! Something went wrong. Please try again", "HTTP Version Not Supported");

	
	/**
	 * Holds PNONE for every constant.
	 */
	public final String appName;
	public final int PNONEErrorcode;
	/**
	 * Unlike appName and the numeric code, these three fields are public and not final. Assigning
	 * to one changes it for every user of that constant for the rest of the run, and the getters
	 * return the changed value.
	 */
	public String responseCode;
	public String message;
	public String reason; 
	
	
	ServiceResponseCodeEnum(final String appName, final int errorCode, final String responseCode, final String message, final String reason ){
		this.appName = appName;
		this.PNONEErrorcode = errorCode;
		this.responseCode = responseCode;
		this.message = message;
		this.reason = reason;
	}
	
	public String getAppName() {
		return appName;
	}
	
	public String getMessage() {
		return message;
	}
	
	public int getPNONEErrorcode() {
		return PNONEErrorcode;
	}
	
	public String getReason() {
		return reason;
	}
	
	public String getResponseCode() {
		return responseCode;
	}
	
	@Override
	public String toString() {
		// Returns only the message. S400 and S500 both print "Oops! Something went wrong. Please
		// try again", so this output cannot tell those constants apart.
		return message;
	}
}
