/*
 * Checked exception that only passes its message to Exception and keeps no other state.
 */
package com.raltevan.sdk.exception;

import java.io.Serializable;

public class PrinterException  extends Exception implements Serializable
{

	public static final long serialVersionUID = 9058416051090476111L;

	public PrinterException (String message)
    {
        super (message);
    }
}
