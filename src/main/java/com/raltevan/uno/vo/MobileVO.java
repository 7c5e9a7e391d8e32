/*
 * Holds a mobile identifier, its status text and the date it was assigned, with plain accessors
 * and unknown JSON properties ignored.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileVO extends BaseVO{
	

	public static final long serialVersionUID = 2528473071222517090L;
	public String mobileId;
	public String mobilestatus;
	/**
	 * Jackson writes a Date as milliseconds since the epoch by default, and the getter and setter
	 * hand over the same mutable Date object.
	 */
	public Date assignedDate;
	
	public Date getAssignedDate() {
		return assignedDate;
	}
	public void setAssignedDate(Date assignedDate) {
		this.assignedDate = assignedDate;
	}
	public String getMobileId() {
		return mobileId;
	}
	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}
	public String getMobilestatus() {
		return mobilestatus;
	}
	public void setMobilestatus(String mobilestatus) {
		this.mobilestatus = mobilestatus;
	}
	
	

}
