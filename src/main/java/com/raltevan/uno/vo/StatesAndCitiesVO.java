package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A state with its cities. Sent with only the state name (and the envelope) to ask for the cities
 * of that state; answered as a list of these.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatesAndCitiesVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = 5398123345402871690L;

	public String stateId;
	public String stateName;
	public ArrayList<CityVO> cityNames;

	public String getStateId() {
		return stateId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public ArrayList<CityVO> getCityNames() {
		return cityNames;
	}
}
