package com.raltevan.sdk.miura.messages;

/**
 * The outcome a ResponseManager step records: a text and its type, "11" for an {@link Error}
 * (the type the payment threads test for) and "10" for a {@link Success}.
 */
public abstract class Message {

	public final String message;
	public final String messageType;

	protected Message(String message, String messageType) {
		this.message = message;
		this.messageType = messageType;
	}

	public String getMessage() {
		return message;
	}

	public String getMessageType() {
		return messageType;
	}
}
