package com.raltevan.uno.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A state in which a bank has branches (element of {@link DMTBankVO#getStates()}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DMTStateVO implements Serializable {

	public static final long serialVersionUID = 1190425318623707352L;

	public String stateName;

	public String getStateName() {
		return stateName;
	}
}
