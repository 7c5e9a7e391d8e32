/*
 * Collects what a login request carries about the app, the device, its location and screen, the
 * network and the caller's keys, each as a public field with a getter and setter. Jackson's
 * ignoreUnknown setting lets the object be built from JSON that has extra keys without an error.
 * getAppName and setAppName override methods declared in BaseVO, so code holding a BaseVO
 * reference reads and writes the appName field of this class. The accessors do no validation,
 * trimming or formatting.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * This is entity class stores user credentials and related information.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class LoginRequestVO extends BaseVO  implements Serializable {


	/**
	 * Fixed serialization version; changing it makes previously serialized instances unreadable.
	 */
	public static final long serialVersionUID = 5639019845731974536L;


	public String appName;


	public String brand;


	public String deviceType;

	public String IMEI;

	public String language;

	/**
	 * latitude, longitude and screenSize use the Double wrapper, so they stay null when not
	 * supplied rather than reading as 0.0; unboxing one of them to a double while it is null
	 * throws a NullPointerException.
	 */
	public Double latitude;

	public Double longitude;

	public String merchantAPIKey;

	public String modelName;

	public String networkType;

	public String orgName;

	public String partnerAPIKey;

	public String screenResolution;

	public Double screenSize;

	public String serviceProvider;

	public String simSerialNo;

	/**
	 * timeStamp is a free-form string; no format is enforced here, and timeZone is kept in a
	 * separate field that nothing here combines with it.
	 */
	public String timeStamp;

	public String timeZone;

	/**
	 * These fields start with a lowercase o, so their accessors follow that spelling, as in
	 * getoSModel and setoSName.
	 */
	public String oSModel;

	public String oSName;

	public String oSVersion;


	@Override
	public String getAppName() {
		return appName;
	}

	public String getBrand() {
		return brand;
	}

	public String getDeviceType() {
		return deviceType;
	}
	public String getIMEI() {
		return IMEI;
	}
	public String getLanguage() {
		return language;
	}

	public Double getLatitude() {
		return latitude;
	}


	public Double getLongitude() {
		return longitude;
	}


	public String getMerchantAPIKey() {
		return merchantAPIKey;
	}


	public String getModelName() {
		return modelName;
	}


	public String getNetworkType() {
		return networkType;
	}


	public String getOrgName() {
		return orgName;
	}
	public String getPartnerAPIKey() {
		return partnerAPIKey;
	}
	public String getScreenResolution() {
		return screenResolution;
	}


	public Double getScreenSize() {
		return screenSize;
	}


	public String getServiceProvider() {
		return serviceProvider;
	}

	public String getSimSerialNo() {
		return simSerialNo;
	}


	public String getTimeStamp() {
		return timeStamp;
	}


	public String getTimeZone() {
		return timeZone;
	}


	public String getoSModel() {
		return oSModel;
	}


	public String getoSName() {
		return oSName;
	}


	public String getoSVersion() {
		return oSVersion;
	}


	@Override
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}


	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}




	/**
	 * Assigns the upper-case IMEI field directly; the parameter has a different name, so no this
	 * qualifier is needed.
	 */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}


	public void setLanguage(String language) {
		this.language = language;
	}


	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}


	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}


	public void setMerchantAPIKey(String merchantAPIKey) {
		this.merchantAPIKey = merchantAPIKey;
	}


	public void setModelName(String modelName) {
		this.modelName = modelName;
	}


	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}


	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}


	public void setPartnerAPIKey(String partnerAPIKey) {
		this.partnerAPIKey = partnerAPIKey;
	}


	public void setScreenResolution(String screenResolution) {
		this.screenResolution = screenResolution;
	}


	public void setScreenSize(Double screenSize) {
		this.screenSize = screenSize;
	}


	public void setServiceProvider(String serviceProvider) {
		this.serviceProvider = serviceProvider;
	}


	public void setSimSerialNo(String simSerialNo) {
		this.simSerialNo = simSerialNo;
	}


	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}


	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}


	public void setoSModel(String oSModel) {
		this.oSModel = oSModel;
	}


	public void setoSName(String oSName) {
		this.oSName = oSName;
	}




	public void setoSVersion(String oSVersion) {
		this.oSVersion = oSVersion;
	}

}
