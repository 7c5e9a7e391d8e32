/*
 * Splits documents into two DocumentVO lists, identity proofs and address proofs. Both lists stay
 * null until set, and unknown JSON keys are ignored.
 */
package com.raltevan.uno.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantDocumentTypeVO {
	
	
	public List<DocumentVO> idProofs;
	
	public List<DocumentVO> addressProofs;
	
	public MerchantDocumentTypeVO() {
		
	}

	public List<DocumentVO> getAddressProofs() {
		return addressProofs;
	}

	public List<DocumentVO> getIdProofs() {
		return idProofs;
	}

	public void setAddressProofs(List<DocumentVO> addressProofs) {
		this.addressProofs = addressProofs;
	}

	public void setIdProofs(List<DocumentVO> idProofs) {
		this.idProofs = idProofs;
	}
}
