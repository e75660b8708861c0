// Stand-in for the IM cloud SDK (RongCloud IMKit): connection to the IM cloud, listeners, user-info cache, local messages, chat screens.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.GreenTreeNetworkUtil;
import util.RequestDataCallback;

public class RongIM {
	private static final String URL_CONNECT = "http://im-cloud.example:8080/rongcloud/connect";
	private static final String URL_SEND = "http://im-cloud.example:8080/rongcloud/send";
	private static final RongIM I = new RongIM();
	private Context mContext;
	private String mUserId;
	private String mToken;
	private ConnectionStatus mStatus = ConnectionStatus.DISCONNECTED;
	private UserInfoProvider mUserInfoProvider;
	private boolean mCacheUserInfo;
	private ConversationBehaviorListener mBehaviorListener;
	private OnSendMessageListener mSendListener;
	private RongIMClient.OnReceiveMessageListener mReceiveListener;
	private RongIMClient.ConnectionStatusListener mStatusListener;
	private final List<IContainerItemProvider.MessageProvider> mTemplates = new ArrayList<>();
	private final Map<String, UserInfo> mUserInfos = new HashMap<>();
	/**
	 * Messages are kept only in this in-memory map, keyed by user, type and target, so they are
	 * lost when the process ends; IMKit keeps them in a local database.
	 */
	private final Map<String, List<Message>> mMessages = new LinkedHashMap<>();

	public static RongIM getInstance() {
		return I;
	}

	public static void init(Context context) {
		I.mContext = context.getApplicationContext();
	}

	/**
	 * Asks the IM cloud whether it issued the token: {"code":200,"userId":..,"messages":[..]} or {"code":31004}. The messages are
	 * those held for the user: contact notices [operation, from] and text messages [type, conversation, sender, text].
	 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		Map<String, Object> p = new HashMap<>();
		p.put("token", String.valueOf(token));
		I.setConnectionStatus(ConnectionStatus.CONNECTING);
		GreenTreeNetworkUtil.getInstance().doPost(URL_CONNECT, 1, p, new RequestDataCallback() {
			@Override
			public void onSuccess(String content) {
				JSONObject o;
				try {
					o = new JSONObject(content);
				} catch (JSONException e) {
					o = new JSONObject();
				}
				int code = o.optInt("code");
				if (code == 200) {
					I.mUserId = o.optString("userId");
					I.mToken = token;
					I.setConnectionStatus(ConnectionStatus.CONNECTED);
					callback.onSuccess(I.mUserId);
					JSONArray a = o.optJSONArray("messages");
					for (int i = 0; a != null && i < a.length(); i++) {
						JSONArray m = a.optJSONArray(i);
						if (m.length() == 4) {
							Message t = new Message(Conversation.ConversationType.valueOf(m.optString(0)), m.optString(1), TextMessage.obtain(m.optString(3)));
							t.setSenderUserId(m.optString(2));
							I.receiveMessage(t);
						} else {
							I.receiveMessage(new Message(Conversation.ConversationType.SYSTEM, m.optString(1), new ContactNotificationMessage(m.optString(0))));
						}
					}
				} else if (code == 31004) {
					I.setConnectionStatus(ConnectionStatus.TOKEN_INCORRECT);
					callback.onTokenIncorrect();
				} else {
					I.setConnectionStatus(ConnectionStatus.SERVER_INVALID);
					callback.onError(RongIMClient.ErrorCode.UNKNOWN);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				I.setConnectionStatus(ConnectionStatus.NETWORK_UNAVAILABLE);
				callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
			}
		});
	}

	public String getCurrentUserId() {
		return mUserId;
	}

	public ConnectionStatus getCurrentConnectionStatus() {
		return mStatus;
	}

	/** Also how the cloud reports a change, e.g. KICKED_OFFLINE_BY_OTHER_CLIENT. */
	public void setConnectionStatus(ConnectionStatus status) {
		mStatus = status;
		if (mStatusListener != null) {
			mStatusListener.onChanged(status);
		}
	}

	public void logout() {
		// Logout is the same as disconnect here; in IMKit, disconnect keeps push notifications
		// coming while logout stops them.
		disconnect();
	}

