/*
 * Mutable, serializable holder for a transaction error code and message; unlike Errors it stores a
 * raw int rather than an ErrorsEnum, so any number may be set.
 */
package com.raltevan.sdk.miura.errorHandling;

import java.io.Serializable;

/**
 *  All transaction error message and number is put inside this class .
 * 
 */


public class TransactionResponseErrors implements Serializable{

	public static final long serialVersionUID = -474675255226852681L;
	/**
	 * Both fields are public as well as exposed through setters, so any holder of the object can
	 * change them after construction.
	 */
	public int errorNo;
	public String errorMessage;
	
	
	
	public TransactionResponseErrors(int errorNo, String errorMessage) {
		super();
		this.errorNo = errorNo;
		this.errorMessage = errorMessage;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public int getErrorNo() {
		return errorNo;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setErrorNo(int errorNo) {
		this.errorNo = errorNo;
	}
	
}
