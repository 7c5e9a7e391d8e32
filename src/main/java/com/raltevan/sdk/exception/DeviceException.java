/*
 * Checked exception whose only state is the message handed to the Exception superclass.
 */
package com.raltevan.sdk.exception;

import java.io.Serializable;

public class DeviceException extends Exception implements Serializable
{
	public static final long serialVersionUID = 120607265703671192L;

	public DeviceException (String message)
    {
        super (message);
    }
}
