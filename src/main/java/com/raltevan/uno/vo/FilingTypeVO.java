/*
 * Holds a single filing type string on top of the BaseVO fields, and Jackson ignores unknown JSON
 * keys when binding.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilingTypeVO extends BaseVO {

	public static final long serialVersionUID = 1L;
	
	public String filingType;

	public String getFilingType() {
		return filingType;
	}

	public void setFilingType(String filingType) {
		this.filingType = filingType;
	}
	
}
