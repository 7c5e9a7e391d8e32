/*
 * Error outcome: a Message whose type is fixed at "11".
 */
package com.raltevan.sdk.miura.messages;

public class Error extends Message {

	public Error(String message) {
		super(message, "11");
	}
}
