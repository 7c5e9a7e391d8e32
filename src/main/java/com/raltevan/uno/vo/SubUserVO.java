/*
 * Carries one sub-user's account, role, organisation link and wallet figures as a plain data
 * holder, read and written through public fields or the matching getters and setters. The
 * class-level annotation lets Jackson skip JSON properties that have no field here, so payloads
 * with extra keys still bind. Each method only reads or writes a single field, so there is no call
 * order to keep and no shared state beyond the fields themselves.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubUserVO extends  BaseVO implements Serializable{

	/**
	 * Kept fixed so that serialized instances still load after compatible edits to the class;
	 * changing it makes older serialized forms fail to deserialize.
	 */
	public static final long serialVersionUID = 842938988879145062L;
	
	/**
	 * Exposed as the bean property admin through isAdmin() and setAdmin(), not through a
	 * getIsAdmin accessor.
	 */
	public boolean isAdmin;
	public String userName;
	public String name;
	public String mobileNumber;
	public String userKey;
	/**
	 * Held as a String, not a boolean, so callers compare text values instead of testing a flag.
	 */
	public String isActive;
	public long roleId;
	public long subUserId;
	public String appPin;
	public Date lastLogin;
	
	/**
	 * The accessors name this property createdDate, and setCreatedDate writes into this
	 * capitalised field.
	 */
	public Date CreatedDate;

	public VersionControlVO versionControlVO;
	public long orgPartyId;

	public long personPartyId;
	public RoleVO role;
	public int availableSubUserCount;
	
	public int subUsersCount;
	
	/**
	 * A boxed Double, so unlike the primitive ids and counts it stays null until set; unboxing it
	 * into a double while null throws NullPointerException.
	 */
	public Double walletUsageLimit;
	
	/**
	 * Also a boxed Double with the same null rule as walletUsageLimit.
	 */
	public Double walletBalance;
	
	
	
	public String getAppPin() {
		return appPin;
	}
	public int getAvailableSubUserCount() {
		return availableSubUserCount;
	}
	public Date getCreatedDate() {
		return CreatedDate;
	}
	public String getIsActive() {
		return isActive;
	}
	public Date getLastLogin() {
		return lastLogin;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public String getName() {
		return name;
	}
	public long getOrgPartyId() {
		return orgPartyId;
	}
	
	
	public long getPersonPartyId() {
		return personPartyId;
	}
	public RoleVO getRole() {
		return role;
	}
	
	public long getRoleId()
	{
		return roleId;
	}
	public long getSubUserId() {
		return subUserId;
	}
	public int getSubUsersCount() {
		return subUsersCount;
	}
	public String getUserKey() {
		return userKey;
	}
	public String getUserName() {
		return userName;
	}
	public VersionControlVO getVersionControlVO() {
		return versionControlVO;
	}
	
	public Double getWalletBalance() {
		return walletBalance;
	}
	public Double getWalletUsageLimit() {
		return walletUsageLimit;
	}
	public boolean isAdmin() {
		return isAdmin;
	}
	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	public void setAppPin(String appPin) {
		this.appPin = appPin;
	}

	public void setAvailableSubUserCount(int availableSubUserCount) {
		this.availableSubUserCount = availableSubUserCount;
	}

	
	public void setCreatedDate(Date createdDate) {
		this.CreatedDate = createdDate;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public void setLastLogin(Date lastLogin) {
		this.lastLogin = lastLogin;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrgPartyId(long orgPartyId) {
		this.orgPartyId = orgPartyId;
	}
	
	public void setPersonPartyId(long personPartyId) {
		this.personPartyId = personPartyId;
	}
	public void setRole(RoleVO role) {
		this.role = role;
	}
	public void setRoleId(long roleId)
	{
		 this.roleId = roleId;
	}
	
	
	public void setSubUserId(long subUserId) {
		this.subUserId = subUserId;
	}
	public void setSubUsersCount(int subUsersCount) {
		this.subUsersCount = subUsersCount;
	}
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setVersionControlVO(VersionControlVO versionControlVO) {
		this.versionControlVO = versionControlVO;
	}
	
	public void setWalletBalance(Double walletBalance) {
		this.walletBalance = walletBalance;
	}
	public void setWalletUsageLimit(Double walletUsageLimit) {
		this.walletUsageLimit = walletUsageLimit;
	}
	
}
