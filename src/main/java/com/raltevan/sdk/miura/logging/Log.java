/*
 * Serializable log entry pairing a LogsEnum kind with a free-form value; both fields are final and
 * set only by the constructor.
 */
package com.raltevan.sdk.miura.logging;

import java.io.Serializable;

/**
 * 
 * Defines logging
 * 
 */
public class Log implements Serializable 
{
	
	public static final long serialVersionUID = 1L;
	public final LogsEnum message;
	public final String value;
	public Log(LogsEnum message, String value) 
	{
		this.message = message;
		this.value = value;
	}
	public LogsEnum getMessage() 
	{
		return message;
	}
	public String getValue() 
	{
		return value;
	}
	/**
	 * LogsEnum.toString returns only its label, so output reads like "Log [Battery Percentage
	 * 85]".
	 */
	@Override
	public String toString()
	{
		return "Log ["+this.message+" "+this.value+"]";
	}
}
