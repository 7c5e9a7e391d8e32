package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentTypeVO extends BaseVO implements Serializable{
	public static final long serialVersionUID = 6588300612618093547L;
	public long documentTypeId;
	public String documentTypeName;
	/**
	 * Held as an int rather than a boolean, so the input must carry a number here, and an absent
	 * value reads 0.
	 */
	public int isMandatory;
	public String filingType;
	/**
	 * Null until set; the getter returns the stored list itself, so changes by a caller show in
	 * this object. The element type also skips unknown JSON properties.
	 */
	public List<DocumentSpecificationVO> docSpecificationVO;
	
	
	/**
	 * @return the documentTypeId
	 */
	public long getDocumentTypeId() {
		return documentTypeId;
	}
	/**
	 * @return the documentTypeName
	 */
	public String getDocumentTypeName() {
		return documentTypeName;
	}
	/**
	 * @return the isMandatory
	 */
	public int getIsMandatory() {
		return isMandatory;
	}
	/**
	 * @return the filingType
	 */
	public String getFilingType() {
		return filingType;
	}
	/**
	 * @return the docSpecificationVO
	 */
	public List<DocumentSpecificationVO> getDocSpecificationVO() {
		return docSpecificationVO;
	}
	/**
	 * @param documentTypeId the documentTypeId to set
	 */
	public void setDocumentTypeId(long documentTypeId) {
		this.documentTypeId = documentTypeId;
	}
	/**
	 * @param documentTypeName the documentTypeName to set
	 */
	public void setDocumentTypeName(String documentTypeName) {
		this.documentTypeName = documentTypeName;
	}
	/**
	 * @param isMandatory the isMandatory to set
	 */
	public void setIsMandatory(int isMandatory) {
		this.isMandatory = isMandatory;
	}
	/**
	 * @param filingType the filingType to set
	 */
	public void setFilingType(String filingType) {
		this.filingType = filingType;
	}
	/**
	 * @param docSpecificationVO the docSpecificationVO to set
	 */
	public void setDocSpecificationVO(
			List<DocumentSpecificationVO> docSpecificationVO) {
		this.docSpecificationVO = docSpecificationVO;
	}
	
	
}
