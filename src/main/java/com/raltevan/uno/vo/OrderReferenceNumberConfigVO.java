/*
 * Describes one order reference number setting: its id, a type with a code and a description, and
 * an integer status. The class only stores these values, and OrderReferenceNumberListVO gathers
 * several of them into one list. Unknown JSON properties are ignored.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderReferenceNumberConfigVO extends BaseVO implements Serializable {

	/**
	 * Must stay the same for serialized instances to keep loading.
	 */
	public static final long serialVersionUID = 4975175616264706474L;

	/**
	 * This is a primitive long, so an absent id reads as 0, not null.
	 */
	public long orderReferenceNumberConfigId;

	public String orderReferenceNumberType;

	public String orderReferenceNumberCode;

	public String orderReferenceNumberTypeDesc;

	/**
	 * This is an int, not a boolean. The class gives no meaning to particular values, and an
	 * omitted value reads as 0.
	 */
	public int orderReferenceNumberConfigstatus;

	public String getOrderReferenceNumberCode() {
		return orderReferenceNumberCode;
	}

	public long getOrderReferenceNumberConfigId() {
		return orderReferenceNumberConfigId;
	}

	public int getOrderReferenceNumberConfigstatus() {
		return orderReferenceNumberConfigstatus;
	}

	public String getOrderReferenceNumberType() {
		return orderReferenceNumberType;
	}

	public String getOrderReferenceNumberTypeDesc() {
		return orderReferenceNumberTypeDesc;
	}

	public void setOrderReferenceNumberCode(String orderReferenceNumberCode) {
		this.orderReferenceNumberCode = orderReferenceNumberCode;
	}

	public void setOrderReferenceNumberConfigId(long orderReferenceNumberConfigId) {
		this.orderReferenceNumberConfigId = orderReferenceNumberConfigId;
	}

	public void setOrderReferenceNumberConfigstatus(int orderReferenceNumberConfigstatus) {
		this.orderReferenceNumberConfigstatus = orderReferenceNumberConfigstatus;
	}

	public void setOrderReferenceNumberType(String orderReferenceNumberType) {
		this.orderReferenceNumberType = orderReferenceNumberType;
	}

	public void setOrderReferenceNumberTypeDesc(String orderReferenceNumberTypeDesc) {
		this.orderReferenceNumberTypeDesc = orderReferenceNumberTypeDesc;
	}

}
