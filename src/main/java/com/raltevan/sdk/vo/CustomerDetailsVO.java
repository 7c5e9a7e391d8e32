/*
 * A plain data holder that Jackson fills from JSON and that Java serialization can copy. Every
 * field is public, and most have a getter and a setter. JSON properties that have no matching
 * field are skipped instead of failing the read.
 */
package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The customer of a sale or order: name, mobile, email and a billing or shipping address with
 * its map position.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDetailsVO implements Serializable
{
	/**
	 * Kept fixed so that serialized customers stay readable after compatible class changes.
	 * Changing it makes older serialized forms fail to load.
	 */
	public static final long serialVersionUID = 7140628393582905468L;

	public String name;
	public String mobile;
	public String email;
	public String building;
	public String address;
	public String locality;
	public String city;
	public String state;
	public String country;
	public String pincode;
	public String addressType;
	/**
	 * Primitive doubles, so a reply without a position leaves both at 0.0, which can't be told
	 * apart from a real position at 0, 0. The String fields stay null instead.
	 */
	public double latitude;
	public double longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * building can be read here but set only through the public field. locality is the reverse: it
	 * is set here and read only through the field.
	 */
	public String getBuilding() {
		return building;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
