/*
 * Describes one usage charge of a charge offer for JSON and Java serialization: its ids, bundle,
 * event type, fee, percent, optional minimums and tax applicability. The accessors only read and
 * write fields, so no relation between the fee, the percent and the minimums is enforced here.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChargeOfferUsageChargeVO extends BaseVO implements Serializable{

	/**
	 * Shares its number with ChargeOfferChargeVO, which causes no clash because Java serialization
	 * also matches the class name.
	 */
	public static final long serialVersionUID = 5545779743783450414L;
	public long chargeOfferId;
	public long chargeOfferUsageChargeId;
	public long bundleId;
	public String chargeOfferUsageName;
	/**
	 * Primitive, so an absent value reads as 0.0, while the minimums below are boxed and stay null
	 * instead.
	 */
	public double chargeFee;
	public double chargePercent;
	/**
	 * Defaults to 0 until set, as do the other long ids.
	 */
	public long eventTypeId;
	public String eventTypeName;
	public Double minChargeFee;
	public Double minChargePercent;
	public long taxApplicableId;
	public long getBundleId() {
		return bundleId;
	}
	public double getChargeFee() {
		return chargeFee;
	}
	public long getChargeOfferId() {
		return chargeOfferId;
	}
	public long getChargeOfferUsageChargeId() {
		return chargeOfferUsageChargeId;
	}
	public String getChargeOfferUsageName() {
		return chargeOfferUsageName;
	}
	public double getChargePercent() {
		return chargePercent;
	}
	public long getEventTypeId() {
		return eventTypeId;
	}
	public String getEventTypeName() {
		return eventTypeName;
	}	
	/**
	 * May return null; unboxing the result without a null check throws NullPointerException.
	 */
	public Double getMinChargeFee() {
		return minChargeFee;
	}
	public Double getMinChargePercent() {
		return minChargePercent;
	}
	public long getTaxApplicableId() {
		return taxApplicableId;
	}
	public void setBundleId(long bundleId) {
		this.bundleId = bundleId;
	}
	public void setChargeFee(double chargeFee) {
		this.chargeFee = chargeFee;
	}
	public void setChargeOfferId(long chargeOfferId) {
		this.chargeOfferId = chargeOfferId;
	}
	public void setChargeOfferUsageChargeId(long chargeOfferUsageChargeId) {
		this.chargeOfferUsageChargeId = chargeOfferUsageChargeId;
	}
	public void setChargeOfferUsageName(String chargeOfferUsageName) {
		this.chargeOfferUsageName = chargeOfferUsageName;
	}	
	public void setChargePercent(double chargePercent) {
		this.chargePercent = chargePercent;
	}
	public void setEventTypeId(long eventTypeId) {
		this.eventTypeId = eventTypeId;
	}
	public void setEventTypeName(String eventTypeName) {
		this.eventTypeName = eventTypeName;
	}
	public void setMinChargeFee(Double minChargeFee) {
		this.minChargeFee = minChargeFee;
	}
	/**
	 * Passing null clears the minimum percent rather than setting it to zero.
	 */
	public void setMinChargePercent(Double minChargePercent) {
		this.minChargePercent = minChargePercent;
	}
	public void setTaxApplicableId(long taxApplicableId) {
		this.taxApplicableId = taxApplicableId;
	}

}
