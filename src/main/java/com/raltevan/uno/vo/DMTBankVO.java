/*
 * Groups a bank's name with lists of its cities, states and branches for JSON mapping. Each list
 * is held and returned by reference, so changes made through a returned list show up in this
 * object.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DMTBankVO  extends BaseVO{

	public static final long serialVersionUID = -5343708817328641840L;

	public String name;
	/**
	 * Null until set, so callers must check before iterating.
	 */
	public ArrayList<DMTCityVO> cities;
	public ArrayList<DMTStateVO> states;
	public ArrayList<DMTBranchVO> branches;

	public ArrayList<DMTBranchVO> getBranches() {
		return branches;
	}

	public ArrayList<DMTCityVO> getCities() {
		return cities;
	}

	public String getName() {
		return name;
	}

	public ArrayList<DMTStateVO> getStates() {
		return states;
	}

	public void setBranches(ArrayList<DMTBranchVO> branches) {
		this.branches = branches;
	}

	public void setCities(ArrayList<DMTCityVO> cities) {
		this.cities = cities;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStates(ArrayList<DMTStateVO> states) {
		this.states = states;
	}
	
	
}
