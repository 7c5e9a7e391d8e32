package com.raltevan.uno.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One tile of the home screen list: its name and whether the user has picked it. Kept in the
 * preferences through ObjectSerializer, so it is Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShortListVo implements Serializable {

	public static final long serialVersionUID = 8052817094734522261L;

	public String name;
	public boolean isSelected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
