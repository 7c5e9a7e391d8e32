/*
 * Carries app version data for one device OS: the new and compatible version strings, a message
 * and whether an update is required. The values sit in public fields with plain get/set accessors,
 * and Jackson skips unknown JSON properties when binding it.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionControlVO extends BaseVO{
	
	public static final long serialVersionUID = -8991769450886965804L;

	public String newVersion;
	public String compatableVersion;
	/**
	 * Defaults to false, so input that omits the flag reads as no update required.
	 */
	public boolean updateRequired;
	public String message;
	public String deviceOS;

	public String getCompatableVersion() {
		return compatableVersion;
	}
	public String getDeviceOS() {
		return deviceOS;
	}
	public String getMessage() {
		return message;
	}
	public String getNewVersion() {
		return newVersion;
	}
	public boolean isUpdateRequired() {
		return updateRequired;
	}
	public void setCompatableVersion(String compatableVersion) {
		this.compatableVersion = compatableVersion;
	}
	public void setDeviceOS(String deviceOS) {
		this.deviceOS = deviceOS;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}
	public void setUpdateRequired(boolean updateRequired) {
		this.updateRequired = updateRequired;
	}
}
