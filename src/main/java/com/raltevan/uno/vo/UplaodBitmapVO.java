package com.raltevan.uno.vo;

import android.graphics.Bitmap;

import com.raltevan.sdk.vo.BaseVO;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UplaodBitmapVO extends BaseVO 
{


	public static final long serialVersionUID = -4659897648008449100L;
	/**
	 * The Bitmap is held and returned by reference. Recycling it elsewhere affects this object,
	 * and later reads of its pixels fail.
	 */
	public Bitmap bitmap;
	/**
	 * documentName and documentPath are stored independently. Nothing here checks that the path
	 * ends with the name.
	 */
	public String documentName;
	public String documentPath;
	/**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
	/**
	 * @return the documentName
	 */
	public String getDocumentName() {
		return documentName;
	}
	/**
	 * @return the documentPath
	 */
	public String getDocumentPath() {
		return documentPath;
	}
	/**
	 * @param bitmap the bitmap to set
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	/**
	 * @param documentName the documentName to set
	 */
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}
	/**
	 * @param documentPath the documentPath to set
	 */
	public void setDocumentPath(String documentPath) {
		this.documentPath = documentPath;
	}
	
	
}
