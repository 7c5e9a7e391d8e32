/*
 * Describes one service together with its category, type, items, KYC documents and attribute
 * groups, as public fields with direct getters and setters. The class annotation makes Jackson 1.x
 * skip unknown JSON properties, and the class is Serializable for Java serialization. Several
 * flags are ints rather than booleans, so any int value can be stored, not just 0 and 1. The
 * accessors pass values through with no checks.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Class ServicesVO.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServicesVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = 7040201030541234060L;
	public long serviceId;
	/**
	 * Flag stored as an int; a service built without a call to setIsActive reads as 0.
	 */
	public int isActive;
	public String serviceName;
	/**
	 * Nothing here ties this id to the nested serviceCategoryVO, so the two can disagree unless
	 * the caller keeps them aligned.
	 */
	public long serviceCategoryId;
	public String serviceDesc;
	public String serviceCode;
	/**
	 * Java serialization of this object also writes the nested VOs and list elements, so each of
	 * those types must be Serializable when present, or writing fails with
	 * NotSerializableException.
	 */
	public ServiceCategoryVO serviceCategoryVO;
	public ServiceTypeVO serviceTypeVO;
	/**
	 * The list setters store the caller's list reference, so later changes to that list show
	 * through this object, and null stays null rather than becoming an empty list.
	 */
	public List<ServiceItemVO> serviceItems;
	public List<KycDocumentVO> documentsVO;
	public int defaultActive;
	public String serviceDisplayName;
	public int isKycApplicable;
	public int isQtyApplicable;
	public List<ServiceItemAttributeGroupVO> attributeGroups;
	
	public long getServiceId() {
		return serviceId;
	}
	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public List<KycDocumentVO> getDocumentsVO() {
		return documentsVO;
	}
	public void setDocumentsVO(List<KycDocumentVO> documentsVO) {
		this.documentsVO = documentsVO;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceCode() {
		return serviceCode;
	}
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public int getIsActive() {
		return isActive;
	}
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	public String getServiceDesc() {
		return serviceDesc;
	}
	public void setServiceDesc(String serviceDesc) {
		this.serviceDesc = serviceDesc;
	}
	public ServiceCategoryVO getServiceCategoryVO() {
		return serviceCategoryVO;
	}
	public void setServiceCategoryVO(ServiceCategoryVO serviceCategoryVO) {
		this.serviceCategoryVO = serviceCategoryVO;
	}
	public List<ServiceItemVO> getServiceItems() {
		return serviceItems;
	}
	public void setServiceItems(List<ServiceItemVO> serviceItems) {
		this.serviceItems = serviceItems;
	}
	public ServiceTypeVO getServiceTypeVO() {
		return serviceTypeVO;
	}
	public void setServiceTypeVO(ServiceTypeVO serviceTypeVO) {
		this.serviceTypeVO = serviceTypeVO;
	}
	public int getDefaultActive() {
		return defaultActive;
	}
	public void setDefaultActive(int defaultActive) {
		this.defaultActive = defaultActive;
	}
	public long getServiceCategoryId() {
		return serviceCategoryId;
	}
	public void setServiceCategoryId(long serviceCategoryId) {
		this.serviceCategoryId = serviceCategoryId;
	}
	public String getServiceDisplayName() {
		return serviceDisplayName;
	}
	public void setServiceDisplayName(String serviceDisplayName) {
		this.serviceDisplayName = serviceDisplayName;
	}
	public int getIsKycApplicable() {
		return isKycApplicable;
	}
	public void setIsKycApplicable(int isKycApplicable) {
		this.isKycApplicable = isKycApplicable;
	}
	public int getIsQtyApplicable() {
		return isQtyApplicable;
	}
	public void setIsQtyApplicable(int isQtyApplicable) {
		this.isQtyApplicable = isQtyApplicable;
	}
	public List<ServiceItemAttributeGroupVO> getAttributeGroups() {
		return attributeGroups;
	}
	public void setAttributeGroups(List<ServiceItemAttributeGroupVO> attributeGroups) {
		this.attributeGroups = attributeGroups;
	}

}
