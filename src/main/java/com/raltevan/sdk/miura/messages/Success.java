/*
 * Success outcome: a Message whose type is fixed at "10".
 */
package com.raltevan.sdk.miura.messages;

public class Success extends Message {

	public Success(String message) {
		super(message, "10");
	}
}
