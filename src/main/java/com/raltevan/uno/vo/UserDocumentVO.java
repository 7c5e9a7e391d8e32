package com.raltevan.uno.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A document file the user uploads (an ID or address proof image, a KYC document): the
 * {@link DocumentVO} bytes with the file's name and MIME type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDocumentVO extends DocumentVO implements Serializable {

	public static final long serialVersionUID = 3614090870447203389L;

	public String name;
	public String mimeType;

	public void setName(String name) {
		this.name = name;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
