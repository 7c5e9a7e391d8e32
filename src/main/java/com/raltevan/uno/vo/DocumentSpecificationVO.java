/*
 * Names a document specification by numeric id and display name for JSON and Java serialization;
 * the accessors read and write the two fields directly, without checks.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentSpecificationVO extends BaseVO implements Serializable{

	
	public static final long serialVersionUID = 1869423208339353707L;
	/**
	 * Defaults to 0 until set, so a zero cannot be told apart from an id that was never supplied.
	 */
	public long documentSpecificationId;
	/**
	 * Null until set; the setter stores whatever string it is given.
	 */
	public String documentSpecificationName;
	
	
	/**
	 * @return the documentSpecificationId
	 */
	public long getDocumentSpecificationId() {
		return documentSpecificationId;
	}
	/**
	 * @return the documentSpecificationName
	 */
	public String getDocumentSpecificationName() {
		return documentSpecificationName;
	}
	/**
	 * @param documentSpecificationId the documentSpecificationId to set
	 */
	public void setDocumentSpecificationId(long documentSpecificationId) {
		this.documentSpecificationId = documentSpecificationId;
	}
	/**
	 * @param documentSpecificationName the documentSpecificationName to set
	 */
	public void setDocumentSpecificationName(String documentSpecificationName) {
		this.documentSpecificationName = documentSpecificationName;
	}
		
	
}
