/*
 * Carries what the login call returns: an AppConfigsVO, outlet and user identifiers, the app PIN,
 * contact details and a flag and message named for whether the mobile id exists. Jackson ignores
 * unknown JSON keys, and getUserId and setUserId override BaseVO methods, so the userId held here
 * is what a BaseVO reference sees.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * This is entity class stores user credentials and related information.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class LoginResponseVO extends BaseVO  implements Serializable {


	public static final long serialVersionUID = 5259037618089777358L;

	/**
	 * Holds the nested object by reference; it stays null until set.
	 */
	public AppConfigsVO appConfigs;

	public long outletId;

	public long userId;

	public String appPIN;

	public String userName;

	public String mobileNo;

	public String userOTPcategory;

	public String eMailId;

	/**
	 * mobileIdIsExist defaults to false, and mobileIdExistmessage is a separate field that no code
	 * here keeps in step with the flag.
	 */
	public boolean mobileIdIsExist;

	public String mobileIdExistmessage;


	public AppConfigsVO getAppConfigs() {
		return appConfigs;
	}
	public String getAppPIN() {
		return appPIN;
	}

	public String getMobileIdExistmessage() {
		return mobileIdExistmessage;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public long getOutletId() {
		return outletId;
	}

	@Override
	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserOTPcategory() {
		return userOTPcategory;
	}

	public String geteMailId() {
		return eMailId;
	}





	/**
	 * The is prefix makes this boolean visible to JavaBeans tools as the mobileIdIsExist property.
	 */
	public boolean isMobileIdIsExist() {
		return mobileIdIsExist;
	}

	public void setAppConfigs(AppConfigsVO appConfigs) {
		this.appConfigs = appConfigs;
	}


	public void setAppPIN(String appPIN) {
		this.appPIN = appPIN;
	}

	public void setMobileIdExistmessage(String mobileIdExistmessage) {
		this.mobileIdExistmessage = mobileIdExistmessage;
	}

	public void setMobileIdIsExist(boolean mobileIdIsExist) {
		this.mobileIdIsExist = mobileIdIsExist;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setOutletId(long outletId) {
		this.outletId = outletId;
	}

	@Override
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserOTPcategory(String userOTPcategory) {
		this.userOTPcategory = userOTPcategory;
	}

	public void seteMailId(String eMailId) {
		this.eMailId = eMailId;
	}




}
