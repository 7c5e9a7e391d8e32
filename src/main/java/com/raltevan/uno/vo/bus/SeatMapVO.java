/*
 * Describes a bus seat map for one service and date. It holds two seat layouts, loSeatLayout and
 * upSeatLayout, each a list of SeatColVO columns whose maps hold SeatVO seats, together with row
 * and column counts, ids, fare, route, an id proofs map and a maxSeats value. Jackson builds the
 * whole tree from JSON and ignores unknown keys. The class extends BaseVO with its own status
 * field. Serialization covers the nested layouts, since SeatLayoutVO, SeatColVO and SeatVO are all
 * Serializable.
 */
package com.raltevan.uno.vo.bus;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * @purpose		: VO class for bus seat map details
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SeatMapVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = 6544820690126492942L;

	/**
	 * A string rather than a boolean, so the value's text is kept as sent and any comparison must
	 * be done on strings.
	 */
	public String	isAcSeat;
	public SeatLayoutVO loSeatLayout;
	/**
	 * The numeric ids here are primitive longs, so a missing JSON key leaves 0 rather than null,
	 * and 0 cannot be told apart from an absent value.
	 */
	public	long layoutId;
	public	long transportId;
	public	long	sourceId;
	public	long	destId;
	public	Date travelDate;
	public	String	serviceKey;
	public String uniqueId;
	public	long	ltr;		// l -> lower cabin ; t -> total ; r -> rows
	public		long	ltc;	// l -> lower cabin ; t -> total ; c -> columns
	public		long	utr;	// u -> upper cabin ; t -> total ; r -> rows
	public		long	utc; // u -> upper cabin ; t -> total ; c -> columns
	public		long	ldr;	// layout dimention r ->rows 
	public		long	udr;	// layout dimention 
	/**
	 * Maps string keys to string values for identity proofs; it is null when the JSON has no such
	 * object, so callers must check before iterating.
	 */
	public	Map<String,String>	idProofsMap;
	public	SeatLayoutVO	upSeatLayout;
	/**
	 * Stored only; nothing in this class enforces it against seat selection.
	 */
	public	long	maxSeats;
	public String remarks;
	public	String	route;
	/**
	 * Fare is a string here, while SeatVO and FareDetailsVO carry fares as doubles.
	 */
	public	String fare;
	public String status;

	public long getDestId() {

		return destId;
	}

	public String getFare() {

		return fare;
	}

	public Map<String, String> getIdProofsMap() {

		return idProofsMap;
	}

	public String getIsAcSeat() {

		return isAcSeat;
	}

	public long getLayoutId() {

		return layoutId;
	}

	public long getLdr() {

		return ldr;
	}

	public SeatLayoutVO getLoSeatLayout() {

		return loSeatLayout;
	}

	public long getLtc() {

		return ltc;
	}

	public long getLtr() {

		return ltr;
	}

	public long getMaxSeats() {

		return maxSeats;
	}

	public String getRemarks() {

		return remarks;
	}

	public String getRoute() {

		return route;
	}

	public String getServiceKey() {

		return serviceKey;
	}

	public long getSourceId() {

		return sourceId;
	}

	/**
	 * Overrides BaseVO's status accessors so that reads and writes use the status field declared
	 * here.
	 */
	@Override
	public String getStatus() {

		return status;
	}

	public long getTransportId() {

		return transportId;
	}

	public Date getTravelDate() {

		return travelDate;
	}

	public long getUdr() {

		return udr;
	}

	public String getUniqueId() {

		return uniqueId;
	}

	public SeatLayoutVO getUpSeatLayout() {

		return upSeatLayout;
	}

	public long getUtc() {

		return utc;
	}

	public long getUtr() {

		return utr;
	}

	public void setDestId(long destId) {

		this.destId = destId;
	}

	public void setFare(String fare) {

		this.fare = fare;
	}

	public void setIdProofsMap(Map<String, String> idProofsMap) {

		this.idProofsMap = idProofsMap;
	}

	public void setIsAcSeat(String isAcSeat) {

		this.isAcSeat = isAcSeat;
	}

	public void setLayoutId(long layoutId) {

		this.layoutId = layoutId;
	}

	public void setLdr(long ldr) {

		this.ldr = ldr;
	}

	public void setLoSeatLayout(SeatLayoutVO loSeatLayout) {

		this.loSeatLayout = loSeatLayout;
	}

	public void setLtc(long ltc) {

		this.ltc = ltc;
	}

	public void setLtr(long ltr) {

		this.ltr = ltr;
	}

	public void setMaxSeats(long maxSeats) {

		this.maxSeats = maxSeats;
	}

	public void setRemarks(String remarks) {

		this.remarks = remarks;
	}

	public void setRoute(String route) {

		this.route = route;
	}

	public void setServiceKey(String serviceKey) {

		this.serviceKey = serviceKey;
	}

	public void setSourceId(long sourceId) {

		this.sourceId = sourceId;
	}

	@Override
	public void setStatus(String status) {

		this.status = status;
	}

	public void setTransportId(long transportId) {

		this.transportId = transportId;
	}

	public void setTravelDate(Date travelDate) {

		this.travelDate = travelDate;
	}

	public void setUdr(long udr) {

		this.udr = udr;
	}

	public void setUniqueId(String uniqueId) {

		this.uniqueId = uniqueId;
	}

	public void setUpSeatLayout(SeatLayoutVO upSeatLayout) {

		this.upSeatLayout = upSeatLayout;
	}

	public void setUtc(long utc) {

		this.utc = utc;
	}

	public void setUtr(long utr) {

		this.utr = utr;
	}

	public static long getSerialversionuid() {
	
		return serialVersionUID;
	}

}
