/*
 * Pairs a numeric station id with its name for JSON binding; unlike OriginVO's string id, a
 * missing stationId reads as 0, not null.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class StationVO implements Serializable {
	
	public static final long serialVersionUID = 9137674273290140288L;
	
	public long stationId;
	public String station;

	public String getStation() {

		return station;
	}

	public long getStationId() {

		return stationId;
	}

	public void setStation(String station) {

		this.station = station;
	}

	public void setStationId(long stationId) {

		this.stationId = stationId;
	}

}
