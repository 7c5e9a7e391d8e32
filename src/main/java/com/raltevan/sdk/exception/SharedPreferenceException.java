/*
 * Checked exception that keeps no state of its own beyond the message handed to Exception.
 */
package com.raltevan.sdk.exception;

import java.io.Serializable;

public class SharedPreferenceException extends Exception implements Serializable
{
	public static final long serialVersionUID = -7806504129356840566L;

	public SharedPreferenceException(String message)
    {
        super (message);
    }
}
