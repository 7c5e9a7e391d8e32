package com.raltevan.uno.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A city in which a bank has branches (element of {@link DMTBankVO#getCities()}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DMTCityVO implements Serializable {

	public static final long serialVersionUID = -7385412667304925511L;

	public String cityName;

	public String getCityName() {
		return cityName;
	}
}
