package com.raltevan.sdk.exception;

import java.io.Serializable;

/**
 * Checked exception for a failed server call of the SDK; the message is shown to the user.
 */
public class ServiceCallException extends Exception implements Serializable
{
	public static final long serialVersionUID = -3402719568034651207L;

	public ServiceCallException(String message)
	{
		super(message);
	}
}
