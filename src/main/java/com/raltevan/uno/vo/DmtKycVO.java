/*
 * Pairs a customer id with KYC form data kept as a single string, which this class does not parse.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class DmtKycVO extends BaseVO implements Serializable{

	public static final long serialVersionUID = 3513145498432900546L;
	/**
	 * This public field starts with a capital K, while its accessors use the bean name
	 * kycFormData.
	 */
	public String KycFormData;
	public long customerId;
	public long getCustomerId() {
		return customerId;
	}
	public String getKycFormData() {
		return KycFormData;
	}
	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}
	public void setKycFormData(String kycFormData) {
		KycFormData = kycFormData;
	}
	
	
	
}
