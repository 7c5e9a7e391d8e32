/*
 * Groups a list of OrderReferenceNumberConfigVO settings with a tipEnabled flag so both arrive in
 * one object.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderReferenceNumberListVO extends BaseVO implements Serializable{
	
	public static final long serialVersionUID = 4540760387107189524L;

	/**
	 * Stays null until it is set, because nothing here creates the list.
	 */
	public List<OrderReferenceNumberConfigVO> orderReferenceNumberConfigList;

	/**
	 * Stored as an int. An omitted value deserializes to 0, and this class does not interpret
	 * other values.
	 */
	public int tipEnabled;
		

	public List<OrderReferenceNumberConfigVO> getOrderReferenceNumberConfigList() {
		return orderReferenceNumberConfigList;
	}

	public int getTipEnabled() {
		return tipEnabled;
	}

	public void setOrderReferenceNumberConfigList(
			List<OrderReferenceNumberConfigVO> orderReferenceNumberConfigList) {
		this.orderReferenceNumberConfigList = orderReferenceNumberConfigList;
	}

	public void setTipEnabled(int tipEnabled) {
		this.tipEnabled = tipEnabled;
	}

}
