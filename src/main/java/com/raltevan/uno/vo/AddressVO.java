/*
 * Holds a postal address and its map coordinates as a plain value that Jackson maps to and from
 * JSON, skipping any JSON properties it has no field for; the fields are public and also have
 * accessors.
 */
package com.raltevan.uno.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A postal address with its map position (a merchant's business and contact address, a
 * receipt's business address).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressVO implements Serializable {

	/**
	 * Fixed so that instances serialized by Java keep deserializing after the class changes.
	 */
	public static final long serialVersionUID = -1838937436405582715L;

	public String address;
	public String landmark;
	public String city;
	public String district;
	public String region;
	public String zipCode;
	/**
	 * A primitive double, so a coordinate missing from the JSON stays 0.0 rather than null.
	 */
	public double geoLatitide;
	public double geoLongitude;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * The accessor keeps the field's spelling, so Jackson reads and writes the property as
	 * "geoLatitide".
	 */
	public double getGeoLatitide() {
		return geoLatitide;
	}

	public void setGeoLatitide(double geoLatitide) {
		this.geoLatitide = geoLatitide;
	}

	public double getGeoLongitude() {
		return geoLongitude;
	}

	public void setGeoLongitude(double geoLongitude) {
		this.geoLongitude = geoLongitude;
	}
}
