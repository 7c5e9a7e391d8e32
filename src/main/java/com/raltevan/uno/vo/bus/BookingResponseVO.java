/*
 * Returns the result of a bus booking: the BookingDetailsVO, any cancellation records, two status
 * strings with remarks, and a wallet balance, all as public fields with accessors that Jackson
 * fills from JSON while skipping unknown properties.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Bus booking response
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookingResponseVO implements Serializable {

	public static final long serialVersionUID = -2380116050191777622L;

	public BookingDetailsVO bookingDetails;
	/**
	 * Each CancellationInfoVO in this list is one cancellation entry for the booking; the list
	 * stays null unless it is set.
	 */
	public List<CancellationInfoVO> cancellations;
	public String remarks;
	public String status;
	/**
	 * transactionStatus is kept apart from status, and nothing here ties one to the other.
	 */
	public String transactionStatus;
	public double walletBal;

	public BookingDetailsVO getBookingDetails() {
		return bookingDetails;
	}

	public List<CancellationInfoVO> getCancellations() {
		return cancellations;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getStatus() {
		return status;
	}

	public String getTransactionStatus() {
		return transactionStatus;
	}

	public double getWalletBal() {
		return walletBal;
	}

	public void setBookingDetails(BookingDetailsVO bookingDetails) {
		this.bookingDetails = bookingDetails;
	}

	public void setCancellations(List<CancellationInfoVO> cancellations) {
		this.cancellations = cancellations;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	public void setWalletBal(double walletBal) {
		this.walletBal = walletBal;
	}

}
