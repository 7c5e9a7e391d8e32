/*
 * Carries a bus search: source and destination ids as numbers, a travel date, remarks and status,
 * plus a list of BusDetailsVO entries. It extends BaseVO and points BaseVO's status accessors at
 * its own field.
 */
package com.raltevan.uno.vo.bus;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * @purpose		: VO class for input request of search bus's service
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SearchBusesVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = 5864612636155760737L;
	
	public long sourceId;
	
	public String remarks;
	
	public long destId;
	
	public List<BusDetailsVO> busDetailsList;
	
	/**
	 * Jackson writes a java.util.Date as epoch milliseconds by default and reads such numbers back
	 * into a Date.
	 */
	public Date travelDate;
	
	public String status;

	public List<BusDetailsVO> getBusDetailsList() {
	
		return busDetailsList;
	}

	public long getDestId() {
	
		return destId;
	}

	public String getRemarks() {
	
		return remarks;
	}

	public long getSourceId() {
	
		return sourceId;
	}

	/**
	 * Overrides BaseVO's getter so that status is read from this class's field, which setStatus
	 * below writes.
	 */
	@Override
	public String getStatus() {
	
		return status;
	}

	public Date getTravelDate() {
	
		return travelDate;
	}

	public void setBusDetailsList(List<BusDetailsVO> busDetailsList) {
	
		this.busDetailsList = busDetailsList;
	}

	public void setDestId(long destId) {
	
		this.destId = destId;
	}

	public void setRemarks(String remarks) {
	
		this.remarks = remarks;
	}

	public void setSourceId(long sourceId) {
	
		this.sourceId = sourceId;
	}

	@Override
	public void setStatus(String status) {
	
		this.status = status;
	}

	public void setTravelDate(Date travelDate) {
	
		this.travelDate = travelDate;
	}

	/**
	 * Static, so Jackson's bean introspection does not treat it as a property.
	 */
	public static long getSerialversionuid() {
	
		return serialVersionUID;
	}
}
