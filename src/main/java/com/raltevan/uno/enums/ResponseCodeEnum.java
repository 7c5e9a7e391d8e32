/*
 * Holds one error constant, R00, for insufficient wallet funds. It carries an app name, a numeric
 * mPayErrorcode, a string code, a display message and a reason, all final and read through
 * getters.
 */
package com.raltevan.uno.enums;

/**
 * Errors Enum
 * 
 */
public enum ResponseCodeEnum {

	R00(" ", 500002, " ", "Insufficient funds in wallet ", "Insufficient funds in wallet ");

	public final String appName;
	public final String code;
	public final String displayMessage;
	public final String reason;
	public final int mPayErrorcode;

	private ResponseCodeEnum(String appName, int mPayErrorcode, String code, String displayMessage, String reason) {
		this.appName = appName;
		this.mPayErrorcode = mPayErrorcode;
		this.code = code;
		this.displayMessage = displayMessage;
		this.reason = reason;
	}

	public String getAppName() {
		return appName;
	}

	public String getCode() {
		return code;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public String getReason() {
		return reason;
	}

	public int getmPayErrorcode() {
		return mPayErrorcode;
	}

	@Override
	public String toString() {

		// Renders as the app name, a dash and the numeric code, then the display message on a new
		// line.
		return appName + "-" + mPayErrorcode + "\n" + displayMessage;
	}

}
