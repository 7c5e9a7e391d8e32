/*
 * Checked exception with fixed text: getMessage() still returns null, but toString() and printed
 * stack traces show "No Tags Found.".
 */
package com.raltevan.sdk.miura.errorHandling;

public class NoTagsFoundException extends Exception {
	
	public static final long serialVersionUID = -6953894327281290553L;
	
	public NoTagsFoundException() {
		
		
	}

	@Override
	public String getLocalizedMessage() {

		return "No Tags Found.";
	}
	
	

}
