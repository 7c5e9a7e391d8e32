/*
 * Describes one email recipient of a report: the address and its type, a primary flag,
 * subscription state, a skip counter and the ids that link it to the report configuration and
 * report information records. It has no ignoreUnknown annotation, unlike most neighbouring VOs, so
 * unmatched JSON keys follow the mapper's default handling.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

public class EmailReportItemVO extends BaseVO implements Serializable {
	public static final long serialVersionUID = -4480079997674909215L;

	public String emailId;
	public String emailType;
	/**
	 * Stored as an int, not a boolean, and the accessors pass any value through without a check.
	 */
	public int isPrimary;
	public long merchantEmailReportConfigId;

	public long merchantEmailReportInfoId;

	/**
	 * Reads 0 on a new instance and changes only through setSkipCount.
	 */
	public long skipCount;

	public int subscrStatus;

	public String getEmailId() {
		return emailId;
	}

	public String getEmailType() {
		return emailType;
	}

	public int getIsPrimary() {
		return isPrimary;
	}

	public long getMerchantEmailReportConfigId() {
		return merchantEmailReportConfigId;
	}

	public long getMerchantEmailReportInfoId() {
		return merchantEmailReportInfoId;
	}

	public long getSkipCount() {
		return skipCount;
	}

	public int getSubscrStatus() {
		return subscrStatus;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setEmailType(String emailType) {
		this.emailType = emailType;
	}

	public void setIsPrimary(int isPrimary) {
		this.isPrimary = isPrimary;
	}

	public void setMerchantEmailReportConfigId(long merchantEmailReportConfigId) {
		this.merchantEmailReportConfigId = merchantEmailReportConfigId;
	}

	public void setMerchantEmailReportInfoId(long merchantEmailReportInfoId) {
		this.merchantEmailReportInfoId = merchantEmailReportInfoId;
	}

	public void setSkipCount(long skipCount) {
		this.skipCount = skipCount;
	}

	public void setSubscrStatus(int subscrStatus) {
		this.subscrStatus = subscrStatus;
	}

}
