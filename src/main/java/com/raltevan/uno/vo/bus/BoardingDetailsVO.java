/*
 * Holds one boarding point of a bus trip as public fields with plain accessors, filled from JSON
 * by Jackson, which skips unknown properties because of the class annotation; equals and hashCode
 * both rest on place alone.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Boarding Points Related Details
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BoardingDetailsVO implements Serializable {

	public String boardingId;
	public String place;
	public String time;
	public String address;
	public String contactNo;
	public String landmark;

	public String getAddress() {
		return address;
	}

	public String getBoardingId() {
		return boardingId;
	}

	public String getContactNo() {
		return contactNo;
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

	public void setBoardingId(String boardingId) {
		this.boardingId = boardingId;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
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
		if (obj instanceof BoardingDetailsVO) {
			BoardingDetailsVO boardingDetailsVO = (BoardingDetailsVO) obj;
			// Only place is compared, and two null places count as equal; boardingId, time and the
			// rest are ignored, so points with place "Central" and ids "1" and "2" are equal and a
			// HashSet keeps just the first.
			return place == null ? boardingDetailsVO.place == null : place.equals(boardingDetailsVO.place);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes place alone and returns 0 for null, which keeps it in line with equals.
		return place == null ? 0 : place.hashCode();
	}
}
