/*
 * Pairs a numeric payment-mode id with its mode text in a Jackson-mapped bean that ignores unknown
 * JSON keys; the accessors read and write the public fields directly.
 */
package com.raltevan.uno.wallet.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopupPaymentModeVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = 4178485109349430566L;

	public long paymentModeId;
	
	public String paymentMode;

	public long getPaymentModeId() {
		return paymentModeId;
	}

	public void setPaymentModeId(long paymentModeId) {
		this.paymentModeId = paymentModeId;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

}
