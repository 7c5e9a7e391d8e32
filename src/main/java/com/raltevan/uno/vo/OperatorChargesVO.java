/*
 * Describes the charge settings for one operator: an amount range given by minAmount and
 * maxAmount, a service charge, a per rate and a flat rate, all held as doubles. No method here
 * checks the range or computes a charge, and the accessors only copy values in and out.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatorChargesVO extends BaseVO implements Serializable {
	
	/**
	 * This is the same number as in MerchantServicesVO and OperatorVO. That does not matter,
	 * because Java checks the value only against streams of this same class.
	 */
	public static final long serialVersionUID = 4724250530485565170L;
	
	public long operatorId;
	
	public String operatorName;
	
	public double minAmount;
	
	public double maxAmount;
	
	public double serviceCharge;
	
	public double perRate;
	
	public double flatRate;
	
	public double getFlatRate() {
		return flatRate;
	}

	public void setFlatRate(double flatRate) {
		this.flatRate = flatRate;
	}

	public double getPerRate() {
		return perRate;
	}

	public void setPerRate(double perRate) {
		this.perRate = perRate;
	}



	
	public double getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(double maxAmount) {
		this.maxAmount = maxAmount;
	}

	public double getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(double minAmount) {
		this.minAmount = minAmount;
	}

	public long getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public double getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(double serviceCharge) {
		this.serviceCharge = serviceCharge;
	}
	
	

}
