/*
 * Describes an attribute group by id, code, names, description, type and a reference string, plus
 * an active marker, a selected flag and a list of ChargeOfferChargeVO entries. All accessors store
 * or return fields unchanged, so nothing here filters the charge list by the active or selected
 * values. Unknown JSON properties are ignored when reading.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ServiceItemAttributeGroupVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = -8112434168668142818L;

	public long attributeGroupId;
	
	public String attributeGroupCode;
	
	public String attributeGroupName;
	
	public String attributeGroupDispName;
	
	public String attributeGroupDescription;
	
	public String attributeGroupType;
	
	public String attributeGroupReff;
	
	/**
	 * This is held as a long rather than a boolean. The code gives no meaning to particular
	 * values, so callers decide what counts as active.
	 */
	public long isActive;
	
	/**
	 * The getter is isSelected, the JavaBeans form for a boolean, so the bean property is named
	 * selected.
	 */
	public boolean selected;
	
	public List<ChargeOfferChargeVO> chargeList;

	public String getAttributeGroupCode() {
		return attributeGroupCode;
	}

	public String getAttributeGroupDescription() {
		return attributeGroupDescription;
	}

	public String getAttributeGroupDispName() {
		return attributeGroupDispName;
	}

	public long getAttributeGroupId() {
		return attributeGroupId;
	}

	public String getAttributeGroupName() {
		return attributeGroupName;
	}

	public String getAttributeGroupReff() {
		return attributeGroupReff;
	}

	public String getAttributeGroupType() {
		return attributeGroupType;
	}

	public List<ChargeOfferChargeVO> getChargeList() {
		return chargeList;
	}

	/**
	 * Returns the long marker as stored; its type differs from the int isActive in ServiceItemVO.
	 */
	public long getIsActive() {
		return isActive;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setAttributeGroupCode(String attributeGroupCode) {
		this.attributeGroupCode = attributeGroupCode;
	}

	public void setAttributeGroupDescription(String attributeGroupDescription) {
		this.attributeGroupDescription = attributeGroupDescription;
	}

	public void setAttributeGroupDispName(String attributeGroupDispName) {
		this.attributeGroupDispName = attributeGroupDispName;
	}

	public void setAttributeGroupId(long attributeGroupId) {
		this.attributeGroupId = attributeGroupId;
	}

	public void setAttributeGroupName(String attributeGroupName) {
		this.attributeGroupName = attributeGroupName;
	}

	public void setAttributeGroupReff(String attributeGroupReff) {
		this.attributeGroupReff = attributeGroupReff;
	}

	public void setAttributeGroupType(String attributeGroupType) {
		this.attributeGroupType = attributeGroupType;
	}

	/**
	 * Stores the given list reference, not a copy. Null is accepted and comes back from
	 * getChargeList as is.
	 */
	public void setChargeList(List<ChargeOfferChargeVO> chargeList) {
		this.chargeList = chargeList;
	}

	public void setIsActive(long isActive) {
		this.isActive = isActive;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	
}
