/*
 * Holds one point of a dashboard line chart for JSON and Java serialization: an amount, a date
 * already rendered as text, an id and a service name.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DashBoardLineChartVO extends BaseVO implements Serializable
{

	public static final long serialVersionUID = 1L;
	/**
	 * Boxed, so a point with no amount stays null rather than 0.0.
	 */
	public Double amount;
	public String dateStr;
	public long id;
	public String serviceName;
	public Double getAmount() {
		return amount;
	}
	public String getDateStr() {
		return dateStr;
	}
	public long getId() {
		return id;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	

	
}
