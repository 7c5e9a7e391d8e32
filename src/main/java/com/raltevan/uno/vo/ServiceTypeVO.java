/*
 * Names a service type by id and carries a serviceCategoryId as a plain long, with accessors that
 * store and return values unchanged. Unknown JSON properties are ignored when reading.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ServiceTypeVO extends BaseVO implements Serializable {

	
	public static final long serialVersionUID = -3216506787653861570L;

	/**
	 * This field has the same name and type as the id in ServiceCategoryVO; an unset value is 0.
	 */
	public long serviceCategoryId;
	
	public long serviceTypeId;
	
	public String serviceTypeName;

	public long getServiceCategoryId() {
		return serviceCategoryId;
	}

	public long getServiceTypeId() {
		return serviceTypeId;
	}

	public String getServiceTypeName() {
		return serviceTypeName;
	}

	public void setServiceCategoryId(long serviceCategoryId) {
		this.serviceCategoryId = serviceCategoryId;
	}

	public void setServiceTypeId(long serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}

	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}
	
}
