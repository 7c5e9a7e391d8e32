/*
 * Holds one beneficiary of a customer: account number, ifscCode, bank, branch, city and state, the
 * holder's name, alias and mobile, and registered and verified flags. It keeps two ids,
 * beneficiaryId and gatewayBeneficiaryId, beside customerId for the owning customer, and each of
 * these longs reads 0 until set. Each value is stored as given with no checks, and unknown JSON
 * keys are ignored.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantDMTCustBenficiaryVO extends BaseVO {
	public static final long serialVersionUID = 1L;

	/**
	 * Kept as a String, so every character, including leading zeros, is preserved in a way a
	 * numeric field would not preserve it.
	 */
	public String accountNo;
	
	public String aliasName;

	public String bankName;
	
	public long beneficiaryId;
	
	public String branchName;
	
	public String cityName;
	
	public long customerId;
	
	/**
	 * Independent of beneficiaryId; neither id is derived from the other, so both must be set
	 * separately.
	 */
	public long gatewayBeneficiaryId;
	
	public String ifscCode;
	
	public String mobile;

	public String name;
	
	/**
	 * This flag and verified both start false and change only through their setters; nothing here
	 * checks one against the other.
	 */
	public boolean registered;
	
	public String stateName;
	
	public boolean verified;

	public MerchantDMTCustBenficiaryVO() {
		
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getAliasName() {
		return aliasName;
	}

	public String getBankName() {
		return bankName;
	}

	public long getBeneficiaryId() {
		return beneficiaryId;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getCityName() {
		return cityName;
	}

	public long getCustomerId() {
		return customerId;
	}

	public long getGatewayBeneficiaryId() {
		return gatewayBeneficiaryId;
	}

	public String getIfscCode() {
		return ifscCode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getStateName() {
		return stateName;
	}

	public boolean isRegistered() {
		return registered;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBeneficiaryId(long beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setGatewayBeneficiaryId(long gatewayBeneficiaryId) {
		this.gatewayBeneficiaryId = gatewayBeneficiaryId;
	}

	public void setIfscCode(String ifscCode) {
		this.ifscCode = ifscCode;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	
	
}
