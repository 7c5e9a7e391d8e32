/*
 * Pairs a service with an operator, adding a service charge, a circle id and a list of
 * OperatorChargesVO entries for that operator. Unknown JSON properties are skipped, and each field
 * is public with a plain getter and setter.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OperatorVO extends BaseVO implements Serializable {
	
	public static final long serialVersionUID = 4724250530485565170L;
	
	public long serviceId;
	
	public String serviceName;
	
	public long operatorId;
	
	public String operatorName;
	
	/**
	 * A single charge value held alongside the per-entry charges in opCharges; nothing in this
	 * class keeps the two in step.
	 */
	public double serviceCharge;
	
	public long circleId;
	
	/**
	 * The getter returns this list itself, so entries a caller adds appear in this object. The
	 * list stays null until it is set or read from JSON.
	 */
	public ArrayList<OperatorChargesVO> opCharges;
	
	

	public long getCircleId() {
		return circleId;
	}

	public void setCircleId(long circleId) {
		this.circleId = circleId;
	}

	public ArrayList<OperatorChargesVO> getOpCharges() {
		return opCharges;
	}

	public void setOpCharges(ArrayList<OperatorChargesVO> opCharges) {
		this.opCharges = opCharges;
	}

	public long getServiceId() {
		return serviceId;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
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
