package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored rather than failing deserialization. The serialVersionUID
 * below repeats AgentCustomerVO's value, but it is compared only within the same class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillDetailsVO extends BaseVO implements Serializable {
	public static final long serialVersionUID = 3513145498432900546L;

	/**
	 * billNumber
	 */
	public String billNumber;

	/**
	 * billAmount
	 */
	public double billAmount;

	/**
	 * serviceCharge
	 */
	public double serviceCharge;
	/**
	 * isPartialBillAllowed
	 */
	public boolean isPartialBillAllowed;
	/**
	 * isPaymentAllowed
	 */
	public boolean isPaymentAllowed;
	/**
	 * reason
	 */
	public String reason;
	/**
	 * billDueDate
	 */
	public Date billDueDate;
	/**
	 * billDate
	 */
	public Date billDate;
	/**
	 * termsAndConditions
	 */
	public String termsAndConditions;

	/**
	 * @return the billAmount
	 */
	public double getBillAmount() {
		return billAmount;
	}

	/**
	 * @return the billDate
	 */
	public Date getBillDate() {
		// Returns the stored Date itself, so calling setTime on it changes this bill's date. The
		// same holds for getBillDueDate.
		return billDate;
	}

	/**
	 * @return the billDueDate
	 */
	public Date getBillDueDate() {
		return billDueDate;
	}

	/**
	 * @return the billNumber
	 */
	public String getBillNumber() {
		return billNumber;
	}

	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * @return the serviceCharge
	 */
	public double getServiceCharge() {
		return serviceCharge;
	}

	/**
	 * @return the termsAndConditions
	 */
	public String getTermsAndConditions() {
		return termsAndConditions;
	}

	/**
	 * @return the isPartialBillAllowed
	 */
	public boolean isPartialBillAllowed() {
		// Bean naming drops the "is". This getter and setPartialBillAllowed form the property
		// "partialBillAllowed", while the public field is named isPartialBillAllowed. Both reach
		// the same value.
		return isPartialBillAllowed;
	}

	/**
	 * @return the isPaymentAllowed
	 */
	public boolean isPaymentAllowed() {
		// Same naming split as above: the bean property is "paymentAllowed", while the field is
		// isPaymentAllowed.
		return isPaymentAllowed;
	}

	/**
	 * @param billAmount
	 *            the billAmount to set
	 */
	public void setBillAmount(double billAmount) {
		// A plain double, so an amount such as 0.1 is stored approximately. No rounding is applied
		// here.
		this.billAmount = billAmount;
	}

	/**
	 * @param billDate
	 *            the billDate to set
	 */
	public void setBillDate(Date billDate) {
		this.billDate = billDate;
	}

	/**
	 * @param billDueDate
	 *            the billDueDate to set
	 */
	public void setBillDueDate(Date billDueDate) {
		this.billDueDate = billDueDate;
	}

	/**
	 * @param billNumber
	 *            the billNumber to set
	 */
	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}

	/**
	 * @param isPartialBillAllowed
	 *            the isPartialBillAllowed to set
	 */
	public void setPartialBillAllowed(boolean isPartialBillAllowed) {
		this.isPartialBillAllowed = isPartialBillAllowed;
	}

	/**
	 * @param isPaymentAllowed
	 *            the isPaymentAllowed to set
	 */
	public void setPaymentAllowed(boolean isPaymentAllowed) {
		this.isPaymentAllowed = isPaymentAllowed;
	}

	/**
	 * @param reason
	 *            the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * @param serviceCharge
	 *            the serviceCharge to set
	 */
	public void setServiceCharge(double serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	/**
	 * @param termsAndConditions
	 *            the termsAndConditions to set
	 */
	public void setTermsAndConditions(String termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

}
