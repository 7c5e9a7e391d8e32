/*
 * Describes one plan: its id, its plan type id, its price, its benefit, talk-time and validity
 * text, and the operator, circle and service ids it is tied to. The accessors store and return
 * values directly, with no checks.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanVO extends BaseVO implements Serializable{
	/**
	 * This value equals the one in PlanTypeVO, but Java serialization checks it per class, so the
	 * two classes do not clash.
	 */
	public static final long serialVersionUID = 4724250530485565170L;

	public long planId;
	public long planTypeId;
	/**
	 * price is a whole-number long, so it cannot hold a fractional amount, while talkTime and
	 * validity stay as unparsed text.
	 */
	public long price;
	public String benefits;
	public String talkTime;
	public String validity;
	public long operatorId;
	public long circleId;
	public long serviceId;
	
	public long getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}
	public long getCircleId() {
		return circleId;
	}
	public void setCircleId(long circleId) {
		this.circleId = circleId;
	}
	public long getServiceId() {
		return serviceId;
	}
	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
	public String getBenefits() {
		return benefits;
	}
	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}
	public long getPlanId() {
		return planId;
	}
	public void setPlanId(long planId) {
		this.planId = planId;
	}
	public long getPlanTypeId() {
		return planTypeId;
	}
	public void setPlanTypeId(long planTypeId) {
		this.planTypeId = planTypeId;
	}
	public long getPrice() {
		return price;
	}
	public void setPrice(long price) {
		this.price = price;
	}
	public String getTalkTime() {
		return talkTime;
	}
	public void setTalkTime(String talkTime) {
		this.talkTime = talkTime;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	
}
