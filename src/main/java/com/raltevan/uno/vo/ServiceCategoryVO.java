/*
 * Pairs a service category id with its name through plain accessors that do no checks. The
 * explicit serialVersionUID keeps Java serialization compatible only while it stays unchanged.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ServiceCategoryVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = 2795765692619957516L;

	/**
	 * This is a primitive long, so an unset or absent id is 0 rather than null.
	 */
	public long serviceCategoryId;
	
	public String serviceCategoryName;

	
	public long getServiceCategoryId() {
		return serviceCategoryId;
	}

	public String getServiceCategoryName() {
		return serviceCategoryName;
	}

	public void setServiceCategoryId(long serviceCategoryId) {
		this.serviceCategoryId = serviceCategoryId;
	}

	public void setServiceCategoryName(String serviceCategoryName) {
		this.serviceCategoryName = serviceCategoryName;
	}
	
}
