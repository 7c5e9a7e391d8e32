/*
 * Flattens one charge line of a charge offer into a single JSON-mapped object, together with the
 * package, bundle, product, quote, subscription and service identifiers and codes that say where
 * the charge applies. Each getter returns its field and each setter overwrites it, and no method
 * computes a price, discount or total. Fee and percent appear in several variants (base, per
 * quantity, discount, final and minimum), and whatever builds the object must fill in each of
 * them.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are ignored, so this one class can be read from responses that carry only some
 * of its many properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChargeOfferChargeVO extends BaseVO implements Serializable{

	public static final long serialVersionUID = 5545779743783450414L;
	public long chargeOfferId;
	public String chargeOfferName;
	public String packageName;
	public long chargeOfferChargeId;
	public long chargeTypeId;
	public String chargeType;
	public long packageId;
	/**
	 * Primitive amounts default to 0.0 when absent, so a zero cannot be told apart from a value
	 * that was not supplied.
	 */
	public double chargeFee;
	/**
	 * Distinct from minChargeFee below: the names differ only in the case of the letter F, so the
	 * JSON keys minChargefee and minChargeFee map to separate members, one primitive and one
	 * boxed.
	 */
	public double minChargefee;
	public double chargePercent;
	/**
	 * Paired with the boxed minChargePercent below under a different name; this class never keeps
	 * the two in step.
	 */
	public double minChargePerc;
	public long eventTypeId;
	public String eventTypeName;
	/**
	 * Boxed so that null can mean no minimum was given, which the primitive fields above cannot
	 * express.
	 */
	public Double minChargeFee;
	public Double minChargePercent;
	public long bundleId;
	public String bundleName;
	public long taxApplicableId;
	public String productName;
	public long partyId;
	/**
	 * Starts as true, so a new or deserialized object whose JSON lacks the flag is treated as
	 * viewable.
	 */
	public boolean isViewable = true;
	public String productTypeName;
	public String productCode;
	public String productCategoryName;
	public long quoteServiceItemId;
	public String productAttributeName;
	public String productAttrCode;
	/**
	 * Counts the units of this charge line; nothing in this class multiplies the per-quantity fee
	 * fields by it.
	 */
	public long quantity;
	public String productAttDisplayName;
	public double chargeFeeDiscountPerQty;
	public double chargePercentDiscount;
	/**
	 * Identifiers for the subscription quote bundle, the quote and the quote detail are plain
	 * longs that default to 0 when not set; nothing here ties them to each other.
	 */
	public long subscrQouteBundleId;
	public long subscrQuoteId;
	public double chargeFeePerQty;
	public long subscrQuoteDetailId ;
	/**
	 * Not derived from chargeFeePerQty and chargeFeeDiscountPerQty, so whoever changes either of
	 * those must update this value too. The same holds for chargePercentFinal and
	 * chargePercentDiscount.
	 */
	public double chargeFeeFinalPerQty;
	public double chargePercentFinal;
	/**
	 * Plain strings with no enumeration behind them; any value passed to the setters is stored as
	 * is.
	 */
	public String partnerSharingType;
	public String taxCode;
	public String serviceAttributeGroupCode;
	public String serviceAttributeCode;
	public String serviceCode;
	/**
	 * An int flag rather than a boolean, so its getter is getIsActive and values other than 0 and
	 * 1 are accepted unchanged.
	 */
	public int isActive;
	public long getBundleId() {
		return bundleId;
	}
	public String getBundleName() {
		return bundleName;
	}
	public double getChargeFee() {
		return chargeFee;
	}
	
	public double getChargeFeeDiscountPerQty() {
		return chargeFeeDiscountPerQty;
	}
	public double getChargeFeeFinalPerQty() {
		return chargeFeeFinalPerQty;
	}
	public double getChargeFeePerQty() {
		return chargeFeePerQty;
	}
	public long getChargeOfferChargeId() {
		return chargeOfferChargeId;
	}
	public long getChargeOfferId() {
		return chargeOfferId;
	}
	public String getChargeOfferName() {
		return chargeOfferName;
	}
	public double getChargePercent() {
		return chargePercent;
	}
	public double getChargePercentDiscount() {
		return chargePercentDiscount;
	}
	public double getChargePercentFinal() {
		return chargePercentFinal;
	}
	public String getChargeType() {
		return chargeType;
	}
	public long getChargeTypeId() {
		return chargeTypeId;
	}
	public long getEventTypeId() {
		return eventTypeId;
	}
	public String getEventTypeName() {
		return eventTypeName;
	}
	public int getIsActive() {
		return isActive;
	}
	/**
	 * Returns null when no value was set, so unboxing the result into a double without a check
	 * throws NullPointerException.
	 */
	public Double getMinChargeFee() {
		return minChargeFee;
	}
	public double getMinChargePerc() {
		return minChargePerc;
	}
	public Double getMinChargePercent() {
		return minChargePercent;
	}
	public double getMinChargefee() {
		return minChargefee;
	}
	public long getPackageId() {
		return packageId;
	}
	public String getPackageName() {
		return packageName;
	}
	
	public String getPartnerSharingType() {
		return partnerSharingType;
	}
	public long getPartyId() {
		return partyId;
	}
	public String getProductAttDisplayName() {
		return productAttDisplayName;
	}
	public String getProductAttrCode() {
		return productAttrCode;
	}
	public String getProductAttributeName() {
		return productAttributeName;
	}
	public String getProductCategoryName() {
		return productCategoryName;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getProductName() {
		return productName;
	}
	public String getProductTypeName() {
		return productTypeName;
	}
	public long getQuantity() {
		return quantity;
	}
	public long getQuoteServiceItemId() {
		return quoteServiceItemId;
	}
	public String getServiceAttributeCode() {
		return serviceAttributeCode;
	}
	public String getServiceAttributeGroupCode() {
		return serviceAttributeGroupCode;
	}
	public String getServiceCode() {
		return serviceCode;
	}
	public long getSubscrQouteBundleId() {
		return subscrQouteBundleId;
	}
	public long getSubscrQuoteDetailId() {
		return subscrQuoteDetailId;
	}
	public long getSubscrQuoteId() {
		return subscrQuoteId;
	}
	public long getTaxApplicableId() {
		return taxApplicableId;
	}
	public String getTaxCode() {
		return taxCode;
	}
	
	/**
	 * The bean-style name of this getter and of setViewable is viewable, while the public field
	 * keeps the name isViewable.
	 */
	public boolean isViewable() {
		return isViewable;
	}
	public void setBundleId(long bundleId) {
		this.bundleId = bundleId;
	}
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}
	public void setChargeFee(double chargeFee) {
		this.chargeFee = chargeFee;
	}
	
	public void setChargeFeeDiscountPerQty(double chargeFeeDiscountPerQty) {
		this.chargeFeeDiscountPerQty = chargeFeeDiscountPerQty;
	}
	public void setChargeFeeFinalPerQty(double chargeFeeFinalPerQty) {
		this.chargeFeeFinalPerQty = chargeFeeFinalPerQty;
	}
	public void setChargeFeePerQty(double chargeFeePerQty) {
		this.chargeFeePerQty = chargeFeePerQty;
	}
	public void setChargeOfferChargeId(long chargeOfferChargeId) {
		this.chargeOfferChargeId = chargeOfferChargeId;
	}
	public void setChargeOfferId(long chargeOfferId) {
		this.chargeOfferId = chargeOfferId;
	}
	public void setChargeOfferName(String chargeOfferName) {
		this.chargeOfferName = chargeOfferName;
	}
	public void setChargePercent(double chargePercent) {
		this.chargePercent = chargePercent;
	}
	public void setChargePercentDiscount(double chargePercentDiscount) {
		this.chargePercentDiscount = chargePercentDiscount;
	}
	public void setChargePercentFinal(double chargePercentFinal) {
		this.chargePercentFinal = chargePercentFinal;
	}
	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}
	public void setChargeTypeId(long chargeTypeId) {
		this.chargeTypeId = chargeTypeId;
	}
	public void setEventTypeId(long eventTypeId) {
		this.eventTypeId = eventTypeId;
	}
	public void setEventTypeName(String eventTypeName) {
		this.eventTypeName = eventTypeName;
	}
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	/**
	 * Accepts null, which clears the minimum rather than setting it to zero.
	 */
	public void setMinChargeFee(Double minChargeFee) {
		this.minChargeFee = minChargeFee;
	}
	public void setMinChargePerc(double minChargePerc) {
		this.minChargePerc = minChargePerc;
	}
	public void setMinChargePercent(Double minChargePercent) {
		this.minChargePercent = minChargePercent;
	}
	public void setMinChargefee(double minChargefee) {
		this.minChargefee = minChargefee;
	}
	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setPartnerSharingType(String partnerSharingType) {
		this.partnerSharingType = partnerSharingType;
	}
	public void setPartyId(long partyId) {
		this.partyId = partyId;
	}
	public void setProductAttDisplayName(String productAttDisplayName) {
		this.productAttDisplayName = productAttDisplayName;
	}
	public void setProductAttrCode(String productAttrCode) {
		this.productAttrCode = productAttrCode;
	}
	public void setProductAttributeName(String productAttributeName) {
		this.productAttributeName = productAttributeName;
	}
	public void setProductCategoryName(String productCategoryName) {
		this.productCategoryName = productCategoryName;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}
	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
	public void setQuoteServiceItemId(long quoteServiceItemId) {
		this.quoteServiceItemId = quoteServiceItemId;
	}
	public void setServiceAttributeCode(String serviceAttributeCode) {
		this.serviceAttributeCode = serviceAttributeCode;
	}
	public void setServiceAttributeGroupCode(String serviceAttributeGroupCode) {
		this.serviceAttributeGroupCode = serviceAttributeGroupCode;
	}
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	public void setSubscrQouteBundleId(long subscrQouteBundleId) {
		this.subscrQouteBundleId = subscrQouteBundleId;
	}
	public void setSubscrQuoteDetailId(long subscrQuoteDetailId) {
		this.subscrQuoteDetailId = subscrQuoteDetailId;
	}
	public void setSubscrQuoteId(long subscrQuoteId) {
		this.subscrQuoteId = subscrQuoteId;
	}
	public void setTaxApplicableId(long taxApplicableId) {
		this.taxApplicableId = taxApplicableId;
	}
	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}
	/**
	 * Overwrites the default of true; apart from writing the public field directly, this is the
	 * only way to turn the flag off.
	 */
	public void setViewable(boolean isViewable) {
		this.isViewable = isViewable;
	}

}
