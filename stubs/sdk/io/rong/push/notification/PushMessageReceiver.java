// Stand-in for the IM cloud SDK (RongCloud push): hands the push broadcasts (extra "conversationType") to the app's receiver.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.RongPushClient;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
	public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

	public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

	public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

	@Override
	public void onReceive(Context context, Intent intent) {
		String t = intent.getStringExtra("conversationType");
		// Only the conversation type is set (PRIVATE if absent); the SDK's message also carries
		// sender, target and content.
		PushNotificationMessage m = new PushNotificationMessage(RongPushClient.ConversationType.valueOf(t == null ? "PRIVATE" : t));
		if (ACTION_CLICKED.equals(intent.getAction())) {
			onNotificationMessageClicked(context, m);
		} else if (ACTION_ARRIVED.equals(intent.getAction())) {
			onNotificationMessageArrived(context, m);
		}
	}
}
