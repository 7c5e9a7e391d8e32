/*
 * Groups a list of plan types with a list of plans, plus three free-form string fields, into one
 * serializable object for JSON transfer.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanTypeGroupVO extends BaseVO implements Serializable{
	/**
	 * Changing this value makes previously Java-serialized instances of this class unreadable.
	 */
	public static final long serialVersionUID = -8123413553050875695L;

	/**
	 * Both lists start as null, and the getters return the stored list itself; nothing here
	 * matches a plan's planTypeId to an entry in planTypes.
	 */
	public ArrayList<PlanTypeVO> planTypes;
	public ArrayList<PlanVO> plans;
	public String customField1;
	public String customField2;
	public String customField3;
	public String getCustomField1() {
		return customField1;
	}
	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}
	public String getCustomField2() {
		return customField2;
	}
	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}
	public String getCustomField3() {
		return customField3;
	}
	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}
	public ArrayList<PlanTypeVO> getPlanTypes() {
		return planTypes;
	}
	public void setPlanTypes(ArrayList<PlanTypeVO> planTypes) {
		this.planTypes = planTypes;
	}
	public ArrayList<PlanVO> getPlans() {
		return plans;
	}
	public void setPlans(ArrayList<PlanVO> plans) {
		this.plans = plans;
	}
}
