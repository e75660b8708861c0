// Stand-in for the IM cloud SDK (RongCloud IMLib): a group notice.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Lacks RongCloud's operator user id and decoding from message bytes.
 */
public class GroupNotificationMessage extends MessageContent {
	private final String operation, data, message, extra;

	public GroupNotificationMessage(String operation, String data, String message, String extra) {
		this.operation = operation;
		this.data = data;
		this.message = message;
		this.extra = extra;
	}

	public String getOperation() {
		return operation;
	}

	public String getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public String getExtra() {
		return extra;
	}
}
