/*
 * Records a terminal's id, its status text and the date it was assigned, as public fields with
 * plain getters and setters.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TerminalVO extends BaseVO 
{


	public static final long serialVersionUID = 2528473071222517090L;

	/**
	 * The lower-case s carries into getTerminalstatus and setTerminalstatus, so the bean property
	 * is terminalstatus.
	 */
	public String terminalstatus;
	public String terminalId;
	public Date assignedDate;
	public Date getAssignedDate() {
		return assignedDate;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public String getTerminalstatus() {
		return terminalstatus;
	}
	public void setAssignedDate(Date assignedDate) {
		this.assignedDate = assignedDate;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public void setTerminalstatus(String terminalstatus) {
		this.terminalstatus = terminalstatus;
	}
	
	
}
