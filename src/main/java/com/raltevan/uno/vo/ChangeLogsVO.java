/*
 * Describes one change-log entry for JSON and Java serialization: who made it, what kind of log it
 * is, its text, a referenced record, a party and related contact details. Both a Date and a
 * preformatted date string are carried. This class never derives one from the other, so whoever
 * fills the object must set each one it needs.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeLogsVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = 7279542113978201612L;
	public long changeLogId;
	public String logDetails;
	public String emailId;
	public String logType;
	public long referenceId;
	public long createdBy;
	public String status;
	public String name;
	public String mobileNumber;
	public long partyId;
	
	/**
	 * Filled only through its setter or the public field; its format is whatever the producer
	 * chose.
	 */
	public String formatedDate;
	
	
	public String getFormatedDate() {
		return formatedDate;
	}
	public void setFormatedDate(String formatedDate) {
		this.formatedDate = formatedDate;
	}
	public long getPartyId() {
		return partyId;
	}
	public void setPartyId(long partyId) {
		this.partyId = partyId;
	}
	/**
	 * Date is mutable and the getter returns the stored instance, so changing the returned value
	 * changes this entry.
	 */
	public Date createdDate;
	public long getChangeLogId() {
		return changeLogId;
	}
	public void setChangeLogId(long changeLogId) {
		this.changeLogId = changeLogId;
	}
	public String getLogDetails() {
		return logDetails;
	}
	public void setLogDetails(String logDetails) {
		this.logDetails = logDetails;
	}
	public String getEmailId() {
		return emailId;
	}
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	public String getLogType() {
		return logType;
	}
	public void setLogType(String logType) {
		this.logType = logType;
	}
	public long getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(long referenceId) {
		this.referenceId = referenceId;
	}
	public long getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(long createdBy) {
		this.createdBy = createdBy;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	/**
	 * These override accessors declared above this class and serve them from this class's own
	 * status field.
	 */
	@Override
	public String getStatus() {
		return status;
	}
	@Override
	public void setStatus(String status) {
		this.status = status;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
}