	public void disconnect() {
		mUserId = null;
		setConnectionStatus(ConnectionStatus.DISCONNECTED);
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		mUserInfos.put(userInfo.getUserId(), userInfo);
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		refreshUserInfoCache(userInfo);
	}

	public UserInfo getUserInfo(String userId) {
		UserInfo u = mUserInfos.get(userId);
		if (u == null && mUserInfoProvider != null && (u = mUserInfoProvider.getUserInfo(userId)) != null && mCacheUserInfo) {
			refreshUserInfoCache(u);
		}
		return u;
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		getUserInfo(targetUserId);
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
	}

	private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName()).appendPath("conversation")
				.appendPath(type.name().toLowerCase(Locale.US)).appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title == null ? "" : title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private String key(Conversation.ConversationType type, String targetId) {
		return mUserId + "/" + type + "/" + targetId;
	}

	private void addMessage(Message m) {
		String k = key(m.getConversationType(), m.getTargetId());
		List<Message> l = mMessages.remove(k);
		if (l == null) {
			l = new ArrayList<>();
		}
		l.add(m);
		mMessages.put(k, l);
	}

	/** Sends a text message of the current user through the IM cloud; the app's send listener sees it before and once sent. */
	public void sendMessage(Message message, final RongIMClient.ResultCallback<Message> callback) {
		final Message m = mSendListener == null ? message : mSendListener.onSend(message);
		if (m == null) {
			return;
		}
		m.setSenderUserId(mUserId);
		Map<String, Object> p = new HashMap<>();
		p.put("token", String.valueOf(mToken));
		p.put("type", m.getConversationType().name());
		p.put("targetId", m.getTargetId());
		// Only text can be sent: any other MessageContent fails this cast with ClassCastException,
		// while IMKit sends every message type.
		p.put("content", ((TextMessage) m.getContent()).getContent());
		GreenTreeNetworkUtil.getInstance().doPost(URL_SEND, 1, p, new RequestDataCallback() {
			@Override
			public void onSuccess(String content) {
				try {
					if (new JSONObject(content).optInt("code") == 200) {
						addMessage(m);
						if (mSendListener != null) {
							mSendListener.onSent(m, null);
						}
						callback.onSuccess(m);
						return;
					}
				} catch (JSONException ignored) {
				}
				// A failed send reaches only the callback, and the send listener's onSent is not
				// called. IMKit reports failures there with an error code.
				callback.onError(RongIMClient.ErrorCode.UNKNOWN);
			}

			@Override
			public void onFailure(Throwable error) {
				callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
			}
		});
	}

	/** An incoming message, as the cloud delivers it: stored and handed to the receive listener. */
	public void receiveMessage(Message message) {
		message.setReceivedTime(System.currentTimeMillis());
		addMessage(message);
		if (mReceiveListener != null) {
			// The second argument is always 0 here, even while a batch of held messages is being
			// delivered; IMKit passes how many messages of the batch are still to come.
			mReceiveListener.onReceived(message, 0);
		}
	}

	public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
		List<Message> l = mMessages.get(key(type, targetId));
		return l == null ? new ArrayList<Message>() : l;
	}

	/** The current user's conversations, latest first. */
	public List<Conversation> getConversationList() {
		List<Conversation> r = new ArrayList<>();
		for (Map.Entry<String, List<Message>> e : mMessages.entrySet()) {
			Message m = e.getValue().get(0);
			if (e.getKey().equals(key(m.getConversationType(), m.getTargetId()))) {
				r.add(0, new Conversation(m.getConversationType(), m.getTargetId()));
			}
		}
		return r;
	}

	public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
		mMessages.remove(key(type, targetId));
		if (callback != null) {
			callback.onSuccess(true);
		}
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		I.mSendListener = listener;
	}

	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		// Templates are only collected and nothing here reads them, so registered providers never
		// draw messages as they do in IMKit's conversation view.
		I.mTemplates.add(provider);
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		// The listener is stored but never called, so portrait and message clicks do not reach it,
		// unlike in IMKit.
		I.mBehaviorListener = listener;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		I.mUserInfoProvider = provider;
		I.mCacheUserInfo = isCacheUserInfo;
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		I.mReceiveListener = listener;
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		I.mStatusListener = listener;
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface OnSendMessageListener {
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode errorCode);
	}

	public enum SentMessageErrorCode {
		UNKNOWN
	}
}
