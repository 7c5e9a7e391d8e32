/*
 * Groups the recipients of one report type with a flag for whether a charge applies to it;
 * EmailsReportVO holds a list of these groups.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;

public class EmailReportVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = -1343451589962660869L;

	public ArrayList<EmailReportItemVO> emailReportItemList;

	public String emailReportType;

	/**
	 * The field keeps the "is" prefix, but the accessor pair
	 * isChargeApplicable/setChargeApplicable names the bean property chargeApplicable, so the two
	 * spellings differ.
	 */
	public boolean isChargeApplicable;

	public ArrayList<EmailReportItemVO> getEmailReportItemList() {
		return emailReportItemList;
	}

	public String getEmailReportType() {
		return emailReportType;
	}

	public boolean isChargeApplicable() {
		return isChargeApplicable;
	}

	public void setChargeApplicable(boolean chargeApplicable) {
		this.isChargeApplicable = chargeApplicable;
	}

	public void setEmailReportItemList(ArrayList<EmailReportItemVO> emailReportItemList) {
		this.emailReportItemList = emailReportItemList;
	}

	public void setEmailReportType(String emailReportType) {
		this.emailReportType = emailReportType;
	}

}
