/*
 * Records a printer's id, its status text and the date it was assigned, for JSON transfer through
 * plain accessors.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrinterVO extends BaseVO{

	public static final long serialVersionUID = 2528473071222517090L;
	public String printerId;
	public String printerstatus;
	/**
	 * The Date object is stored and returned by reference, so changing it from outside also
	 * changes this record.
	 */
	public Date assignedDate;

	public String getPrinterId() {
		return printerId;
	}

	public String getPrinterstatus() {
		return printerstatus;
	}

	public void setPrinterId(String string) {
		this.printerId=string;
		
	}

	public void setPrinterstatus(String string) {
		this.printerstatus=string;
	}

	public Date getAssignedDate() {
		return assignedDate;
	}

	public void setAssignedDate(Date assignedDate) {
		this.assignedDate = assignedDate;
	}

	
}
