/*
 * Holds the list of stations for bus services with a status and remarks, extending BaseVO; its
 * getStatus and setStatus overrides store status in this class's own field, so calls made through
 * a BaseVO reference use it.
 */
package com.raltevan.uno.vo.bus;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Contains Cities details of bus service
 * 
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusCitiesVO extends BaseVO implements Serializable {
 
	public static final long serialVersionUID = 5062123478360922990L;

	public List<StationVO> stations;
	public String status;
	public String remarks;

	public String getRemarks() {
		return remarks;
	}

	public List<StationVO> getStations() {
		return stations;
	}

	@Override
	public String getStatus() {
		return status;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setStations(List<StationVO> stations) {
		this.stations = stations;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
