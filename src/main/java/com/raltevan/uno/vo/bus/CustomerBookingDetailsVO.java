/*
 * Holds a customer's details for a bus booking, including address, city, contact number, email,
 * title, name and identity proof, all as strings with plain accessors; Jackson fills it from JSON
 * and ignores unknown properties.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Contains Customers Details Including Address details.
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerBookingDetailsVO implements Serializable {
	public static final long serialVersionUID = 5568349658926720086L;
	public String address;
	/**
	 * The booking date is a string here, unlike the Date bookingDate of BookingDetailsVO, so no
	 * date format is enforced.
	 */
	public String bookedDate;
	public String city;
	public String contactNumber;
	/**
	 * Country id and id proof id are strings even though they are ids, and no lookup or check
	 * happens here.
	 */
	public String countryId;
	public String emailId;
	public String idProofId;
	/**
	 * The identity proof number is stored as given, and nothing here validates or masks it.
	 */
	public String idProofNumber;
	public String name;
	public String title;

	public String getAddress() {
		return address;

	}

	public String getBookedDate() {
		return bookedDate;
	}

	public String getCity() {
		return city;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getCountryId() {
		return countryId;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getIdProofId() {
		return idProofId;
	}

	public String getIdProofNumber() {
		return idProofNumber;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBookedDate(String bookedDate) {
		this.bookedDate = bookedDate;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setIdProofId(String idProofId) {
		this.idProofId = idProofId;
	}

	public void setIdProofNumber(String idProofNumber) {
		this.idProofNumber = idProofNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
