// Stand-in for the IM cloud SDK (RongCloud IMLib): a friend request ("Request") or acceptance ("Agree") notice.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {
	private final String operation;

	public ContactNotificationMessage(String operation) {
		this.operation = operation;
	}

	public String getOperation() {
		return operation;
	}
}
