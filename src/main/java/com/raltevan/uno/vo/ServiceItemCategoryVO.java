/*
 * Pairs a service item category id with its name through plain accessors that do no checks. JSON
 * reading skips unknown properties.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ServiceItemCategoryVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = -3186818902756977162L;

	/**
	 * This field has the same name and type as the serviceItemCategoryId field of ServiceItemVO;
	 * an unset value is 0.
	 */
	public long serviceItemCategoryId;
	
	public String serviceItemCategoryName;

	public long getServiceItemCategoryId() {
		return serviceItemCategoryId;
	}

	public String getServiceItemCategoryName() {
		return serviceItemCategoryName;
	}

	public void setServiceItemCategoryId(long serviceItemCategoryId) {
		this.serviceItemCategoryId = serviceItemCategoryId;
	}

	public void setServiceItemCategoryName(String serviceItemCategoryName) {
		this.serviceItemCategoryName = serviceItemCategoryName;
	}
}
