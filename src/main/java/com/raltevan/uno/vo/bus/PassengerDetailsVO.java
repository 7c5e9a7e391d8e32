/*
 * Describes one passenger's ticket line: seat number and type, fare and service charges, name,
 * gender, age and two boolean flags. PNRDetailsVO holds a list of these, one per ticket, and
 * Jackson binds each one from JSON while ignoring unknown keys.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PassengerDetailsVO implements Serializable {

	public static final long serialVersionUID = 1891704837402127087L;
	
	public String seatNo;
	public String seatType;
	public double fare;
	public double serviceCharges;
	public String name;
	public String gender;	
	/**
	 * A primitive long, so it reads as 0 when the JSON omits it.
	 */
	public long age;
	/**
	 * Both flags default to false when absent, and their accessors use the is prefix, so the bean
	 * properties are named checked and status.
	 */
	public boolean checked;
	public boolean status;

	public long getAge() {

		return age;
	}

	public double getFare() {

		return fare;
	}

	public String getGender() {

		return gender;
	}

	public String getName() {

		return name;
	}

	public String getSeatNo() {

		return seatNo;
	}

	public String getSeatType() {

		return seatType;
	}

	public double getServiceCharges() {

		return serviceCharges;
	}

	public void setAge(long age) {

		this.age = age;
	}

	public void setFare(double fare) {

		this.fare = fare;
	}

	public void setGender(String gender) {

		this.gender = gender;
	}

	public void setName(String name) {

		this.name = name;
	}

	public void setSeatNo(String seatNo) {

		this.seatNo = seatNo;
	}

	public void setSeatType(String seatType) {

		this.seatType = seatType;
	}

	public void setServiceCharges(double serviceCharges) {

		this.serviceCharges = serviceCharges;
	}

	public boolean isChecked() {
	
		return checked;
	}

	public void setChecked(boolean checked) {
	
		this.checked = checked;
	}

	public boolean isStatus() {
	
		return status;
	}

	public void setStatus(boolean status) {
	
		this.status = status;
	}
	


}
