/*
 * Carries one user's account, login-security, device, wallet and merchant-status data as a plain
 * value object. Every field is public and most also have a getter/setter pair that only reads or
 * assigns it. No method validates, copies or derives anything, so the state is whatever the last
 * writer put in a field, whether through a setter or directly. Four accessors override BaseVO, so
 * code holding a BaseVO reference reads and writes the userId and deviceId kept here. Jackson's
 * ignoreUnknown setting lets JSON with extra properties bind without failing, and fields absent
 * from the input keep their Java defaults.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.AppConfigsVO;
import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * This class is a {@link java.io.Serializable} {@link BaseVO}.
 * <p>
 * Carries the user's attributes together with transient values such as
 * confirmPassword and newPassword between the layers of the application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserVO extends BaseVO implements Serializable {

	/**
	 * Java serialization matches stored or transmitted instances to this class by this value;
	 * changing it makes previously serialized UserVO data fail to deserialize with
	 * InvalidClassException.
	 */
	public static final long serialVersionUID = -6056380235586163831L;
	
	/**
	 * Both passwords are held side by side without being compared here, so a mismatch travels
	 * through this object unchanged.
	 */
	public String newPassword;
	public String confirmPassword;
	/**
	 * Ids are primitive longs, so an id never set or missing from the JSON reads as 0, which
	 * cannot be told apart from an explicit 0.
	 */
	public long userId;
	public String userName;
	public String password;
	public long roleId;
	/**
	 * The list is stored and returned by reference and is null until set, so holders of the same
	 * list see each other's changes.
	 */
	public List<Long> rolesList;
	public long personPartyId;
	public long orgPartyId;
	public long bownPartyId;

	/**
	 * The active and lock flags are text rather than booleans, so checks must compare strings;
	 * this class fixes no allowed values, and null is possible.
	 */
	public String isActive;

	public String name;
	
	/**
	 * Each Date is returned by reference, so mutating the returned object also changes the value
	 * held here.
	 */
	public Date lastPasswordUpdateDate;
	
	/**
	 * The array is stored and handed out by reference, so writing into the returned array changes
	 * this object's picture.
	 */
	public byte[] profilePic;
	
	public String securityQuestion1Value;
	public String securityQuestion2Value;
	
	/**
	 * An unset question selector reads as 0, the int default.
	 */
	public int securityQuestion1;
	public int securityQuestion2;
	public String securityAnswer1;
	public String securityAnswer2;
	public String lastResetReqKey;
	public Date lastResetReqOn;
	/**
	 * Starts at 0, and no method here increments or resets it, so any counting is done by the
	 * caller through setLoginAttempts.
	 */
	public int loginAttempts;
	public String isLocked;
	public Date isLockedDate;
	
	public String mobileNumber;
	
	public String message;
	
	/**
	 * Held as a binary double, so a decimal amount such as 0.1 is not stored exactly; compare
	 * amounts with a tolerance rather than ==. The same holds for reminderWalletBalance.
	 */
	public double walletUsageLimit;
	
	public boolean digitalAgreementIsVerified;
	
	public VersionControlVO versionControlVO;
	
	public String mobileIdExistmessage;
    
    public boolean mobileIdIsExist;
	
    public String notificationToken;
    
    /**
     * The accessors are isAdmin() and setAdmin, so under JavaBeans naming the property is admin,
     * while the public field is named isAdmin.
     */
    public boolean isAdmin;
    
	public String bundleName;
	
	public String appPin;
	
	public String deviceId;
	
	public RoleVO role;
	
	/**
	 * A primitive long, so an unset permission reads as 0.
	 */
	public long permission;
	
	public String modelName;
	
	public String parentName;
	
	public String signUpStatus;
	
	public String userKey;
	
	public boolean hasSubscription;
	
	/**
	 * The formatted text is a separate field; nothing here derives it from currentDate, so the two
	 * can disagree.
	 */
	public String formatedDate;
	
	public Date currentDate;
	
	public String editMerchantUserLink;
	
	public String filingType;
	
	public boolean hasBusinessInfo;
	
	public boolean hasMerchantInfo;
	
	public boolean hasDailyEmailReports;

	public boolean isFingerprintAuthentication;
	
	public double reminderWalletBalance;

	/**
	 * This overrides the BaseVO accessor, so code typed against BaseVO gets this class's deviceId
	 * field.
	 */
	@Override
	public String getDeviceId() {
		return deviceId;
	}

	@Override
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	
	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	/**
	 * This overrides the BaseVO accessor, so a userId set through a BaseVO reference lands in this
	 * class's field.
	 */
	@Override
	public long getUserId() {
		return userId;
	}

	@Override
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public List<Long> getRolesList() {
		return rolesList;
	}

	public void setRolesList(List<Long> rolesList) {
		this.rolesList = rolesList;
	}

	public long getPersonPartyId() {
		return personPartyId;
	}

	public void setPersonPartyId(long personPartyId) {
		this.personPartyId = personPartyId;
	}

	public long getOrgPartyId() {
		return orgPartyId;
	}

	public void setOrgPartyId(long orgPartyId) {
		this.orgPartyId = orgPartyId;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public Date getLastPasswordUpdateDate() {
		return lastPasswordUpdateDate;
	}

	public void setLastPasswordUpdateDate(Date lastPasswordUpdateDate) {
		this.lastPasswordUpdateDate = lastPasswordUpdateDate;
	}

	public long getBownPartyId() {
		return bownPartyId;
	}

	public void setBownPartyId(long bownPartyId) {
		this.bownPartyId = bownPartyId;
	}

	public byte[] getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(byte[] profilePic) {
		this.profilePic = profilePic;
	}

	public String getSecurityQuestion1Value() {
		return securityQuestion1Value;
	}

	public String getSecurityQuestion2Value() {
		return securityQuestion2Value;
	}

	public void setSecurityQuestion1Value(String securityQuestion1Value) {
		this.securityQuestion1Value = securityQuestion1Value;
	}

	public void setSecurityQuestion2Value(String securityQuestion2Value) {
		this.securityQuestion2Value = securityQuestion2Value;
	}

	public int getSecurityQuestion1() {
		return securityQuestion1;
	}

	public int getSecurityQuestion2() {
		return securityQuestion2;
	}

	public void setSecurityQuestion1(int securityQuestion1) {
		this.securityQuestion1 = securityQuestion1;
	}

	public void setSecurityQuestion2(int securityQuestion2) {
		this.securityQuestion2 = securityQuestion2;
	}

	public String getSecurityAnswer1() {
		return securityAnswer1;
	}

	public String getSecurityAnswer2() {
		return securityAnswer2;
	}

	public void setSecurityAnswer1(String securityAnswer1) {
		this.securityAnswer1 = securityAnswer1;
	}

	public void setSecurityAnswer2(String securityAnswer2) {
		this.securityAnswer2 = securityAnswer2;
	}

	public String getLastResetReqKey() {
		return lastResetReqKey;
	}

	public void setLastResetReqKey(String lastResetReqKey) {
		this.lastResetReqKey = lastResetReqKey;
	}

	public Date getLastResetReqOn() {
		return lastResetReqOn;
	}

	public void setLastResetReqOn(Date lastResetReqOn) {
		this.lastResetReqOn = lastResetReqOn;
	}

	public int getLoginAttempts() {
		return loginAttempts;
	}

	public void setLoginAttempts(int loginAttempts) {
		this.loginAttempts = loginAttempts;
	}

	public String getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(String isLocked) {
		this.isLocked = isLocked;
	}

	public Date getIsLockedDate() {
		return isLockedDate;
	}

	public void setIsLockedDate(Date isLockedDate) {
		this.isLockedDate = isLockedDate;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Reads the appConfigsVO field declared further down; a field's position in the class body has
	 * no effect on access.
	 */
	public AppConfigsVO getAppConfigsVO() {
		return appConfigsVO;
	}

	public void setAppConfigsVO(AppConfigsVO appConfigsVO) {
		this.appConfigsVO = appConfigsVO;
	}

	public double getWalletUsageLimit() {
		return walletUsageLimit;
	}

	public void setWalletUsageLimit(double walletUsageLimit) {
		this.walletUsageLimit = walletUsageLimit;
	}
	
	/**
	 * The getter is "is" plus the field name, so the bean property keeps the full name
	 * digitalAgreementIsVerified.
	 */
	public boolean isDigitalAgreementIsVerified() {
		return digitalAgreementIsVerified;
	}

	public void setDigitalAgreementIsVerified(boolean digitalAgreementIsVerified) {
		this.digitalAgreementIsVerified = digitalAgreementIsVerified;
	}

	/**
	 * Declared after the accessors that use it and null until assigned.
	 */
	public AppConfigsVO appConfigsVO;

	public VersionControlVO getVersionControlVO() {
		return versionControlVO;
	}

	public void setVersionControlVO(VersionControlVO versionControlVO) {
		this.versionControlVO = versionControlVO;
	}

	public boolean isMobileIdIsExist() {
		return mobileIdIsExist;
	}

	public void setMobileIdIsExist(boolean mobileIdIsExist) {
		this.mobileIdIsExist = mobileIdIsExist;
	}
	public String getMobileIdExistmessage() {
		return mobileIdExistmessage;
	}

	public void setMobileIdExistmessage(String mobileIdExistmessage) {
		this.mobileIdExistmessage = mobileIdExistmessage;
	}
	public String getNotificationToken() {
		return notificationToken;
	}

	public void setNotificationToken(String notificationToken) {
		this.notificationToken = notificationToken;
	}

	public String getAppPin() {
		return appPin;
	}

	public void setAppPin(String appPin) {
		this.appPin = appPin;
	}

	public String getBundleName() {
		return bundleName;
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public RoleVO getRole() {
		return role;
	}

	public void setRole(RoleVO role) {
		this.role = role;
	}

	public long getPermission() {
		return permission;
	}

	public void setPermission(long permission) {
		this.permission = permission;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getSignUpStatus() {
		return signUpStatus;
	}

	public void setSignUpStatus(String signUpStatus) {
		this.signUpStatus = signUpStatus;
	}

	

	/**
	 * As with the other has-flags, the bean property is hasSubscription, and it defaults to false
	 * when never set.
	 */
	public boolean isHasSubscription() {
		return hasSubscription;
	}

	public void setHasSubscription(boolean hasSubscription) {
		this.hasSubscription = hasSubscription;
	}

	public String getFormatedDate() {
		return formatedDate;
	}

	public void setFormatedDate(String formatedDate) {
		this.formatedDate = formatedDate;
	}

	public Date getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(Date currentDate) {
		this.currentDate = currentDate;
	}


	public String getEditMerchantUserLink() {
		return editMerchantUserLink;
	}

	public void setEditMerchantUserLink(String editMerchantUserLink) {
		this.editMerchantUserLink = editMerchantUserLink;
	}

	public String getFilingType() {
		return filingType;
	}

	public void setFilingType(String filingType) {
		this.filingType = filingType;
	}

	public boolean isHasBusinessInfo() {
		return hasBusinessInfo;
	}

	public void setHasBusinessInfo(boolean hasBusinessInfo) {
		this.hasBusinessInfo = hasBusinessInfo;
	}

	public boolean isHasMerchantInfo() {
		return hasMerchantInfo;
	}

	public void setHasMerchantInfo(boolean hasMerchantInfo) {
		this.hasMerchantInfo = hasMerchantInfo;
	}

	public boolean isHasDailyEmailReports() {
		return hasDailyEmailReports;
	}

	public void setHasDailyEmailReports(boolean hasDailyEmailReports) {
		this.hasDailyEmailReports = hasDailyEmailReports;
	}

	/**
	 * As with isAdmin, the accessor names drop the "is" prefix, so the bean property is
	 * fingerprintAuthentication while the field keeps the prefix.
	 */
	public boolean isFingerprintAuthentication() {
		return isFingerprintAuthentication;
	}

	public void setFingerprintAuthentication(boolean isFingerprintAuthentication) {
		this.isFingerprintAuthentication = isFingerprintAuthentication;
	}
	
	
	public double getReminderWalletBalance() {
		return reminderWalletBalance;
	}

	public void setReminderWalletBalance(double reminderWalletBalance) {
		this.reminderWalletBalance = reminderWalletBalance;
	}
	
}
