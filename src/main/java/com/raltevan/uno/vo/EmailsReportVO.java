/*
 * Top-level holder for several email reports: a list of EmailReportVO groups, the report info ids,
 * an email count, an order reference and a billing bundle. Each value is stored as given, and
 * nothing here derives one value from another.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmailsReportVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = -215943293424195025L;
	public BillingBundleVO billingBundleVO;
	public List<Long> emailReportInfoIds;

	public ArrayList<EmailReportVO> emailReportVoList;
	/**
	 * Set on its own, so it is not updated when emailReportVoList or emailReportInfoIds change;
	 * callers must keep it consistent with those lists.
	 */
	public int emailsCount;
	public String orderRefNo;

	public BillingBundleVO getBillingBundleVO() {
		return billingBundleVO;
	}

	public List<Long> getEmailReportInfoIds() {
		return emailReportInfoIds;
	}

	public ArrayList<EmailReportVO> getEmailReportVoList() {
		return emailReportVoList;
	}

	public int getEmailsCount() {
		return emailsCount;
	}

	public String getOrderRefNo() {
		return orderRefNo;
	}

	public void setBillingBundleVO(BillingBundleVO billingBundleVO) {
		this.billingBundleVO = billingBundleVO;
	}

	public void setEmailReportInfoIds(List<Long> emailReportInfoIds) {
		this.emailReportInfoIds = emailReportInfoIds;
	}

	public void setEmailReportVoList(ArrayList<EmailReportVO> emailReportVoList) {
		this.emailReportVoList = emailReportVoList;
	}

	public void setEmailsCount(int emailsCount) {
		this.emailsCount = emailsCount;
	}

	public void setOrderRefNo(String orderRefNo) {
		this.orderRefNo = orderRefNo;
	}

}
