/*
 * Checked exception that records the class and method it was raised from, a message, and optional
 * lists of Errors and Log entries, all in public mutable fields. The three-argument constructor
 * leaves errors and logs null, and the five-argument one stores the given lists as passed.
 * getMessage and toString read these fields, so the setters change what they report after
 * construction.
 */
package com.raltevan.sdk.exception;

import com.raltevan.sdk.miura.errorHandling.Errors;
import com.raltevan.sdk.miura.logging.Log;

import java.io.Serializable;
import java.util.List;

public class MiuraException extends Exception implements Serializable
{

	public static final long serialVersionUID = -5241273109422391051L;

	public String className;

	public String methodName;

	public String message;

	public List<Errors> errors;

	public List<Log> logs;

	public MiuraException(String className, String methodName, String message)
	{
		super(message);
		this.className = className;
		this.methodName = methodName;
		this.message = message;
	}

	public MiuraException(String className, String methodName, String message, List<Errors> errors, List<Log> logs)
	{
		super(message);
		this.className = className;
		this.methodName = methodName;
		this.message = message;
		this.errors = errors;
		this.logs = logs;
	}

	public String getClassName()
	{
		return className;
	}

	public List<Errors> getErrors()
	{
		return errors;
	}

	public List<Log> getLogs()
	{
		return logs;
	}

	/**
	 * Returns the local field rather than Throwable's own copy, so a later setMessage changes the
	 * reported text.
	 */
	@Override
	public String getMessage()
	{
		return message;
	}

	public String getMethodName()
	{
		return methodName;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public void setErrors(List<Errors> errors)
	{
		this.errors = errors;
	}

	public void setLogs(List<Log> logs)
	{
		this.logs = logs;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setMethodName(String methodName)
	{
		this.methodName = methodName;
	}

	/**
	 * Errors and logs print through their own toString, and appear as null after the
	 * three-argument constructor.
	 */
	@Override
	public String toString()
	{
		return "MiuraException [className=" + this.className + ", methodName="
				+ this.methodName + ", message=" + this.message + ", errors=" + this.errors
				+ ", logs=" + this.logs + "]";
	}

}
