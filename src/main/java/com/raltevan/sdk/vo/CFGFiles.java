package com.raltevan.sdk.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One configuration file for the card reader, as the update service lists it in
 * CFGFilesVO.cfgFiles: its name, its extension and its contents (base64 in the JSON).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CFGFiles implements Serializable {

	public static final long serialVersionUID = 1L;

	public String fileName;
	public String fileExt;
	public byte[] fileData;

	public byte[] getFileData() {
		return fileData;
	}
	public String getFileExt() {
		return fileExt;
	}
	public String getFileName() {
		return fileName;
	}
}
