package com.raltevan.sdk.vo;

import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON keys are ignored. The getters return the stored list and map themselves, so changes
 * made by the caller show up here.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CFGFilesVO extends BaseVO {
	public static final long serialVersionUID = 1L;
	
	public ArrayList<CFGFiles> cfgFiles;
	public Map<String, String> filesMap;
	/**
	 * The accessors name the bean property updateAvailable, while the field keeps the is prefix.
	 */
	public boolean isUpdateAvailable;
	
	/**
	 * @return the cfgFiles
	 */
	public ArrayList<CFGFiles> getCfgFiles() {
		return cfgFiles;
	}
	/**
	 * @param cfgFiles the cfgFiles to set
	 */
	public void setCfgFiles(ArrayList<CFGFiles> cfgFiles) {
		this.cfgFiles = cfgFiles;
	}
	/**
	 * @return the filesMap
	 */
	public Map<String, String> getFilesMap() {
		return filesMap;
	}
	/**
	 * @param filesMap the filesMap to set
	 */
	public void setFilesMap(Map<String, String> filesMap) {
		this.filesMap = filesMap;
	}
	/**
	 * @return the isUpdateAvailable
	 */
	public boolean isUpdateAvailable() {
		return isUpdateAvailable;
	}
	/**
	 * @param isUpdateAvailable the isUpdateAvailable to set
	 */
	public void setUpdateAvailable(boolean isUpdateAvailable) {
		this.isUpdateAvailable = isUpdateAvailable;
	}
}
