/*
 * Gathers a booked trip's record: PNR and transaction ids, route, bus, timing, totals, the
 * transport operator's details and one PassengerDetailsVO per ticket. Jackson builds the nested
 * TransportDetailsVO and the passenger list from JSON and drops unknown keys. Because the class is
 * Serializable, every nested object must be serializable too; PassengerDetailsVO and
 * TransportDetailsVO both implement Serializable.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PNRDetailsVO implements Serializable {

	public static final long serialVersionUID = -8636257883568186242L;

	public String PNRNumber;

	public String transactionId;

	public String origin;

	public String destination;

	public String departureTime;

	public String busName;

	/**
	 * Kept as a string, unlike the double fares in PassengerDetailsVO, so any arithmetic on it
	 * needs parsing first.
	 */
	public String totalAmount;

	/**
	 * Nothing here ties this count to the size of passengerTKTDetails; callers set both
	 * separately.
	 */
	public int totalTickets;

	public TransportDetailsVO transportDetails;

	public List<PassengerDetailsVO> passengerTKTDetails;
	
	/**
	 * A plain string, while SearchBusesVO and SeatMapInputVO hold the travel date as a
	 * java.util.Date.
	 */
	public String travelDate;


	public String getBusName() {

		return busName;
	}

	public String getDepartureTime() {

		return departureTime;
	}

	public String getDestination() {

		return destination;
	}

	public String getOrigin() {

		return origin;
	}

	public String getPNRNumber() {

		return PNRNumber;
	}

	public List<PassengerDetailsVO> getPassengerTKTDetails() {

		return passengerTKTDetails;
	}

	public String getTotalAmount() {

		return totalAmount;
	}

	public int getTotalTickets() {

		return totalTickets;
	}

	public String getTransactionId() {

		return transactionId;
	}

	public TransportDetailsVO getTransportDetails() {

		return transportDetails;
	}

	public void setBusName(String busName) {

		this.busName = busName;
	}

	public void setDepartureTime(String departureTime) {

		this.departureTime = departureTime;
	}

	public void setDestination(String destination) {

		this.destination = destination;
	}

	public void setOrigin(String origin) {

		this.origin = origin;
	}

	public void setPNRNumber(String pNNumber) {

		this.PNRNumber = pNNumber;
	}

	public void setPassengerTKTDetails(List<PassengerDetailsVO> passengerTKTDetails) {

		this.passengerTKTDetails = passengerTKTDetails;
	}

	public void setTotalAmount(String totalAmount) {

		this.totalAmount = totalAmount;
	}

	public void setTotalTickets(int totalTickets) {

		this.totalTickets = totalTickets;
	}

	public void setTransactionId(String transactionId) {

		this.transactionId = transactionId;
	}

	public void setTransportDetails(TransportDetailsVO transportDetails) {

		this.transportDetails = transportDetails;
	}

	public String getTravelDate() {
	
		return travelDate;
	}

	public void setTravelDate(String travelDate) {
	
		this.travelDate = travelDate;
	}
}
