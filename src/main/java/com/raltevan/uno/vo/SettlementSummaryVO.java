/*
 * Carries settlement totals for a period, such as gross, net, TDR, refund and incentive amounts
 * and a transaction count. It also holds the list of individual SettlementVO entries and one
 * separate last-settlement entry, all as public fields with getter and setter pairs. Jackson 1.x
 * skips unknown JSON properties on it. Unlike ServicesVO, it does not itself declare Serializable,
 * so its serialVersionUID is used only if BaseVO makes the hierarchy Serializable.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Class SettlementSummaryVO.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SettlementSummaryVO extends BaseVO {

	public static final long serialVersionUID = 7697184767638064313L;
	public Date settlementFromDate;
	public Date settlementToDate;
	public double grossAmount;
	public double netSaleAmount;
	public double tdrAmount;
	public long transactionCount;
	public double refundAmount;
	public double incentiveAmount;
	/**
	 * Offset held as a plain int; nothing here checks that it is non-negative.
	 */
	public int startIndex;
	public long settlementId;
	public long merchantId;
	/**
	 * The date, settlementDate and from/to dates are independent mutable java.util.Date
	 * references, stored as passed; nothing here checks that the from date comes before the to
	 * date.
	 */
	public Date date;
	public double settleAmount;
	public String BenefPartyBankAccNo;
	public String BenefPartyBankName;
	/**
	 * Month is a plain int with no range check, so any value, including 0 or 13, is stored as
	 * given.
	 */
	public int month;
	public String settlementRefNo;
	public String transactionDescription;
	public Date settlementDate;
	public double settledAmount;
	
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and callers
	 * cannot pass other List implementations.
	 */
	public ArrayList<SettlementVO> settlementVO;

	/**
	 * Kept apart from settlementVO; nothing here requires it to be one of the list's elements.
	 */
	public SettlementVO lastSettlementInfo;
	
	public String getBenefPartyBankAccNo() {
		return BenefPartyBankAccNo;
	}
	public void setBenefPartyBankAccNo(String benefPartyBankAccNo) {
		// The assignment has no this. prefix and works only because the parameter differs in case
		// from the capitalised field; if the parameter were renamed to BenefPartyBankAccNo, the
		// line would assign the parameter to itself and the field would never change.
		BenefPartyBankAccNo = benefPartyBankAccNo;
	}
	public String getBenefPartyBankName() {
		return BenefPartyBankName;
	}
	public void setBenefPartyBankName(String benefPartyBankName) {
		BenefPartyBankName = benefPartyBankName;
	}
	public double getSettleAmount() {
		return settleAmount;
	}
	public void setSettleAmount(double settleAmount) {
		this.settleAmount = settleAmount;
	}
	/**
	 * Overrides the BaseVO accessor, so calls made through a BaseVO reference read and write this
	 * class's own merchantId field.
	 */
	@Override
	public long getMerchantId() {
		return merchantId;
	}
	@Override
	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
	}
	public Date getDate() {

		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public ArrayList<SettlementVO> getSettlementVO() {
		return settlementVO;
	}
	public void setSettlementVO(ArrayList<SettlementVO> settlementVO) {
		this.settlementVO = settlementVO;
	}
	public Date getSettlementFromDate() {
		return settlementFromDate;
	}
	public void setSettlementFromDate(Date settlementFromDate) {
		this.settlementFromDate = settlementFromDate;
	}
	public Date getSettlementToDate() {
		return settlementToDate;
	}
	public void setSettlementToDate(Date settlementToDate) {
		this.settlementToDate = settlementToDate;
	}
	public double getGrossAmount() {
		return grossAmount;
	}
	public void setGrossAmount(double grossAmount) {
		this.grossAmount = grossAmount;
	}
	public double getNetSaleAmount() {
		return netSaleAmount;
	}
	public void setNetSaleAmount(double netSaleAmount) {
		this.netSaleAmount = netSaleAmount;
	}
	public double getTdrAmount() {
		return tdrAmount;
	}
	public void setTdrAmount(double tdrAmount) {
		this.tdrAmount = tdrAmount;
	}
	public long getTransactionCount() {
		return transactionCount;
	}
	public void setTransactionCount(long transactionCount) {
		this.transactionCount = transactionCount;
	}
	public double getRefundAmount() {
		return refundAmount;
	}
	public void setRefundAmount(double refundAmount) {
		this.refundAmount = refundAmount;
	}
	public double getIncentiveAmount() {
		return incentiveAmount;
	}
	public void setIncentiveAmount(double incentiveAmount) {
		this.incentiveAmount = incentiveAmount;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	public long getSettlementId() {
		return settlementId;
	}
	public void setSettlementId(long settlementId) {
		this.settlementId = settlementId;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}

	public String getSettlementRefNo() {
		return settlementRefNo;
	}
	public void setSettlementRefNo(String settlementRefNo) {
		this.settlementRefNo = settlementRefNo;
	}

	public SettlementVO getLastSettlementInfo() {
		return lastSettlementInfo;
	}
	public void setLastSettlementInfo(SettlementVO lastSettlementInfo) {
		this.lastSettlementInfo = lastSettlementInfo;
	}
	public Date getSettlementDate() {
		return settlementDate;
	}
	public void setSettlementDate(Date settlementDate) {
		this.settlementDate = settlementDate;
	}

	public double getSettledAmount() {
		return settledAmount;
	}
	public void setSettledAmount(double settledAmount) {
		this.settledAmount = settledAmount;
	}
	public String getTransactionDescription() {
		return transactionDescription;
	}
	public void setTransactionDescription(String transactionDescription) {
		this.transactionDescription = transactionDescription;
	}

}
