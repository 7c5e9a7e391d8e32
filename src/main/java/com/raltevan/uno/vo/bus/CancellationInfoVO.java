/*
 * Records one cancellation made against a booking: its number, who cancelled it and when, the
 * seats cancelled, the charges and refund, and the totals; BookingResponseVO holds a list of
 * these. Fields are public and exposed through getters and setters, and Jackson fills them from
 * JSON while ignoring unknown properties.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Contains Cancellation Details/History of a booking request
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CancellationInfoVO implements Serializable {

	public static final long serialVersionUID = 3534013872792907690L;
	public String cancellationNo;
	public String cancelledBy;
	/**
	 * The cancellation time is a java.util.Date, and its getter returns that same mutable object.
	 */
	public Date cancelledDate;
	/**
	 * The cancelled seats are kept as one string beside the count in totalTicketsToCancel, and the
	 * two are not kept in step here.
	 */
	public String cancelledSeats;
	public double pnCharges;
	public double pipeCharges;
	public double refundAmount;
	/**
	 * The total is stored as given rather than derived from refundAmount and the two charges, so
	 * all four must be set together to agree.
	 */
	public double totalCancellationAmount;
	public long totalTicketsToCancel;

	public String getCancellationNo() {
		return cancellationNo;
	}

	public String getCancelledBy() {
		return cancelledBy;
	}

	public Date getCancelledDate() {
		return cancelledDate;
	}

	public String getCancelledSeats() {
		return cancelledSeats;
	}

	public double getPipeCharges() {
		return pipeCharges;
	}

	public double getPnCharges() {
		return pnCharges;
	}

	public double getRefundAmount() {
		return refundAmount;
	}

	public double getTotalCancellationAmount() {
		return totalCancellationAmount;
	}

	public long getTotalTicketsToCancel() {
		return totalTicketsToCancel;
	}

	public void setCancellationNo(String cancellationNo) {
		this.cancellationNo = cancellationNo;
	}

	public void setCancelledBy(String cancelledBy) {
		this.cancelledBy = cancelledBy;
	}

	public void setCancelledDate(Date cancelledDate) {
		this.cancelledDate = cancelledDate;
	}

	public void setCancelledSeats(String cancelledSeats) {
		this.cancelledSeats = cancelledSeats;
	}

	public void setPipeCharges(double pipeCharges) {
		this.pipeCharges = pipeCharges;
	}

	public void setPnCharges(double pnCharges) {
		this.pnCharges = pnCharges;
	}

	public void setRefundAmount(double refundAmount) {
		this.refundAmount = refundAmount;
	}

	public void setTotalCancellationAmount(double totalCancellationAmount) {
		this.totalCancellationAmount = totalCancellationAmount;
	}

	public void setTotalTicketsToCancel(long totalTicketsToCancel) {
		this.totalTicketsToCancel = totalTicketsToCancel;
	}

}
