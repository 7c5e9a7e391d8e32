/*
 * Holds a service's name, description and mmc value, all set together by the only constructor and
 * read back through three getters.
 */
package com.raltevan.uno.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionsVo implements Serializable{
	
	public static final long serialVersionUID = -4448191891395472626L;
	public String serviceName;
	public String description;
	public int mmc;
	
	public SubscriptionsVo(String serviceName,String description,int mmc)
	{
		this.serviceName=serviceName;
		this.description=description;
		this.mmc=mmc;
	}
	public String getDesc()
	{
		return this.description;
	}
	
	/**
	 * Converts the int mmc to decimal text, so 42 becomes "42".
	 */
	public String getMMC()
	{
		return Integer.toString(this.mmc);
	}
	
	public String getServiceName()
	{
		return this.serviceName;
	}
	
	

}
