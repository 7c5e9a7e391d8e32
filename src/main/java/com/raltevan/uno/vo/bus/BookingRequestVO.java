/*
 * Carries the input for a bus booking: a service key and route, transport and layout ids, the
 * boarding and dropping point ids, the passengers, the customer and the fare, plus refNo,
 * ticketNo, uniqueId, status and remarks. It extends ServicesTransactionVO, and its getStatus and
 * setStatus overrides keep status in this class's own field. Jackson fills it from JSON and skips
 * unknown properties.
 */
package com.raltevan.uno.vo.bus;

import com.raltevan.uno.vo.CustomerInfoVO;
import com.raltevan.uno.vo.ServicesTransactionVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Bus booking request
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookingRequestVO extends ServicesTransactionVO {

	/**
	 * Serialization version id, also returned by the static getSerialversionuid.
	 */
	public static final long serialVersionUID = -6308312645993439123L;

	public String refNo;
	public String serviceKey;
	public String remarks;
	/**
	 * Backs the getStatus and setStatus overrides, so a caller reading or writing status through a
	 * ServicesTransactionVO reference reaches this field.
	 */
	public String status;

	public long sourceId;
	/**
	 * Named destId here while BusDetailsVO uses destinationId, so the JSON property names of the
	 * two classes differ.
	 */
	public long destId;
	/**
	 * travelDate and jDate are Date values here but strings in BusDetailsVO, so copying them
	 * across needs parsing or formatting.
	 */
	public Date travelDate;
	public Date jDate;
	public long transportId;
	public long layoutId;
	/**
	 * Boarding and dropping point ids are strings, the same type as boardingId in
	 * BoardingDetailsVO and droppingId in DroppingDetailsVO.
	 */
	public String boardingId;
	public String droppingId;
	public String isAcSeat;

	public List<PassengerDetailsVO> passengers;
	
	public String ticketNo;
	public String uniqueId;
	/**
	 * The fare is a string here, unlike the double fare in BusDetailsVO and the double totalFare
	 * in BookingDetailsVO.
	 */
	public String fare;
	public CustomerInfoVO customerDetails;
	

	public String getBoardingId() {
		return boardingId;
	}

	public CustomerInfoVO getCustomerDetails() {
		return customerDetails;
	}

	public long getDestId() {
		return destId;
	}

	public String getDroppingId() {
		return droppingId;
	}

	public String getFare() {
		return fare;
	}

	public String getIsAcSeat() {
		return isAcSeat;
	}

	public long getLayoutId() {
		return layoutId;
	}

	public List<PassengerDetailsVO> getPassengers() {
		return passengers;
	}

	public String getRefNo() {
		return refNo;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getServiceKey() {
		return serviceKey;
	}

	public long getSourceId() {
		return sourceId;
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

	public Date getTravelDate() {
		return travelDate;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public Date getjDate() {
		return jDate;
	}

	public void setBoardingId(String boardingId) {
		this.boardingId = boardingId;
	}

	public void setCustomerDetails(CustomerInfoVO customerDetails) {
		this.customerDetails = customerDetails;
	}

	public void setDestId(long destId) {
		this.destId = destId;
	}

	public void setDroppingId(String droppingId) {
		this.droppingId = droppingId;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public void setIsAcSeat(String isAcSeat) {
		this.isAcSeat = isAcSeat;
	}

	public void setLayoutId(long layoutId) {
		this.layoutId = layoutId;
	}

	public void setPassengers(List<PassengerDetailsVO> passengers) {
		this.passengers = passengers;
	}

	public void setRefNo(String refNo) {
		this.refNo = refNo;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setServiceKey(String serviceKey) {
		this.serviceKey = serviceKey;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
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

	public void setTravelDate(Date travelDate) {
		this.travelDate = travelDate;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setjDate(Date jDate) {
		this.jDate = jDate;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
