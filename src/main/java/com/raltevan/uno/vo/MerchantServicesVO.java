/*
 * Describes one service by id, name and type id, and can hold child services of the same type, so
 * a response can carry a tree of services. Fields are public and are also exposed through plain
 * accessors.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantServicesVO extends BaseVO implements Serializable{
	
	public static final long serialVersionUID = 4724250530485565170L;
	
	public long serviceId;
	
	public String serviceName;
	
	public long serviceTypeId;
	
	/**
	 * Null and empty are different here. Jackson serializes nested entries recursively, so an
	 * entry that contains one of its own ancestors would never finish.
	 */
	public ArrayList<MerchantServicesVO> services;

	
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

	public long getServiceTypeId() {
		return serviceTypeId;
	}

	public void setServiceTypeId(long serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}

	
	public ArrayList<MerchantServicesVO> getServices() {
		return services;
	}

	public void setServices(ArrayList<MerchantServicesVO> services) {
		this.services = services;
	}

}
