package com.raltevan.uno.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A city of a state (an element of {@link StatesAndCitiesVO#getCityNames()}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityVO implements Serializable {

	public static final long serialVersionUID = -2466394829163040937L;

	public String cityName;

	public String getCityName() {
		return cityName;
	}
}
