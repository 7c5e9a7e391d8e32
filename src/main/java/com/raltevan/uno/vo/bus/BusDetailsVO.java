/*
 * Describes one bus service on a searched route: the layout, source, destination and transport
 * ids, the service number and key, times, duration, fare, seat availability, cancellation policy,
 * and the lists of boarding and dropping points. Values are public fields with accessors that
 * Jackson fills from JSON, ignoring properties it does not know.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * contains details of bus available to the route
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusDetailsVO implements Serializable {
	public static final long serialVersionUID = -1812152175919016737L;

	public String busType;
	public String serviceNo;
	public String serviceKey;
	public long layoutId;
	public long sourceId;
	public long destinationId;
	public long transportId;
	/**
	 * travelDate and jDate are kept as unparsed strings, and no format is enforced on them.
	 */
	public String travelDate;
	public String transportName;
	public String jDate;
	/**
	 * Duration and the two times are free-form strings and are not checked against each other.
	 */
	public String duration;
	public String arrivalTime;
	public String departureTime;
	public double fare;
	/**
	 * Cancellation policy maps string keys to string values, and neither side is interpreted here.
	 */
	public Map<String,String> cancellationPolicy;
	/**
	 * Seat availability is a string, so any arithmetic needs parsing first, for example
	 * Integer.parseInt("12").
	 */
	public String availSeatCount;
	/**
	 * Boarding points compare by place only, so list.contains or a set treats two points at the
	 * same place as the same point.
	 */
	public List<BoardingDetailsVO> boardings;
	/**
	 * DroppingDetailsVO.hashCode and equals need place to be set, so adding a dropping point with
	 * a null place to a hash-based collection throws a NullPointerException.
	 */
	public List<DroppingDetailsVO> droppings;

	public String getArrivalTime() {
		return arrivalTime;
	}

	public String getAvailSeatCount() {
		return availSeatCount;
	}

	public List<BoardingDetailsVO> getBoardings() {
		return boardings;
	}

	public String getBusType() {
		return busType;
	}

	public Map<String, String> getCancellationPolicy() {
		return cancellationPolicy;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public long getDestinationId() {
		return destinationId;
	}

	public List<DroppingDetailsVO> getDroppings() {
		return droppings;
	}

	public String getDuration() {
		return duration;
	}

	public double getFare() {
		return fare;
	}

	public long getLayoutId() {
		return layoutId;
	}

	public String getServiceKey() {
		return serviceKey;
	}

	public String getServiceNo() {
		return serviceNo;
	}

	public long getSourceId() {
		return sourceId;
	}

	public long getTransportId() {
		return transportId;
	}

	public String getTransportName() {
		return transportName;
	}

	public String getTravelDate() {
		return travelDate;
	}

	public String getjDate() {
		return jDate;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public void setAvailSeatCount(String availSeatCount) {
		this.availSeatCount = availSeatCount;
	}

	public void setBoardings(List<BoardingDetailsVO> boardings) {
		this.boardings = boardings;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public void setCancellationPolicy(Map<String, String> cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public void setDestinationId(long destinationId) {
		this.destinationId = destinationId;
	}

	public void setDroppings(List<DroppingDetailsVO> droppings) {
		this.droppings = droppings;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setFare(double fare) {
		this.fare = fare;
	}

	public void setLayoutId(long layoutId) {
		this.layoutId = layoutId;
	}

	public void setServiceKey(String serviceKey) {
		this.serviceKey = serviceKey;
	}

	public void setServiceNo(String serviceNo) {
		this.serviceNo = serviceNo;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public void setTransportId(long transportId) {
		this.transportId = transportId;
	}

	public void setTransportName(String transportName) {
		this.transportName = transportName;
	}

	public void setTravelDate(String travelDate) {
		this.travelDate = travelDate;
	}

	public void setjDate(String jDate) {
		this.jDate = jDate;
	}

}
