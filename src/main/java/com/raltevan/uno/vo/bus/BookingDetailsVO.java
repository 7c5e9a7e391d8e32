/*
 * Describes a completed bus booking: route, times, fare, the chosen boarding and dropping points,
 * the passengers and the customer, held as public fields with getters and setters that Jackson
 * fills from JSON, dropping properties that have no matching member. BookingResponseVO carries it
 * as its bookingDetails. Getters return the stored references themselves, so changing a returned
 * passengers list or a returned Date changes this object as well.
 */
package com.raltevan.uno.vo.bus;

import com.raltevan.uno.vo.CustomerInfoVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BookingDetailsVO implements Serializable {
	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with an InvalidClassException.
	 */
	public static final long serialVersionUID = -5557202181056292521L;
	/**
	 * Arrival, departure and reporting times are kept as raw strings, while bookingDate and
	 * travelDate are java.util.Date values.
	 */
	public String arrivalTime;
	/**
	 * Boarding and dropping points compare by place only, through their own equals methods.
	 */
	public BoardingDetailsVO boarding;
	public String bookedBy;
	public Date bookingDate;
	public String bookingRefNo;
	public String busType;
	/**
	 * Cancellation policy is a single string here, whereas BusDetailsVO carries it as a map of
	 * strings.
	 */
	public String cancellationPolicy;
	public CustomerInfoVO customerDetails;
	public String departureTime;
	public String destination;
	public DroppingDetailsVO dropping;
	public String operatorPNR;
	/**
	 * Passenger list as handed to the setter or by Jackson; it stays null until one of them sets
	 * it.
	 */
	public List<PassengerDetailsVO> passengers;
	public String reportingTime;
	public String serviceName;
	public String serviceNo;
	public String source;
	/**
	 * The fare is a binary double, so summed amounts may not be exact in decimal: for example, 0.1
	 * + 0.2 yields 0.30000000000000004.
	 */
	public double totalFare;
	/**
	 * Ticket count is stored separately from passengers.size(), and nothing here keeps the two in
	 * step.
	 */
	public long totalTickets;
	public String transportName;
	public Date travelDate;

	public String getArrivalTime() {
		return arrivalTime;
	}

	public BoardingDetailsVO getBoarding() {
		return boarding;
	}

	public String getBookedBy() {
		return bookedBy;
	}

	public Date getBookingDate() {
		return bookingDate;
	}

	public String getBookingRefNo() {
		return bookingRefNo;
	}

	public String getBusType() {
		return busType;
	}

	public String getCancellationPolicy() {
		return cancellationPolicy;
	}

	public CustomerInfoVO getCustomerDetails() {
		return customerDetails;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public String getDestination() {
		return destination;
	}

	public DroppingDetailsVO getDropping() {
		return dropping;
	}

	public String getOperatorPNR() {
		return operatorPNR;
	}

	public List<PassengerDetailsVO> getPassengers() {
		return passengers;
	}

	public String getReportingTime() {
		return reportingTime;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceNo() {
		return serviceNo;
	}

	public String getSource() {
		return source;
	}

	public double getTotalFare() {
		return totalFare;
	}

	public long getTotalTickets() {
		return totalTickets;
	}

	public String getTransportName() {
		return transportName;
	}

	public Date getTravelDate() {
		return travelDate;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public void setBoarding(BoardingDetailsVO boarding) {
		this.boarding = boarding;
	}

	public void setBookedBy(String bookedBy) {
		this.bookedBy = bookedBy;
	}

	public void setBookingDate(Date bookingDate) {
		this.bookingDate = bookingDate;
	}

	public void setBookingRefNo(String bookingRefNo) {
		this.bookingRefNo = bookingRefNo;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public void setCancellationPolicy(String cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}

	public void setCustomerDetails(CustomerInfoVO customerDetails) {
		this.customerDetails = customerDetails;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setDropping(DroppingDetailsVO dropping) {
		this.dropping = dropping;
	}

	public void setOperatorPNR(String operatorPNR) {
		this.operatorPNR = operatorPNR;
	}

	public void setPassengers(List<PassengerDetailsVO> passengers) {
		this.passengers = passengers;
	}

	public void setReportingTime(String reportingTime) {
		this.reportingTime = reportingTime;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceNo(String serviceNo) {
		this.serviceNo = serviceNo;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTotalFare(double totalFare) {
		this.totalFare = totalFare;
	}

	public void setTotalTickets(long totalTickets) {
		this.totalTickets = totalTickets;
	}

	public void setTransportName(String transportName) {
		this.transportName = transportName;
	}

	public void setTravelDate(Date travelDate) {
		this.travelDate = travelDate;
	}
}
