/*
 * Checked timeout signal with fixed text naming 30 seconds; it shares its simple name with
 * java.util.concurrent.TimeoutException, so imports must pick one.
 */
package com.raltevan.sdk.miura.errorHandling;

public class TimeoutException extends Exception {
	
	public static final long serialVersionUID = -6953894327281290553L;
	public TimeoutException() {
		
		
	}

	@Override
	public String getLocalizedMessage() {

		return "Timeout Exception. Exceeded 30 seconds ";
	}
	
	

}
