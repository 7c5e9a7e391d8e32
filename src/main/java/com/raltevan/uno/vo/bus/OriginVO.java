/*
 * Pairs an origin id with its display text, both as strings, for JSON binding through Jackson,
 * which ignores unknown keys instead of failing.
 */
package com.raltevan.uno.vo.bus;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class OriginVO implements Serializable {
	
	public static final long serialVersionUID = -5606628319254546758L;
	
	public String originId;
	public String origin;
	
	public String getOrigin() {
	
		return origin;
	}
	public String getOriginId() {
	
		return originId;
	}
	public void setOrigin(String origin) {
	
		this.origin = origin;
	}
	public void setOriginId(String originId) {
	
		this.originId = originId;
	}
	

}
