/*
 * Handles arrivals and taps of push notifications delivered through RongPushClient. An arrival is
 * only logged, and the method returns false. A tap reads the current RongIM connection status and
 * logs it. When the status is disconnected, it reconnects through LoginRongImUtil, using the user
 * id and chat token stored locally by ImSPDatasUtil. It then returns true only when the tapped
 * notification belongs to the PUSH_SERVICE conversation type.
 */
package im.events.receiver;

import android.content.Context;
import android.util.Log;

import im.utils.LoginRongImUtil;
import im.utils.data.ImSPDatasUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 描述：自定义通知栏的消息点击接收
 */

public class CustomNotificationReceiver extends PushMessageReceiver {
	
	/**
	 * Shared tag for every log line of this receiver, so they can be filtered together.
	 */
	private static final String IM_LOG_TAG = "hu_im";
	
	@Override
	public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
		Log.i(IM_LOG_TAG, "【CustomNotificationReceiver】：onNotificationMessageArrived");
		return false;
	}
	
	@Override
	public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
		Log.i(IM_LOG_TAG, "【CustomNotificationReceiver】：onNotificationMessageClicked");
		boolean isAction = false;
		
		// Only the DISCONNECTED branch acts; the other listed statuses are just logged, and a
		// status with no case passes the switch without logging.
		RongIMClient.ConnectionStatusListener.ConnectionStatus statusCode = RongIM.getInstance().getCurrentConnectionStatus();
		
		switch (statusCode){
			case CONNECTED:
				Log.i(IM_LOG_TAG, "【CustomNotificationReceiver】：onNotificationMessageClicked--Connect Success");
				break;
			case CONNECTING:
				Log.i(IM_LOG_TAG, "【CustomNotificationReceiver】：onNotificationMessageClicked--Connecting");
				break;
			case DISCONNECTED:
				Log.i(IM_LOG_TAG, "【CustomNotificationReceiver】：onNotificationMessageClicked--Disconnected");
				String id = ImSPDatasUtil.getInstance().getLocalUserid(context);
				String chattoken = ImSPDatasUtil.getInstance().getLocalChattoken(context);
				// Reconnects only when the stored id is not the string "0"; the stored token is
				// passed on as is, with no check of its own.
				if (!"0".equals(id)) {
					LoginRongImUtil.getInstance().loginRIM(context, chattoken, id);
				}
				break;
			case KICKED_OFFLINE_BY_OTHER_CLIENT:
				Log.i(IM_LOG_TAG, "【CustomNotificationReceiver】：onNotificationMessageClicked--Login on the other device, and be kicked offline");
				break;
			case NETWORK_UNAVAILABLE:
				Log.i(IM_LOG_TAG, "【CustomNotificationReceiver】：onNotificationMessageClicked--Network is unavailable");
				break;
			case SERVER_INVALID:
				Log.i(IM_LOG_TAG, "【CustomNotificationReceiver】：onNotificationMessageClicked--Server invalid");
				break;
			case TOKEN_INCORRECT:
				Log.i(IM_LOG_TAG, "【CustomNotificationReceiver】：onNotificationMessageClicked--Token incorrect");
				break;
		}
		
		if (pushNotificationMessage.getConversationType().equals(RongPushClient.ConversationType.PUSH_SERVICE)) {
			Log.i(IM_LOG_TAG, "【CustomNotificationReceiver】：onNotificationMessageClicked--PUSH_SERVICE");
			isAction = true;
		}
		
		return isAction;
	}
}
