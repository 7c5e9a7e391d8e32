/*
 * Holds one payment mode and the amount paid that way, as a simple value object that maps to JSON.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetailsVO extends BaseVO {

	public static final long serialVersionUID = 3660736689308707136L;
	public String paymentMode;
	/**
	 * Defaults to 0.0 when the JSON omits it.
	 */
	public double paymentAmount;
	public String getPaymentMode() {

		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public double getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

}
