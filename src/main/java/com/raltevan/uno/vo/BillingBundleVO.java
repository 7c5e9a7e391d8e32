package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Defines the BillingBundleVO properties
 * 
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingBundleVO extends BaseVO implements Serializable {

	/**
	 * Changing this value breaks deserialization of data serialized under the old one. Unknown
	 * JSON properties are ignored, so a misspelt key leaves its field at null, 0 or false.
	 */
	public static final long serialVersionUID = -8713516717896257197L;

	/**
	 * This field stores the code of the bundle
	 */
	public String bundleCode;

	/**
	 * This field stores the id of the bundle
	 */
	public long bundleId;

	/**
	 * This field stores the Name of the bundle
	 */
	public String bundleName;

	/**
	 * This field stores the Description of the bundle
	 */
	public String bundleDesc;

	/**
	 * This field stores the type of the bundle
	 */
	public String bundleType;

	/**
	 * This field stores the status of the bundle
	 */
	public int isActive;

	/**
	 * This field stores the maximum quantity of the bundle
	 */
	public int maxQty;

	/**
	 * This field stores the quantity of the product
	 */
	public int quantity;

	/**
	 * This field stores the flag value of quantity applicable
	 */
	public boolean quantityApplicable;

	/**
	 * This field stores the flag value of quantity applicable for ereports
	 */
	public boolean emailReportsQtyApplicable;

	/**
	 * This field stores the industry
	 */
	public long industry;

	/**
	 * This field stores the flag value of selected transaction
	 */
	public boolean selected;

	/**
	 * This field stores the start date of subscription
	 */
	public Date subscrStartDate;

	/**
	 * This field stores the Quantity Applicable
	 */
	public int isQtyApplicable;

	/**
	 * This field stores the last invoice date
	 */
	public Date lastInvoiceDt;

	/**
	 * This field stores the next invoice date
	 */
	public Date nextInvoiceDt;

	/**
	 * This field stores the isChecked flag value
	 */
	public boolean isChecked;

	/**
	 * This field stores the eventType
	 */
	public String eventType;

	/**
	 * This field stores the MCC group name
	 */
	public String mccGroupName;

	/**
	 * This field stores the industry name
	 */
	public String industryName;

	/**
	 * This field stores the List of services has to added to the bundle
	 */
	public List<ServicesVO> services;

	/**
	 * This field stores the bundle types
	 */
	public Set<String> bundleTypes;


	/**
	 * This field stores the charges for the bundle
	 */
	public List<ChargeOfferChargeVO> chargeList;

	/**
	 * This field stores the serviceItems for the bundle
	 */
	public List<ServiceItemVO> serviceItems;

	/**
	 * This field stores the onetime cost for the bundle
	 */
	public double oneTimeCost;
	
	/**
	 * This field stores the recurring cost for the bundle
	 */
	public double recurringCost;
	
	/**
	 * This field stores the oneTimeChargeOfferChargeVO for the bundle
	 */
	public List<ChargeOfferChargeVO> oneTimeChargeOfferChargeVO;
	
	/**
	 * This field stores the recurringChargeOfferChargeVO for the bundle
	 */
	public List<ChargeOfferChargeVO> recurringChargeOfferChargeVO;

	/**
	 * This field stores the usage charges for the bundle
	 */
	public List<ChargeOfferUsageChargeVO> usageChargeOfferChargeVO;
	
	/**
	 * This field stores the request for the service
	 */
	public String request;

	/**
	 * This field stores the services grouped by category
	 */
	public Map<String, List<ServicesVO>> serviceCategoryMap;

	/**
	 * This field stores the service item bundle category
	 */
	public String	serviceName;
	
	/**
	 * This fields stores the information about publishType
	 */
	public String	publishType;
	
	/**
	 * This fields stores the information about productName
	 */
	public String	productName;
	
	/**
	 * This fields stores the information about productCode
	 */
	public String	productCode;
	
	/**
	 * This fields stores the information about productDisplayName
	 */
	public String	productDisplayName;

	/**
	 * @return the bundleCode
	 */
	public String getBundleCode() {
		return bundleCode;
	}

	/**
	 * @return the bundleDesc
	 */
	public String getBundleDesc() {
		// BillingBundleDetailsVO overrides this and other accessors to use its own same-named
		// fields. A call through a BillingBundleVO reference still reaches the override, but a
		// direct read of the public field does not.
		return bundleDesc;
	}

	/**
	 * @return the bundleId
	 */
	public long getBundleId() {
		// bundleId is primitive, so an id never set reads as 0.
		return bundleId;
	}

	/**
	 * @return the bundleName
	 */
	public String getBundleName() {
		return bundleName;
	}

	/**
	 * @return the bundleType
	 */
	public String getBundleType() {
		// bundleType holds a single value and is independent of the bundleTypes set. Nothing here
		// keeps the two consistent.
		return bundleType;
	}

	/**
	 * @return the bundleTypes
	 */
	public Set<String> getBundleTypes() {
		// Returns the live Set, which is null until set.
		return bundleTypes;
	}

	/**
	 * @return the chargeList
	 */
	public List<ChargeOfferChargeVO> getChargeList() {
		return chargeList;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType() {
		return eventType;
	}

	/**
	 * @return the industry
	 */
	public long getIndustry() {
		return industry;
	}

	/**
	 * @return the industryName
	 */
	public String getIndustryName() {
		return industryName;
	}

	/**
	 * @return the isActive
	 */
	public int getIsActive() {
		// isActive is an int, not a boolean. A status never set reads as 0.
		return isActive;
	}

	/**
	 * @return the isQtyApplicable
	 */
	public int getIsQtyApplicable() {
		// isQtyApplicable (int) and quantityApplicable (boolean) are separate fields. Setting one
		// leaves the other unchanged.
		return isQtyApplicable;
	}

	/**
	 * @return the lastInvoiceDt
	 */
	public Date getLastInvoiceDt() {
		// Returns the stored Date itself, so calling setTime on it changes this bundle. The same
		// holds for nextInvoiceDt and subscrStartDate.
		return lastInvoiceDt;
	}

	/**
	 * @return the maxQty
	 */
	public int getMaxQty() {
		return maxQty;
	}

	/**
	 * @return the mccGroupName
	 */
	public String getMccGroupName() {
		return mccGroupName;
	}

	/**
	 * @return the nextInvoiceDt
	 */
	public Date getNextInvoiceDt() {
		return nextInvoiceDt;
	}

	/**
	 * @return the oneTimeChargeOfferChargeVO
	 */
	public List<ChargeOfferChargeVO> getOneTimeChargeOfferChargeVO() {
		return oneTimeChargeOfferChargeVO;
	}

	/**
	 * @return the oneTimeCost
	 */
	public double getOneTimeCost() {
		// oneTimeCost is stored as given. It is not derived from oneTimeChargeOfferChargeVO here,
		// so the two can disagree. As a double, a value such as 0.1 is held approximately.
		return oneTimeCost;
	}

	/**
	 * @return the productCode
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * @return the productDisplayName
	 */
	public String getProductDisplayName() {
		return productDisplayName;
	}

	/**
	 * @return the productName
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * @return the publishType
	 */
	public String getPublishType() {
		return publishType;
	}

	/**
	 * @return the quantity
	 */
	public int getQuantity() {
		return quantity;
	}

	/**
	 * @return the recurringChargeOfferChargeVO
	 */
	public List<ChargeOfferChargeVO> getRecurringChargeOfferChargeVO() {
		return recurringChargeOfferChargeVO;
	}

	/**
	 * @return the recurringCost
	 */
	public double getRecurringCost() {
		// Stored as given, not summed from recurringChargeOfferChargeVO.
		return recurringCost;
	}

	/**
	 * @return the request
	 */
	public String getRequest() {
		return request;
	}

	/**
	 * @return the serviceCategoryMap
	 */
	public Map<String, List<ServicesVO>> getServiceCategoryMap() {
		// The category map is held apart from services. Nothing here builds one from the other, so
		// adding a service to one does not add it to the other.
		return serviceCategoryMap;
	}

	/**
	 * @return the serviceItems
	 */
	public List<ServiceItemVO> getServiceItems() {
		return serviceItems;
	}

	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * @return the services
	 */
	public List<ServicesVO> getServices() {
		// Returns the live list. In a BillingBundleDetailsVO the override returns that subclass's
		// list instead.
		return services;
	}

	/**
	 * @return the subscrStartDate
	 */
	public Date getSubscrStartDate() {
		return subscrStartDate;
	}

	/**
	 * @return the usageChargeOfferChargeVO
	 */
	public List<ChargeOfferUsageChargeVO> getUsageChargeOfferChargeVO() {
		// Usage charges use ChargeOfferUsageChargeVO and are kept apart from the one-time and
		// recurring lists.
		return usageChargeOfferChargeVO;
	}

	/**
	 * @return the emailReportsQtyApplicable
	 */
	public boolean isEmailReportsQtyApplicable() {
		return emailReportsQtyApplicable;
	}

	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		// Bean naming drops the "is". isChecked() and setChecked form the property "checked",
		// while the public field is isChecked.
		return isChecked;
	}

	/**
	 * @return the quantityApplicable
	 */
	public boolean isQuantityApplicable() {
		return quantityApplicable;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param bundleCode
	 *            the bundleCode to set
	 */
	public void setBundleCode(String bundleCode) {
		this.bundleCode = bundleCode;
	}

	/**
	 * @param bundleDesc
	 *            the bundleDesc to set
	 */
	public void setBundleDesc(String bundleDesc) {
		this.bundleDesc = bundleDesc;
	}

	/**
	 * @param bundleId
	 *            the bundleId to set
	 */
	public void setBundleId(long bundleId) {
		this.bundleId = bundleId;
	}

	/**
	 * @param bundleName
	 *            the bundleName to set
	 */
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	/**
	 * @param bundleType
	 *            the bundleType to set
	 */
	public void setBundleType(String bundleType) {
		this.bundleType = bundleType;
	}

	/**
	 * @param bundleTypes
	 *            the bundleTypes to set
	 */
	public void setBundleTypes(Set<String> bundleTypes) {
		// Keeps the caller's Set itself, so the caller's later changes show through here.
		this.bundleTypes = bundleTypes;
	}

	/**
	 * @param chargeList
	 *            the chargeList to set
	 */
	public void setChargeList(List<ChargeOfferChargeVO> chargeList) {
		this.chargeList = chargeList;
	}

	/**
	 * @param isChecked
	 *            the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * @param emailReportsQtyApplicable
	 *            the emailReportsQtyApplicable to set
	 */
	public void setEmailReportsQtyApplicable(boolean emailReportsQtyApplicable) {
		this.emailReportsQtyApplicable = emailReportsQtyApplicable;
	}

	/**
	 * @param eventType
	 *            the eventType to set
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/**
	 * @param industry
	 *            the industry to set
	 */
	public void setIndustry(long industry) {
		this.industry = industry;
	}

	/**
	 * @param industryName
	 *            the industryName to set
	 */
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	/**
	 * @param isActive
	 *            the isActive to set
	 */
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	/**
	 * @param isQtyApplicable
	 *            the isQtyApplicable to set
	 */
	public void setIsQtyApplicable(int isQtyApplicable) {
		this.isQtyApplicable = isQtyApplicable;
	}

	/**
	 * @param lastInvoiceDt
	 *            the lastInvoiceDt to set
	 */
	public void setLastInvoiceDt(Date lastInvoiceDt) {
		this.lastInvoiceDt = lastInvoiceDt;
	}

	/**
	 * @param maxQty
	 *            the maxQty to set
	 */
	public void setMaxQty(int maxQty) {
		this.maxQty = maxQty;
	}

	/**
	 * @param mccGroupName
	 *            the mccGroupName to set
	 */
	public void setMccGroupName(String mccGroupName) {
		this.mccGroupName = mccGroupName;
	}

	/**
	 * @param nextInvoiceDt
	 *            the nextInvoiceDt to set
	 */
	public void setNextInvoiceDt(Date nextInvoiceDt) {
		this.nextInvoiceDt = nextInvoiceDt;
	}

	/**
	 * @param oneTimeChargeOfferChargeVO
	 *            the oneTimeChargeOfferChargeVO to set
	 */
	public void setOneTimeChargeOfferChargeVO(List<ChargeOfferChargeVO> oneTimeChargeOfferChargeVO) {
		// Stores the caller's list reference. No copy is made.
		this.oneTimeChargeOfferChargeVO = oneTimeChargeOfferChargeVO;
	}

	/**
	 * @param oneTimeCost
	 *            the oneTimeCost to set
	 */
	public void setOneTimeCost(double oneTimeCost) {
		this.oneTimeCost = oneTimeCost;
	}

	/**
	 * @param productCode
	 *            the productCode to set
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * @param productDisplayName
	 *            the productDisplayName to set
	 */
	public void setProductDisplayName(String productDisplayName) {
		this.productDisplayName = productDisplayName;
	}

	/**
	 * @param productName
	 *            the productName to set
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * @param publishType
	 *            the publishType to set
	 */
	public void setPublishType(String publishType) {
		this.publishType = publishType;
	}

	/**
	 * @param quantity
	 *            the quantity to set
	 */
	public void setQuantity(int quantity) {
		// Accepts any int, including negatives. It is not checked against maxQty.
		this.quantity = quantity;
	}

	/**
	 * @param quantityApplicable
	 *            the quantityApplicable to set
	 */
	public void setQuantityApplicable(boolean quantityApplicable) {
		this.quantityApplicable = quantityApplicable;
	}

	/**
	 * @param recurringChargeOfferChargeVO
	 *            the recurringChargeOfferChargeVO to set
	 */
	public void setRecurringChargeOfferChargeVO(List<ChargeOfferChargeVO> recurringChargeOfferChargeVO) {
		this.recurringChargeOfferChargeVO = recurringChargeOfferChargeVO;
	}

	/**
	 * @param recurringCost
	 *            the recurringCost to set
	 */
	public void setRecurringCost(double recurringCost) {
		this.recurringCost = recurringCost;
	}

	/**
	 * @param request
	 *            the request to set
	 */
	public void setRequest(String request) {
		this.request = request;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @param serviceCategoryMap
	 *            the serviceCategoryMap to set
	 */
	public void setServiceCategoryMap(Map<String, List<ServicesVO>> serviceCategoryMap) {
		this.serviceCategoryMap = serviceCategoryMap;
	}

	/**
	 * @param serviceItems
	 *            the serviceItems to set
	 */
	public void setServiceItems(List<ServiceItemVO> serviceItems) {
		this.serviceItems = serviceItems;
	}

	/**
	 * @param serviceName
	 *            the serviceName to set
	 */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * @param services
	 *            the services to set
	 */
	public void setServices(List<ServicesVO> services) {
		// In a BillingBundleDetailsVO this setter is overridden, so the field declared here is
		// never written.
		this.services = services;
	}

	/**
	 * @param subscrStartDate
	 *            the subscrStartDate to set
	 */
	public void setSubscrStartDate(Date subscrStartDate) {
		this.subscrStartDate = subscrStartDate;
	}

	/**
	 * @param usageChargeOfferChargeVO
	 *            the usageChargeOfferChargeVO to set
	 */
	public void setUsageChargeOfferChargeVO(List<ChargeOfferUsageChargeVO> usageChargeOfferChargeVO) {
		this.usageChargeOfferChargeVO = usageChargeOfferChargeVO;
	}

}
