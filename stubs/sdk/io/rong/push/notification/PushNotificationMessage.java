// Stand-in for the IM cloud SDK (RongCloud push): a push notification.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {
	private final RongPushClient.ConversationType conversationType;

	public PushNotificationMessage(RongPushClient.ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public RongPushClient.ConversationType getConversationType() {
		return conversationType;
	}
}
