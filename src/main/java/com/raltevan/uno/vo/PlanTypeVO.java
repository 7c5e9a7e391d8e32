/*
 * Describes one plan type by id and name, together with a circle id and an operator id, as a
 * serializable value object with plain accessors.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanTypeVO extends BaseVO implements Serializable{
	public static final long serialVersionUID = 4724250530485565170L;
	
	/**
	 * The ids are primitive longs, so an unset or missing id reads as 0 rather than null.
	 */
	public long planTypeId;
	public String planType;
	public long circleId;
	public long operatorId;
	
	public long getCircleId() {
		return circleId;
	}
	public void setCircleId(long circleId) {
		this.circleId = circleId;
	}
	public long getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(long operatorId) {
		this.operatorId = operatorId;
	}
	public String getPlanType() {
		return planType;
	}
	public void setPlanType(String planType) {
		this.planType = planType;
	}
	public long getPlanTypeId() {
		return planTypeId;
	}
	public void setPlanTypeId(long planTypeId) {
		this.planTypeId = planTypeId;
	}
	
}
