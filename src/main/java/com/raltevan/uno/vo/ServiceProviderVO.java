/*
 * Bundles a list of OperatorVO with a list of PlanTypeVO. Nothing here links an operator to its
 * plans, and unknown JSON properties are ignored.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ServiceProviderVO extends BaseVO implements Serializable {

	
	public static final long serialVersionUID = 5578659858771841899L;
	
	public ArrayList<OperatorVO> operators ;
	
	public ArrayList<PlanTypeVO> plans;

	public ArrayList<OperatorVO> getOperators() {
		return operators;
	}

	public ArrayList<PlanTypeVO> getPlans() {
		return plans;
	}

	/**
	 * Takes an ArrayList specifically and keeps that reference without copying.
	 */
	public void setOperators(ArrayList<OperatorVO> operators) {
		this.operators = operators;
	}

	public void setPlans(ArrayList<PlanTypeVO> plans) {
		this.plans = plans;
	}
	
	

}
