/*
 * Holds a transport operator's contact block: name, three address lines, city and pin code, phone,
 * fax, website and email, all as strings. PNRDetailsVO embeds one, and Jackson binds it from JSON
 * while ignoring unknown keys.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class TransportDetailsVO implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java serialization derives one from the class's
	 * structure. Adding or changing members changes that id and prevents previously serialized
	 * PNRDetailsVO data from being read back.
	 */
	public String transportName;
	public String address1;
	public String address2;
	public String address3;
	public String cityNamePinCode;
	public String ContactNumber;
	public String Fax;
	public String website;
	public String emailId;
	
	public String getAddress1() {
	
		return address1;
	}
	public String getAddress2() {
	
		return address2;
	}
	public String getAddress3() {
	
		return address3;
	}
	public String getCityNamePinCode() {
	
		return cityNamePinCode;
	}
	public String getContactNumber() {
	
		return ContactNumber;
	}
	public String getEmailId() {
	
		return emailId;
	}
	public String getFax() {
	
		return Fax;
	}
	public String getTransportName() {
	
		return transportName;
	}
	public String getWebsite() {
	
		return website;
	}
	public void setAddress1(String address1) {
	
		this.address1 = address1;
	}
	public void setAddress2(String address2) {
	
		this.address2 = address2;
	}
	public void setAddress3(String address3) {
	
		this.address3 = address3;
	}
	public void setCityNamePinCode(String cityNamePinCode) {
	
		this.cityNamePinCode = cityNamePinCode;
	}
	/**
	 * Assigns the capitalised ContactNumber field; setFax does the same for Fax.
	 */
	public void setContactNumber(String contactNumber) {
	
		ContactNumber = contactNumber;
	}
	public void setEmailId(String emailId) {
	
		this.emailId = emailId;
	}
	public void setFax(String fax) {
	
		Fax = fax;
	}
	public void setTransportName(String transportName) {
	
		this.transportName = transportName;
	}
	public void setWebsite(String website) {
	
		this.website = website;
	}
	
}
