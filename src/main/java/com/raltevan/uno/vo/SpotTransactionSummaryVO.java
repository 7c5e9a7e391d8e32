package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.wallet.vo.WalletTransactionVO;

import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped when Jackson reads this class, so extra fields in the
 * payload do not cause a failure. A field removed here is silently dropped from incoming data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpotTransactionSummaryVO extends BaseVO
{
	/**
	 * Changing this id makes instances serialized with the current value unreadable. Reading them
	 * then throws InvalidClassException.
	 */
	public static final long serialVersionUID = 3513512373686450427L;
	public long serviceId;
	/**
	 * The success, failed and pending counts are strings, while totalTxnCount is a long. Callers
	 * must parse them before doing arithmetic, and nothing here checks that they add up to the
	 * total.
	 */
	public String successCount;
	public String failedCount;
	public String pendingCount;
	public long totalTxnCount;
	/**
	 * Amounts are binary doubles, so sums of them can carry rounding error. For example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	public double amountUtilized;
	public double commissionAmount;
	public double walletAmount;
	/**
	 * None of the list fields is initialized. Each stays null until its setter runs or the JSON
	 * supplies it, so callers must null-check before iterating.
	 */
	public ArrayList<WalletTransactionVO> creditsList;
	
	/**
	 * fromDate and toDate are set independently. Nothing here checks that fromDate is not after
	 * toDate.
	 */
	public Date fromDate;
	public Date toDate;
	public String customField1;
	public String customField2;
	public String customField3;
	public ArrayList<ServicesTransactionVO> list;
	public ArrayList<WalletTransactionVO> walletSnapShot;
	/**
	 * This is a nested list, so the outer list and each inner list can be null or empty on their
	 * own. Callers must check both levels.
	 */
	public ArrayList<ArrayList<DashBoardLineChartVO>> dashBoardLineChartVO;
	
	
	/**
	 * @return the amountUtilized
	 */
	public double getAmountUtilized() {
		return amountUtilized;
	}
	/**
	 * @return the commissionAmount
	 */
	public double getCommissionAmount() {
		return commissionAmount;
	}
	/**
	 * @return the creditsList
	 */
	public ArrayList<WalletTransactionVO> getCreditsList() {
		// Returns the stored list itself, not a copy. Changes a caller makes to it are seen by
		// this object.
		return creditsList;
	}
	/**
	 * @return the customField1
	 */
	public String getCustomField1() {
		return customField1;
	}
	/**
	 * @return the customField2
	 */
	public String getCustomField2() {
		return customField2;
	}
	/**
	 * @return the customField3
	 */
	public String getCustomField3() {
		return customField3;
	}
	/**
	 * @return the dashBoardLineChartVO
	 */
	public ArrayList<ArrayList<DashBoardLineChartVO>> getDashBoardLineChartVO() {
		return dashBoardLineChartVO;
	}
	/**
	 * @return the failedCount
	 */
	public String getFailedCount() {
		return failedCount;
	}
	/**
	 * @return the fromDate
	 */
	public Date getFromDate() {
		return fromDate;
	}
	/**
	 * @return the list
	 */
	public ArrayList<ServicesTransactionVO> getList() {
		return list;
	}
	/**
	 * @return the pendingCount
	 */
	public String getPendingCount() {
		return pendingCount;
	}
	
	/**
	 * @return the serviceId
	 */
	public long getServiceId() {
		return serviceId;
	}
	/**
	 * @return the successCount
	 */
	public String getSuccessCount() {
		return successCount;
	}
	/**
	 * @return the toDate
	 */
	public Date getToDate() {
		return toDate;
	}
	/**
	 * @return the totalTxnCount
	 */
	public long getTotalTxnCount() {
		return totalTxnCount;
	}
	/**
	 * @return the walletAmount
	 */
	public double getWalletAmount() {
		return walletAmount;
	}
	/**
	 * @return the walletSnapShot
	 */
	public ArrayList<WalletTransactionVO> getWalletSnapShot() {
		return walletSnapShot;
	}
	/**
	 * @param amountUtilized the amountUtilized to set
	 */
	public void setAmountUtilized(double amountUtilized) {
		this.amountUtilized = amountUtilized;
	}
	/**
	 * @param commissionAmount the commissionAmount to set
	 */
	public void setCommissionAmount(double commissionAmount) {
		this.commissionAmount = commissionAmount;
	}
	/**
	 * @param creditsList the creditsList to set
	 */
	public void setCreditsList(ArrayList<WalletTransactionVO> creditsList) {
		this.creditsList = creditsList;
	}
	/**
	 * @param customField1 the customField1 to set
	 */
	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}
	/**
	 * @param customField2 the customField2 to set
	 */
	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}
	/**
	 * @param customField3 the customField3 to set
	 */
	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}
	/**
	 * @param dashBoardLineChartVO the dashBoardLineChartVO to set
	 */
	public void setDashBoardLineChartVO(
			ArrayList<ArrayList<DashBoardLineChartVO>> dashBoardLineChartVO) {
		this.dashBoardLineChartVO = dashBoardLineChartVO;
	}
	/**
	 * @param failedCount the failedCount to set
	 */
	public void setFailedCount(String failedCount) {
		this.failedCount = failedCount;
	}
	/**
	 * @param fromDate the fromDate to set
	 */
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	/**
	 * @param list the list to set
	 */
	public void setList(ArrayList<ServicesTransactionVO> list) {
		this.list = list;
	}
	/**
	 * @param pendingCount the pendingCount to set
	 */
	public void setPendingCount(String pendingCount) {
		this.pendingCount = pendingCount;
	}
	
	/**
	 * @param serviceId the serviceId to set
	 */
	public void setServiceId(long serviceId) {
		this.serviceId = serviceId;
	}
	/**
	 * @param successCount the successCount to set
	 */
	public void setSuccessCount(String successCount) {
		this.successCount = successCount;
	}
	/**
	 * @param toDate the toDate to set
	 */
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
	/**
	 * @param totalTxnCount the totalTxnCount to set
	 */
	public void setTotalTxnCount(long totalTxnCount) {
		this.totalTxnCount = totalTxnCount;
	}
	/**
	 * @param walletAmount the walletAmount to set
	 */
	public void setWalletAmount(double walletAmount) {
		this.walletAmount = walletAmount;
	}
	/**
	 * @param walletSnapShot the walletSnapShot to set
	 */
	public void setWalletSnapShot(ArrayList<WalletTransactionVO> walletSnapShot) {
		this.walletSnapShot = walletSnapShot;
	}
	

}
