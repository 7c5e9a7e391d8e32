/*
 * One child entry under an ExpandableHeaderInfoVo, with a sequence label, a name, a url and a
 * loaded flag. Its strings start as empty text rather than null.
 */
package com.raltevan.uno.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpandableDetailInfo {

	public String sequence = "";
	
	public String name = "";

	public String url = "";
	
	/**
	 * Starts false and changes only through setIsloaded.
	 */
	public boolean isloaded;

	public String getName() {
		return name;
	}

	public String getSequence() {
		return sequence;
	}

	public String getUrl() {
		return url;
	}

	public boolean isIsloaded() {
		return isloaded;
	}

	public void setIsloaded(boolean isloaded) {
		this.isloaded = isloaded;
	}

	public void setName(String name) {
		this.name = name;
	}


	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	
}
