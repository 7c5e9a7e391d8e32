/*
 * A header entry with a name, a url and a clickable flag that owns a list of ExpandableDetailInfo
 * child entries. Unknown JSON keys are ignored.
 */
package com.raltevan.uno.vo;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpandableHeaderInfoVo {
	public String headerurl;

	public String name;

	public boolean isclickable;

	/**
	 * Starts as an empty list, so getProductList returns a non-null list unless setProductList is
	 * given null. The accessors expose this field under the bean name productList, not subitem.
	 */
	public ArrayList<ExpandableDetailInfo> subitem = new ArrayList<ExpandableDetailInfo>();

	public String getHeaderurl() {
		return headerurl;
	}

	public String getName() {
		return name;
	}

	public ArrayList<ExpandableDetailInfo> getProductList() {
		return subitem;
	}

	public boolean isIsclickable() {
		return isclickable;
	}

	public void setHeaderurl(String headerurl) {
		this.headerurl = headerurl;
	}

	public void setIsclickable(boolean isclickable) {
		this.isclickable = isclickable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductList(ArrayList<ExpandableDetailInfo> subitem) {
		this.subitem = subitem;
	}

}
