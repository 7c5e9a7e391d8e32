/*
 * Holds one seat category's price split into base fare, convenience fee and service tax, alongside
 * a seat type id and label. Jackson fills it from JSON and skips keys it has no property for.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class FareDetailsVO implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable; changing it makes previously written
	 * streams fail to deserialize.
	 */
	public static final long serialVersionUID = -236692541982176408L;
	
	public String seatTypeId;
	public String seatType;
	public double fare;
	public double convenienceFee;
	public double serviceTax;
	


	public double getConvenienceFee() {
	
		return convenienceFee;
	}
	public double getFare() {
	
		return fare;
	}
	public String getSeatType() {
	
		return seatType;
	}
	public String getSeatTypeId() {
	
		return seatTypeId;
	}
	public double getServiceTax() {
	
		return serviceTax;
	}
	public void setConvenienceFee(double convenienceFee) {
	
		this.convenienceFee = convenienceFee;
	}
	public void setFare(double fare) {
	
		this.fare = fare;
	}
	public void setSeatType(String seatType) {
	
		this.seatType = seatType;
	}
	public void setSeatTypeId(String seatTypeId) {
	
		this.seatTypeId = seatTypeId;
	}
	public void setServiceTax(double serviceTax) {
	
		this.serviceTax = serviceTax;
	}
	

	
}
