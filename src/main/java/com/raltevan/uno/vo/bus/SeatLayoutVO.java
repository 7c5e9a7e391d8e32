/*
 * Holds a seat layout as an ordered list of SeatColVO columns, each mapping keys to seats;
 * SeatMapVO carries two of these, loSeatLayout and upSeatLayout.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SeatLayoutVO implements Serializable {
	
	public static final long serialVersionUID = -3374314652372620666L;
	
	public List<SeatColVO> seatCols;

	public List<SeatColVO> getSeatCols() {
	
		return seatCols;
	}

	public void setSeatCols(List<SeatColVO> seatCols) {
	
		this.seatCols = seatCols;
	}
	

}
