/*
 * Holds one dropping point of a bus trip with plain accessors for Jackson, which skips unknown
 * properties; equality and hashing use place alone.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Dropping details for bus
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DroppingDetailsVO implements Serializable {

	public static final long serialVersionUID = -450389218892546390L;
	public String place;
	public String time;
	public String droppingId;
	public String address;
	public String contactNo;
	public String landmark;

	public String getAddress() {
		return address;
	}

	public String getContactNo() {
		return contactNo;
	}

	public String getDroppingId() {
		return droppingId;
	}

	public String getLandmark() {
		return landmark;
	}

	public String getPlace() {
		return place;
	}

	public String getTime() {
		return time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public void setDroppingId(String droppingId) {
		this.droppingId = droppingId;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DroppingDetailsVO) {
			DroppingDetailsVO droppingDetailsVO = (DroppingDetailsVO) obj;
			// Only place is compared, by calling equals on the argument's place, so the argument
			// must have a non-null place or a NullPointerException is thrown; this object's place
			// may be null, which then gives false.
			return droppingDetailsVO.place.equals(place);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Needs place to be non-null; equal places give equal hashes, which matches equals.
		return place.hashCode();
	}
}
