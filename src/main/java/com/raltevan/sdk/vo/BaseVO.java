package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The envelope every request and response body shares: who sends it (user, token, app, device,
 * session, merchant) and the status and server time of the answer. Used as a body of its own
 * and as the base of the other VOs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseVO implements Serializable {

	public static final long serialVersionUID = 2270415961730950528L;

	public long userId;
	public String token;
	public String appId;
	public String deviceId;
	public long sessionID;
	public long merchantId;
	public String merchantName;
	public String status;
	public String appName;
	public String appVersion;
	public long serverTime;
	public String txnSource;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public long getServerTime() {
		return serverTime;
	}

	public String getTxnSource() {
		return txnSource;
	}

	public void setTxnSource(String txnSource) {
		this.txnSource = txnSource;
	}
}
