/*
 * Describes a KYC document record: its id, name, storage path and specification name, the owning
 * party, its DocumentTypeVO, remarks, status and a sign-up request flag. Unlike DocumentVO it has
 * no byte array; content travels as a list of UserDocumentVO entries in documentStream. Fields are
 * public with plain accessors, and unknown JSON keys are ignored.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KycDocumentVO extends BaseVO implements Serializable {

	public static final long serialVersionUID = 2840898437944910640L;
	
	public long documentId;
	
	public String documentName;
	
	public String documentPath;
	
	public String documentSpecificationName;
	
	/**
	 * Null until set. The setter stores the list it is given, so later changes to that list show
	 * through this object.
	 */
	public List<UserDocumentVO> documentStream;
	
	public DocumentTypeVO documentTypeVO;
	
	public long partyId;
	
	public long partyTypeId;
	
	public String remarks;
	
	/**
	 * Reads false on a new instance until setSignUpRequest(true) is called.
	 */
	public boolean signUpRequest;
	
	public String status; 

	public KycDocumentVO() {
		
	}

	public long getDocumentId() {
		return documentId;
	}

	public String getDocumentName() {
		return documentName;
	}

	public String getDocumentPath() {
		return documentPath;
	}

	public String getDocumentSpecificationName() {
		return documentSpecificationName;
	}

	public List<UserDocumentVO> getDocumentStream() {
		return documentStream;
	}

	public DocumentTypeVO getDocumentTypeVO() {
		return documentTypeVO;
	}

	public long getPartyId() {
		return partyId;
	}

	public long getPartyTypeId() {
		return partyTypeId;
	}

	public String getRemarks() {
		return remarks;
	}

	/**
	 * Overrides the BaseVO status accessor, so calls through a BaseVO reference read this class's
	 * own status field.
	 */
	@Override
	public String getStatus() {
		return status;
	}

	public boolean isSignUpRequest() {
		return signUpRequest;
	}

	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public void setDocumentPath(String documentPath) {
		this.documentPath = documentPath;
	}

	public void setDocumentSpecificationName(String documentSpecificationName) {
		this.documentSpecificationName = documentSpecificationName;
	}

	public void setDocumentStream(List<UserDocumentVO> documentStream) {
		this.documentStream = documentStream;
	}

	public void setDocumentTypeVO(DocumentTypeVO documentTypeVO) {
		this.documentTypeVO = documentTypeVO;
	}

	public void setPartyId(long partyId) {
		this.partyId = partyId;
	}

	public void setPartyTypeId(long partyTypeId) {
		this.partyTypeId = partyTypeId;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSignUpRequest(boolean signUpRequest) {
		this.signUpRequest = signUpRequest;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}
	
}
