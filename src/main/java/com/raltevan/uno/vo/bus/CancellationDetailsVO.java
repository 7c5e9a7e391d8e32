/*
 * Carries both the data for cancelling seats on a ticket and the outcome of that cancellation:
 * ticket, seats, transport id, mobile number, OTP and a partial-cancellation flag, along with
 * refund amount, charges, status, remarks and a transaction id. It extends BaseVO, and its
 * getStatus and setStatus overrides use this class's own status field. Jackson maps it from JSON
 * and skips unknown properties.
 */
package com.raltevan.uno.vo.bus;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Contains requested data/response data of cancel services.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CancellationDetailsVO  extends BaseVO implements Serializable {
	
	public static final long serialVersionUID = 7815980472148778843L;
	public String ticketNo;
	/**
	 * The seats to cancel are kept together in one string, and no separator or format is checked
	 * here.
	 */
	public String cancelSeats;
	public double refundAmount;
	/**
	 * The refund and the two charge amounts are separate doubles, and nothing here computes one
	 * from the others.
	 */
	public double pnCharges;
	public double pipeCharges;
	public long transportId;
	public String mobileNo;
	/**
	 * The OTP and mobile number are stored as given, with no validation in this class.
	 */
	public String otp;
	/**
	 * The partial-cancellation flag is stored as a long, not a boolean, and its accepted values
	 * are not checked here.
	 */
	public long isPartialCancellation;
	public String status;
	public String remarks;
	public long spotTransactionId;

	public String getCancelSeats() {
		return cancelSeats;
	}

	public long getIsPartialCancellation() {
		return isPartialCancellation;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getOtp() {
		return otp;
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

	public String getRemarks() {
		return remarks;
	}

	public long getSpotTransactionId() {
		return spotTransactionId;
	}

	@Override
	public String getStatus() {
		return status;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public long getTransportId() {
		return transportId;
	}

	public void setCancelSeats(String cancelSeats) {
		this.cancelSeats = cancelSeats;
	}

	public void setIsPartialCancellation(long isPartialCancellation) {
		this.isPartialCancellation = isPartialCancellation;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setOtp(String otp) {
		this.otp = otp;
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

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSpotTransactionId(long spotTransactionId) {
		this.spotTransactionId = spotTransactionId;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public void setTransportId(long transportId) {
		this.transportId = transportId;
	}

	 public static long getSerialversionuid() {
		return serialVersionUID;
	}

	

}
