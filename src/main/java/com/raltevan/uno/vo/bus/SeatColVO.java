/*
 * Holds one column of a seat layout as a map from a string key to a SeatVO; SeatLayoutVO keeps a
 * list of these, and Jackson fills the map from a JSON object.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SeatColVO implements Serializable {
	
	public static final long serialVersionUID = -2753030592958909824L;
	
	public Map<String, SeatVO> seatsMap;

	public Map<String, SeatVO> getSeatsMap() {
	
		return seatsMap;
	}

	public void setSeatsMap(Map<String, SeatVO> seatsMap) {
	
		this.seatsMap = seatsMap;
	}
	
}
