package com.raltevan.sdk.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are ignored. When their keys are absent, tipOption stays false and the strings
 * stay null.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class AppConfigsVO extends BaseVO{
	
	public static final long serialVersionUID = -6667408120364810214L;
	
	public String orderConfigCode;
	public String orderConfigType;
	public boolean tipOption;
	
	/**
	 * @return the orderConfigCode
	 */
	
	public String getOrderConfigCode() {
		return orderConfigCode;
	}
	/**
	 * @return the orderConfigType
	 */
	
	public String getOrderConfigType() {
		return orderConfigType;
	}
	/**
	 * @return the tipOption
	 */
	
	public boolean isTipOption() {
		return tipOption;
	}
	/**
	 * @param orderConfigCode the orderConfigCode to set
	 */
	
	public void setOrderConfigCode(String orderConfigCode) {
		this.orderConfigCode = orderConfigCode;
	}
	/**
	 * @param orderConfigType the orderConfigType to set
	 */
	
	public void setOrderConfigType(String orderConfigType) {
		this.orderConfigType = orderConfigType;
	}
	/**
	 * @param tipOption the tipOption to set
	 */
	
	public void setTipOption(boolean tipOption) {
		this.tipOption = tipOption;
	}
	 
}
