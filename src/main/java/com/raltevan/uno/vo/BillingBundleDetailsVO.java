package com.raltevan.uno.vo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Defines the billing bundle details like quantity applicable, charges etc
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingBundleDetailsVO extends BillingBundleVO implements Serializable {

	/**
	 * This class has its own serialVersionUID. The inherited fields are checked under
	 * BillingBundleVO's value.
	 */
	public static final long serialVersionUID = 7893000348135425613L;
	/**
	 * This field stores the type of the bundle
	 */
	public String	bundleType;

	/**
	 * This field stores the Description of the bundle
	 */
	public String	bundleDesc;

	/**
	 * This field stores the MCC group name
	 */
	public String	mccGroupName;

	/**
	 * This field stores the status of the bundle
	 */
	public int	isActive;

	/**
	 * This field stores the maximum quantity of the bundle
	 */
	public int	maxQty;

	/**
	 * This field stores the industry name
	 */
	public String	industryName;

	/**
	 * This field stores the industry
	 */
	public long	industry;

	/**
	 * This field stores the charges
	 */
	public List<ChargeOfferChargeVO>	bundleCharges;
	/**
	 * This field stores the request for the service
	 */
	public String request;
	/**
	 * List of services has to added to the bundle
	 */
	public List<ServicesVO> services;
	/**
	 * @return the bundleCharges
	 */
	public List<ChargeOfferChargeVO> getBundleCharges() {
		// bundleCharges is a separate list from the inherited chargeList. Nothing here copies one
		// into the other.
		return bundleCharges;
	}
	/**
	 * @return the bundleDesc
	 */
	@Override
	public String getBundleDesc() {
		// This class redeclares bundleType, bundleDesc, mccGroupName, isActive, maxQty,
		// industryName, industry, request and services, hiding the BillingBundleVO fields of the
		// same names. These overrides read and write only the copies declared here. A direct field
		// read through a BillingBundleVO reference sees the parent's copy, which these setters
		// never write, so go through the accessors.
		return bundleDesc;
	}
	/**
	 * @return the bundleType
	 */
	@Override
	public String getBundleType() {
		return bundleType;
	}
	/**
	 * @return the industry
	 */
	@Override
	public long getIndustry() {
		return industry;
	}
	/**
	 * @return the industryName
	 */
	@Override
	public String getIndustryName() {
		return industryName;
	}
	/**
	 * @return the isActive
	 */
	@Override
	public int getIsActive() {
		return isActive;
	}
	/**
	 * @return the maxQty
	 */
	@Override
	public int getMaxQty() {
		return maxQty;
	}
	/**
	 * @return the mccGroupName
	 */
	@Override
	public String getMccGroupName() {
		return mccGroupName;
	}
	/**
	 * @return the request
	 */
	@Override
	public String getRequest() {
		return request;
	}
	/**
	 * @return the services
	 */
	@Override
	public List<ServicesVO> getServices() {
		// Returns this class's own services list, not the hidden inherited one, and returns the
		// live reference.
		return services;
	}
	/**
	 * @param bundleCharges the bundleCharges to set
	 */
	public void setBundleCharges(List<ChargeOfferChargeVO> bundleCharges) {
		this.bundleCharges = bundleCharges;
	}
	/**
	 * @param bundleDesc the bundleDesc to set
	 */
	@Override
	public void setBundleDesc(String bundleDesc) {
		this.bundleDesc = bundleDesc;
	}
	/**
	 * @param bundleType the bundleType to set
	 */
	@Override
	public void setBundleType(String bundleType) {
		this.bundleType = bundleType;
	}
	/**
	 * @param industry the industry to set
	 */
	@Override
	public void setIndustry(long industry) {
		this.industry = industry;
	}
	/**
	 * @param industryName the industryName to set
	 */
	@Override
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}
	/**
	 * @param isActive the isActive to set
	 */
	@Override
	public void setIsActive(int isActive) {
		// Writes only the isActive declared here. The hidden parent field keeps whatever it held.
		this.isActive = isActive;
	}
	/**
	 * @param maxQty the maxQty to set
	 */
	@Override
	public void setMaxQty(int maxQty) {
		this.maxQty = maxQty;
	}
	/**
	 * @param mccGroupName the mccGroupName to set
	 */
	@Override
	public void setMccGroupName(String mccGroupName) {
		this.mccGroupName = mccGroupName;
	}
	/**
	 * @param request the request to set
	 */
	@Override
	public void setRequest(String request) {
		this.request = request;
	}
	/**
	 * @param services the services to set
	 */
	@Override
	public void setServices(List<ServicesVO> services) {
		this.services = services;
	}
	
	
	
}
