/*
 * Carries the failing class and method names and a message, plus optional lists of error entries
 * and log records, so one caught exception can report all of them. The five-argument constructor
 * chains to the three-argument one before attaching the lists, and toString joins every field into
 * one bracketed line.
 */
package com.raltevan.sdk.qpos.exception;

import com.raltevan.sdk.miura.errorHandling.Errors;
import com.raltevan.sdk.miura.logging.Log;

import java.io.Serializable;
import java.util.List;

public class QPOSException extends Exception implements Serializable {

	public static final long serialVersionUID = -5241273109422391051L;
	
	public String className;
	public String methodName;
	public String message;
	public List<Errors> errors;
	public List<Log> logs;
	/**
	 * Chains first, so the names, the message field and the superclass detail are all set before
	 * the lists are attached.
	 */
	public QPOSException(String className,String methodName,String message,List<Errors> errors,List<Log> logs)
	{
		this(className, methodName,message);
		this.errors = errors;
		this.logs = logs;
	}
	
	/**
	 * Leaves errors and logs null; toString then prints each of them as the text null.
	 */
	public QPOSException(String className,String methodName,String message)
	{
		super(message);
		
		this.className = className;
		this.methodName = methodName;
		this.message    = message;
	}
	
	
	public String getClassName() {
		return className;
	}

	public List<Errors> getErrors() {
		return errors;
	}

	public List<Log> getLogs() {
		return logs;
	}

	/**
	 * Returns the field, not the detail passed to super, so setMessage changes what this reports
	 * while the superclass detail keeps the constructor's value.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setErrors(List<Errors> errors) {
		this.errors = errors;
	}

	public void setLogs(List<Log> logs) {
		this.logs = logs;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	@Override
	public String toString() {
		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("QPOSException [className=");
		stringBuilder.append(className);
		stringBuilder.append(", methodName=");
		stringBuilder.append(methodName);
		stringBuilder.append(", message=");
		stringBuilder.append(message);
		stringBuilder.append(", errors=");
		stringBuilder.append(errors);
		stringBuilder.append(", logs=");
		stringBuilder.append(logs);
		stringBuilder.append("]");
		
		return stringBuilder.toString();
	}
}
