package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A bank branch: sent with an IFSC code to look the branch up, answered with its bank, name,
 * city and state; also an element of {@link DMTBankVO#getBranches()}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DMTBranchVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = -4915402530021573658L;

	public String bankName;
	public String branchName;
	public String cityName;
	public String stateName;
	public String ifscCode;

	public String getBankName() {
		return bankName;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getStateName() {
		return stateName;
	}

	public String getIfscCode() {
		return ifscCode;
	}

	public void setIfscCode(String ifscCode) {
		this.ifscCode = ifscCode;
	}
}
