package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * All five fields are independent strings that stay null unless set. Nothing here checks that old
 * and new values differ or that a pair is complete.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserOtpCredentialsVO extends BaseVO 
{

	/**
	 * Changing this id breaks reading of instances serialized with the current value.
	 */
	public static final long serialVersionUID = -1054134564299154692L;
	
	public String oldPin;
	
	public String newPin;
	
	public String oldPassword;
	
	public String newPassword;
	
	/**
	 * Kept as a String so leading zeros survive. For example, "0042" would become 42 if stored as
	 * a number.
	 */
	public String otp;

	/**
	 * @return the newPassword
	 */
	public String getNewPassword() {
		return newPassword;
	}

	/**
	 * @return the newPin
	 */
	public String getNewPin() {
		return newPin;
	}

	/**
	 * @return the oldPassword
	 */
	public String getOldPassword() {
		return oldPassword;
	}

	/**
	 * @return the oldPin
	 */
	public String getOldPin() {
		return oldPin;
	}

	/**
	 * @return the otp
	 */
	public String getOtp() {
		return otp;
	}

	/**
	 * @param newPassword the newPassword to set
	 */
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	/**
	 * @param newPin the newPin to set
	 */
	public void setNewPin(String newPin) {
		this.newPin = newPin;
	}

	/**
	 * @param oldPassword the oldPassword to set
	 */
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	/**
	 * @param oldPin the oldPin to set
	 */
	public void setOldPin(String oldPin) {
		this.oldPin = oldPin;
	}

	/**
	 * @param otp the otp to set
	 */
	public void setOtp(String otp) {
		this.otp = otp;
	}
	
	
}
