package com.raltevan.sdk.interfaces;

/**
 * The Interface ServiceResponse.
 */
public interface ServiceResponse {
	
	/**
	 * Auth failed.
	 */
	public void authFailed();
	
	/**
	 * Internal server error.
	 *
	 * @param data the data
	 */
	public void internalServerError(byte[] data);
	
	/**
	 * Result ok.
	 *
	 * @param data the data
	 */
	public void resultOk(byte[] data);

}
