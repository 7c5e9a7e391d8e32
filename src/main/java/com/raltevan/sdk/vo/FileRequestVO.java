package com.raltevan.sdk.vo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Each file travels as a byte array plus its name in a separate field, and nothing here keeps a
 * pair consistent. Unknown JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class FileRequestVO extends BaseVO {
	
	public static final long serialVersionUID = 5526359772840544117L;
	
	public byte[] prodFile;
	public String prodFileName;
	public byte[] suggestedFile;
	public String suggestedFileName;
	public byte[] tempFile;
	public String tempFileName;
	public byte[] terminalFile;
	public String terminalFileName;
	public String terminalId;
	
	/**
	 * @return the prodFile
	 */
	public byte[] getProdFile() {
		// Getters and setters hand over the array itself, not a copy. Changing it after a set or
		// get alters this object.
		return prodFile;
	}
	/**
	 * @return the prodFileName
	 */
	public String getProdFileName() {
		return prodFileName;
	}
	/**
	 * @return the suggestedFile
	 */
	public byte[] getSuggestedFile() {
		return suggestedFile;
	}
	/**
	 * @return the suggestedFileName
	 */
	public String getSuggestedFileName() {
		return suggestedFileName;
	}
	/**
	 * @return the tempFile
	 */
	public byte[] getTempFile() {
		return tempFile;
	}
	/**
	 * @return the tempFileName
	 */
	public String getTempFileName() {
		return tempFileName;
	}
	/**
	 * @return the terminalFile
	 */
	public byte[] getTerminalFile() {
		return terminalFile;
	}
	/**
	 * @return the terminalFileName
	 */
	public String getTerminalFileName() {
		return terminalFileName;
	}
	/**
	 * @return the terminalId
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 * @param prodFile the prodFile to set
	 */
	public void setProdFile(byte[] prodFile) {
		this.prodFile = prodFile;
	}
	/**
	 * @param prodFileName the prodFileName to set
	 */
	public void setProdFileName(String prodFileName) {
		this.prodFileName = prodFileName;
	}
	/**
	 * @param suggestedFile the suggestedFile to set
	 */
	public void setSuggestedFile(byte[] suggestedFile) {
		this.suggestedFile = suggestedFile;
	}
	/**
	 * @param suggestedFileName the suggestedFileName to set
	 */
	public void setSuggestedFileName(String suggestedFileName) {
		this.suggestedFileName = suggestedFileName;
	}
	/**
	 * @param tempFile the tempFile to set
	 */
	public void setTempFile(byte[] tempFile) {
		this.tempFile = tempFile;
	}
	/**
	 * @param tempFileName the tempFileName to set
	 */
	public void setTempFileName(String tempFileName) {
		this.tempFileName = tempFileName;
	}
	/**
	 * @param terminalFile the terminalFile to set
	 */
	public void setTerminalFile(byte[] terminalFile) {
		this.terminalFile = terminalFile;
	}
	/**
	 * @param terminalFileName the terminalFileName to set
	 */
	public void setTerminalFileName(String terminalFileName) {
		this.terminalFileName = terminalFileName;
	}
	/**
	 * @param terminalId the terminalId to set
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
}
