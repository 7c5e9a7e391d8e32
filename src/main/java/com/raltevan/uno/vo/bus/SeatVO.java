/*
 * Represents one seat with its number, availability, gender, fare, row and column, tax and type.
 * It works both with Jackson JSON binding and as an Android Parcelable passed between components.
 * writeToParcel and the Parcel constructor form a pair that must move the eight fields in the same
 * order, because a Parcel stores values without names.
 */
package com.raltevan.uno.vo.bus;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SeatVO implements Parcelable,Serializable {
	
	public static final long serialVersionUID = -309483890201799730L;
	public String seatNo;
	public String avail;
	public String gender;
	public double fare;
	public String rowNo;
	public String colNo;
	public double tax;
	public String seatType;
	
	/**
	 * Jackson needs this no-argument constructor to instantiate the class, because other
	 * constructors are declared.
	 */
	public SeatVO(){
		
	}
	
	public String getAvail() {
	
		return avail;
	}
	public String getColNo() {
	
		return colNo;
	}
	public double getFare() {
	
		return fare;
	}
	public String getGender() {
	
		return gender;
	}
	public String getRowNo() {
	
		return rowNo;
	}
	public String getSeatNo() {
	
		return seatNo;
	}
	public String getSeatType() {
	
		return seatType;
	}
	public double getTax() {
	
		return tax;
	}
	public void setAvail(String avail) {
	
		this.avail = avail;
	}
	
	public void setColNo(String colNo) {
	
		this.colNo = colNo;
	}
	public void setFare(double fare) {
	
		this.fare = fare;
	}
	public void setGender(String gender) {
	
		this.gender = gender;
	}
	public void setRowNo(String rowNo) {
	
		this.rowNo = rowNo;
	}
	public void setSeatNo(String seatNo) {
	
		this.seatNo = seatNo;
	}
	public void setSeatType(String seatType) {
	
		this.seatType = seatType;
	}
	public void setTax(double tax) {
	
		this.tax = tax;
	}
	
	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(seatNo);
		dest.writeString(avail);
		dest.writeString(gender);
		dest.writeDouble(fare);
		dest.writeString(rowNo);
		dest.writeString(colNo);
		dest.writeDouble(tax);
		dest.writeString(seatType);
	}
	
	 /**
	  * Android finds this public static field by the name CREATOR and uses it to rebuild SeatVO
	  * objects and arrays from a Parcel.
	  */
	 public static final Parcelable.Creator<SeatVO> CREATOR  = new Parcelable.Creator<SeatVO>() {
			@Override
			public SeatVO createFromParcel(Parcel in) {
				return new SeatVO(in);
			}

			@Override
			public SeatVO[] newArray(int size) {
				return new SeatVO[size];
			}

		};
		
		public SeatVO(Parcel in){
			seatNo = in.readString();
			avail = in.readString();
			gender = in.readString();
			fare = in.readDouble();
			rowNo = in.readString();
			colNo = in.readString();
			tax = in.readDouble();
			seatType = in.readString();
			
		}
		
		/**
		 * Sets seven fields but not seatType, which stays null when a seat is built this way.
		 */
		public SeatVO(String seatNo, String avail, String gender, double fare, String rowNo, String colNo, double tax) {
			this.seatNo = seatNo;
			this.avail = avail;
			this.gender = gender;
			this.fare = fare;
			this.rowNo = rowNo;
			this.colNo = colNo;
			this.tax = tax;
		}
}
