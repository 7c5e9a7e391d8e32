/*
 * Describes one service offered under an agent as a node in a tree. Each node holds its id, name
 * and type id plus a list of child nodes of the same type. Jackson fills these children
 * recursively from nested JSON arrays.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Services information under respective Agent
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentServicesVO extends BaseVO implements Serializable {
	
	public static final long serialVersionUID = 4724250530485565170L;
	
	/**
	 * agent's serviceId
	 */
    public long serviceId;

	/**
	 * agent's serviceName
	 */
    public String serviceName;

	/**
	 * agent's serviceTypeId
	 */
    public long serviceTypeId;
		
	/**
	 * nested services
	 */
    public ArrayList<AgentServicesVO> services;
		
	public long getServiceId() {
		return serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public long getServiceTypeId() {
		return serviceTypeId;
	}

	public ArrayList<AgentServicesVO> getServices() {
		// Returns the live child list, or null when none was set. A null or empty list means the
		// node has no children in this object.
		return services;
	}

	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceTypeId(long serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}

	public void setServices(ArrayList<AgentServicesVO> services) {
		this.services = services;
	}
	
	
}
