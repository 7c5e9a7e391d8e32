/*
 * Carries one document record between layers: its raw bytes, id, name, number and path, the type
 * and specification it belongs to, the owning party, remarks and a status. Every field is public
 * and also reachable through a matching getter and setter, and both routes read and write the same
 * storage. Jackson skips unknown JSON properties when binding input to this class, so extra keys
 * in a payload do not cause a failure.
 */
package com.raltevan.uno.vo;

import com.raltevan.sdk.vo.BaseVO;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentVO extends BaseVO implements Serializable {

	/**
	 * Version stamp that Java serialization checks when reading an instance back; changing it
	 * makes previously serialized forms unreadable.
	 */
	public static final long serialVersionUID = -5345440471814754048L;

	/**
	 * Holds the file content itself; the getter and setter pass this same array reference, so a
	 * caller that changes the array changes this object too.
	 */
	public byte[] documentBytes;
	
	public long   documentId;
	
	public String documentName;

	public String documentNumber;
	
	public String documentPath;
	
	public String documentSpecification;
	
	public long   documentSpecificationId;
	
	public String documentType;
	
	public long   documentTypeId;
	
	public long   partyId;
	
	public long   partyTypeId;

	public String remarks;
	
	public String status;
	
	
	
	public DocumentVO() {
    	
    }

	public byte[] getDocumentBytes() {
		return documentBytes;
	}

	public long getDocumentId() {
		return documentId;
	}

	public String getDocumentName() {
		return documentName;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public String getDocumentPath() {
		return documentPath;
	}

	public String getDocumentSpecification() {
		return documentSpecification;
	}

	public long getDocumentSpecificationId() {
		return documentSpecificationId;
	}

	public String getDocumentType() {
		return documentType;
	}

	public long getDocumentTypeId() {
		return documentTypeId;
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
	 * Overrides the BaseVO status accessor, so code holding a BaseVO reference reads this class's
	 * own status field.
	 */
	@Override
	public String getStatus() {
		return status;
	}

	public void setDocumentBytes(byte[] documentBytes) {
		this.documentBytes = documentBytes;
	}

	public void setDocumentId(long documentId) {
		this.documentId = documentId;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public void setDocumentPath(String documentPath) {
		this.documentPath = documentPath;
	}

	public void setDocumentSpecification(String documentSpecification) {
		this.documentSpecification = documentSpecification;
	}

	public void setDocumentSpecificationId(long documentSpecificationId) {
		this.documentSpecificationId = documentSpecificationId;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public void setDocumentTypeId(long documentTypeId) {
		this.documentTypeId = documentTypeId;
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

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

}
