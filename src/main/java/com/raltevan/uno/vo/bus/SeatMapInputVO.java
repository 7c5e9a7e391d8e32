/*
 * Carries the inputs for a seat map request: a user track id, a travel date, and transport,
 * station and schedule ids, with all ids as strings. It extends BaseVO, and Jackson binds it while
 * ignoring unknown keys.
 */
package com.raltevan.uno.vo.bus;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * @purpose		: VO class for bus seat map input request
 *	
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SeatMapInputVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = -8062447801717560313L;

	public String userTrackId;

	/**
	 * The only non-string value here; it is null until set, so any code that formats it for a
	 * request must handle that case.
	 */
	public Date travelDate;

	public String transportId;

	public String stationId;

	public String scheduleId;

	public String getScheduleId() {

		return scheduleId;
	}

	public String getStationId() {

		return stationId;
	}

	public String getTransportId() {

		return transportId;
	}

	public Date getTravelDate() {

		return travelDate;
	}

	public String getUserTrackId() {

		return userTrackId;
	}

	public void setScheduleId(String scheduleId) {

		this.scheduleId = scheduleId;
	}

	public void setStationId(String stationId) {

		this.stationId = stationId;
	}

	public void setTransportId(String transportId) {

		this.transportId = transportId;
	}

	public void setTravelDate(Date travelDate) {

		this.travelDate = travelDate;
	}

	public void setUserTrackId(String userTrackId) {

		this.userTrackId = userTrackId;
	}

}
