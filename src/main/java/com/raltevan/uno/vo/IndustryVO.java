/*
 * Pairs an industry id and name with an mccGroup id and name in a plain holder that does not
 * derive from BaseVO; unknown JSON keys are ignored.
 */
package com.raltevan.uno.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IndustryVO {


	public long industryId;

	public String industryName;

	/**
	 * This group id is a String while industryId is a long, so the two ids bind and compare
	 * differently.
	 */
	public String mccGroupId;

	public String mccGroupName;

	public long getIndustryId() {
		return industryId;
	}

	public String getIndustryName() {
		return industryName;
	}

	public String getMccGroupId() {
		return mccGroupId;
	}

	public String getMccGroupName() {
		return mccGroupName;
	}

	public void setIndustryId(long industryId) {
		this.industryId = industryId;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public void setMccGroupId(String mccGroupId) {
		this.mccGroupId = mccGroupId;
	}

	public void setMccGroupName(String mccGroupName) {
		this.mccGroupName = mccGroupName;
	}

}
