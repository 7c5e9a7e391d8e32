/*
 * Describes a service item by its own id and reference id, several codes and names, the ids of its
 * category, subcategory and type, and an active marker. Links to those other records are plain
 * long ids rather than object references, so they are resolved outside this class. Accessors only
 * store and return values, and unknown JSON properties are ignored when reading.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ServiceItemVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = 205247637900485571L;
	
	/**
	 * All id fields are primitive longs, so any id never set or missing from the JSON reads as 0.
	 */
	public long serviceItemId;
	
	public long serviceItemReferenceId;
	
	public String serviceItemCode;
	
	public String serviceItemDescription;
	
	/**
	 * This is kept separately from serviceItemCode; the class does not relate the two.
	 */
	public String serviceCode;
	
	public String serviceItemName;
	
	public String serviceItemDisplayName;
	
	/**
	 * This field shares its name and type with the field of the same name in
	 * ServiceItemCategoryVO.
	 */
	public long serviceItemCategoryId;
	
	public long serviceItemSubCategoryId;
	
	public long serviceItemTypeId;
	
	/**
	 * This is an int here, whereas ServiceItemAttributeGroupVO holds its isActive as a long. Going
	 * from that long to this int needs a narrowing cast.
	 */
	public int isActive;

	public int getIsActive() {
		return isActive;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public long getServiceItemCategoryId() {
		return serviceItemCategoryId;
	}

	public String getServiceItemCode() {
		return serviceItemCode;
	}

	public String getServiceItemDescription() {
		return serviceItemDescription;
	}

	public String getServiceItemDisplayName() {
		return serviceItemDisplayName;
	}

	public long getServiceItemId() {
		return serviceItemId;
	}

	public String getServiceItemName() {
		return serviceItemName;
	}

	public long getServiceItemReferenceId() {
		return serviceItemReferenceId;
	}

	public long getServiceItemSubCategoryId() {
		return serviceItemSubCategoryId;
	}

	public long getServiceItemTypeId() {
		return serviceItemTypeId;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setServiceItemCategoryId(long serviceItemCategoryId) {
		this.serviceItemCategoryId = serviceItemCategoryId;
	}

	public void setServiceItemCode(String serviceItemCode) {
		this.serviceItemCode = serviceItemCode;
	}

	public void setServiceItemDescription(String serviceItemDescription) {
		this.serviceItemDescription = serviceItemDescription;
	}

	public void setServiceItemDisplayName(String serviceItemDisplayName) {
		this.serviceItemDisplayName = serviceItemDisplayName;
	}

	public void setServiceItemId(long serviceItemId) {
		this.serviceItemId = serviceItemId;
	}

	public void setServiceItemName(String serviceItemName) {
		this.serviceItemName = serviceItemName;
	}

	public void setServiceItemReferenceId(long serviceItemReferenceId) {
		this.serviceItemReferenceId = serviceItemReferenceId;
	}

	public void setServiceItemSubCategoryId(long serviceItemSubCategoryId) {
		this.serviceItemSubCategoryId = serviceItemSubCategoryId;
	}

	public void setServiceItemTypeId(long serviceItemTypeId) {
		this.serviceItemTypeId = serviceItemTypeId;
	}
	
}
