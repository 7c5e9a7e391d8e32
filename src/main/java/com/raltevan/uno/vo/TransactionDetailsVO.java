package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Extends TransactionVO. Unknown JSON properties are ignored when Jackson reads this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionDetailsVO  extends TransactionVO
{
	/**
	 * Changing this id breaks reading of instances serialized with the current value.
	 */
	public static final long serialVersionUID = -2309215456144625065L;
	
	/**
	 * transactionType and paymentStatus are free text. No allowed values are checked here.
	 */
	public String transactionType;
	
	/**
	 * The list is stored and returned as given, so callers share the same instance. It stays null
	 * until it is set.
	 */
	public List<OrderTransactionDetailsVO> orderTransactionDetails;
	
	/**
	 * The void, refund and sale-completion flags default to false and are set independently. Any
	 * combination of them can be true at once.
	 */
	public boolean voidFlag;
	
	public boolean refundFlag;
	
	public boolean saleCompletionFlag;
	
	public String paymentStatus;
	
	/**
	 * These nested objects stay null until set. Callers must null-check them before reading their
	 * fields.
	 */
	public AcquirerEmiDetailsVO acquirerEmiDetailsVO;
	
	public UserVO userVO;
	
	public HostResponse hostResponse;
	
	/**
	 * transactionFromDate and transactionToDate are set independently. Nothing here checks that
	 * the from date precedes the to date.
	 */
	public Date transactionToDate;
	
	public Date transactionFromDate;
	
	

	/**
	 * @return the acquirerEmiDetailsVO
	 */
	public AcquirerEmiDetailsVO getAcquirerEmiDetailsVO() {
		return acquirerEmiDetailsVO;
	}

	
	/**
	 * @return the hostResponse
	 */
	public HostResponse getHostResponse() {
		return hostResponse;
	}



	/**
	 * @return the orderTransactionDetails
	 */
	public List<OrderTransactionDetailsVO> getOrderTransactionDetails() {
		return orderTransactionDetails;
	}
	
	
	

	/**
	 * @return the paymentStatus
	 */
	public String getPaymentStatus() {
		return paymentStatus;
	}

	
	

	/**
	 * @return the transactionFromDate
	 */
	public Date getTransactionFromDate() {
		return transactionFromDate;
	}



	/**
	 * @return the transactionToDate
	 */
	public Date getTransactionToDate() {
		return transactionToDate;
	}


	/**
	 * @return the transactionType
	 */
	public String getTransactionType() {
		return transactionType;
	}


	/**
	 * @return the userVO
	 */
	public UserVO getUserVO() {
		return userVO;
	}


	/**
	 * @return the refundFlag
	 */
	public boolean isRefundFlag() {
		return refundFlag;
	}


	/**
	 * @return the saleCompletionFlag
	 */
	public boolean isSaleCompletionFlag() {
		return saleCompletionFlag;
	}


	/**
	 * @return the voidFlag
	 */
	public boolean isVoidFlag() {
		return voidFlag;
	}


	/**
	 * @param acquirerEmiDetailsVO the acquirerEmiDetailsVO to set
	 */
	public void setAcquirerEmiDetailsVO(AcquirerEmiDetailsVO acquirerEmiDetailsVO) {
		this.acquirerEmiDetailsVO = acquirerEmiDetailsVO;
	}


	/**
	 * @param hostResponse the hostResponse to set
	 */
	public void setHostResponse(HostResponse hostResponse) {
		this.hostResponse = hostResponse;
	}

	/**
	 * @param orderTransactionDetails the orderTransactionDetails to set
	 */
	public void setOrderTransactionDetails(
			List<OrderTransactionDetailsVO> orderTransactionDetails) {
		this.orderTransactionDetails = orderTransactionDetails;
	}

	/**
	 * @param paymentStatus the paymentStatus to set
	 */
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	/**
	 * @param refundFlag the refundFlag to set
	 */
	public void setRefundFlag(boolean refundFlag) {
		this.refundFlag = refundFlag;
	}

	/**
	 * @param saleCompletionFlag the saleCompletionFlag to set
	 */
	public void setSaleCompletionFlag(boolean saleCompletionFlag) {
		this.saleCompletionFlag = saleCompletionFlag;
	}

	/**
	 * @param transactionFromDate the transactionFromDate to set
	 */
	public void setTransactionFromDate(Date transactionFromDate) {
		this.transactionFromDate = transactionFromDate;
	}

	/**
	 * @param transactionToDate the transactionToDate to set
	 */
	public void setTransactionToDate(Date transactionToDate) {
		this.transactionToDate = transactionToDate;
	}

	/**
	 * @param transactionType the transactionType to set
	 */
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * @param userVO the userVO to set
	 */
	public void setUserVO(UserVO userVO) {
		this.userVO = userVO;
	}
	
	/**
	 * @param voidFlag the voidFlag to set
	 */
	public void setVoidFlag(boolean voidFlag) {
		this.voidFlag = voidFlag;
	}

}
