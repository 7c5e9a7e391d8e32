package com.raltevan.uno.exceptions;

/**
 * Checked exception for a failed server call or a response that could not be read; the message
 * is shown to the user.
 */
public class ServiceCallException extends Exception {

	public static final long serialVersionUID = 4781931474937458317L;

	public ServiceCallException(String message) {
		super(message);
	}
}
