/*
 * Carries a merchant's proposed order: the merchant id, a total and a top-up amount, an order
 * reference and the list of billing bundles it includes. Accessors just read and write the public
 * fields, and nothing here ties the total to the bundles or the top-up.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewMerchantProposalVO extends BaseVO implements Serializable {

	

	public static final long serialVersionUID = -4131420453148644764L;

	/**
	 * Defaults to 0 when the JSON omits it, which is also the value an unset id has here.
	 */
	public long merchantId;

	public double totalAmount;

	public double topupAmount;

	public String orderRefId;

	public List<BillingBundleVO> bundles;

	

	public List<BillingBundleVO> getBundles() {
		return bundles;
	}

	public long getMerchantId() {
		return merchantId;
	}

	public String getOrderRefId() {
		return orderRefId;
	}

	public double getTopupAmount() {
		return topupAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setBundles(List<BillingBundleVO> bundles) {
		this.bundles = bundles;
	}

	
	
	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
	}

	public void setOrderRefId(String orderRefId) {
		this.orderRefId = orderRefId;
	}

	public void setTopupAmount(double topupAmount) {
		this.topupAmount = topupAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

}
