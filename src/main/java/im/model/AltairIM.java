/*
 * Wraps the RongIM SDK behind one class. Static methods set up the SDK, connect and register
 * listeners. Instance methods, reached through the lazily created singleton, clear or delete
 * conversations, update user info and open chats. Connect, clear and delete results come back
 * through AltairIMClient's ResultCallback types, so callers get plain values instead of SDK error
 * codes. After a conversation is cleared or deleted, and for friend and new-friend changes, it
 * sends app broadcasts with fixed action strings for receivers registered on those actions.
 */
package im.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.utils.AltairIMLogUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：融云接口
 */

public class AltairIM {
	
	private static AltairIM mAltairIM;
	
	/**
	 * Logger bound to this class; connect and notifyConversationlistRefresh use it to record
	 * inputs (IN) and callback results (OUT).
	 */
	private static AltairIMLogUtil mAltairIMLogUtil;
	
	static {
		mAltairIMLogUtil = new AltairIMLogUtil(AltairIM.class);
	}
	
	private AltairIM() {
	}
	
	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls cannot create
	 * two. Only the instance methods need it; the static ones go straight to RongIM.
	 */
	public static synchronized AltairIM getInstance() {
		if (mAltairIM == null) {
			mAltairIM = new AltairIM();
		}
		return mAltairIM;
	}
	
	/**
	 * 初始化融云sdk
	 *
	 * @param context Context
	 */
	public static void init(Context context) {
		RongIM.init(context);
	}
	
	/**
	 * 连接融云服务器
	 *
	 * @param token           String
	 * @param connectCallback ConnectCallback
	 */
	public static void connect(String token, final AltairIMClient.ConnectCallback connectCallback) {
		mAltairIMLogUtil.logInfo("connect", AltairIMLogUtil.PassagewayType.IN, new String[]{"token", "connectCallback"}, new Object[]{token, connectCallback});
		// Each SDK callback is logged and then forwarded to the caller's ConnectCallback; onError
		// passes the error code's message string, so callers receive text rather than the enum.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				mAltairIMLogUtil.logInfo("connect", AltairIMLogUtil.PassagewayType.OUT, new String[]{"onTokenIncorrect"}, new Object[]{""});
				connectCallback.onTokenIncorrect();
			}
			
			@Override
			public void onSuccess(String userId) {
				mAltairIMLogUtil.logInfo("connect", AltairIMLogUtil.PassagewayType.OUT, new String[]{"onSuccess"}, new Object[]{userId});
				connectCallback.onSuccess(userId);
			}
			
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				mAltairIMLogUtil.logInfo("connect", AltairIMLogUtil.PassagewayType.OUT, new String[]{"onError"}, new Object[]{errorCode});
				connectCallback.onError(errorCode.getMessage());
			}
		});
	}
	
	/**
	 * 获取连接用户Id
	 *
	 * @return String
	 */
	public String getCurrentUserId() {
		return AltairIMClient.getInstance().getCurrentUserId();
	}
	
	/**
	 * 清除会话里的聊天记录
	 *
	 * @param context             Context
	 * @param conversationType    ConversationType
	 * @param targetId            String
	 * @param callback            ResultCallback
	 */
	public void clearMessages(final Context context, final Conversation.ConversationType conversationType, final String targetId, final AltairIMClient.ResultCallback<Boolean> callback) {
		// Delegates to AltairIMClient, which clears the SDK messages and then the local database
		// row. Only on success is the delete broadcast sent, and it goes out before the caller's
		// callback runs.
		AltairIMClient.getInstance().clearMessages(context, conversationType, targetId, new AltairIMClient.ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean value) {
				notifyConversationlistDelete(targetId, context);
				callback.onSuccess(value);
			}
			
			@Override
			public void onError(Boolean value) {
				// Forwards the failure value received from AltairIMClient, which is always false.
				callback.onError(value);
			}
		});
	}
	
	/**
	 * 删除网络端会话及记录
	 *
	 * @param context Context
	 * @param targetId String
	 * @param callback ResultCallback
	 */
	public void deleteMessages(final Context context, final String targetId, final AltairIMClient.ResultCallback<Boolean> callback) {
		// Builds the form sent to the server: userid is the connected user, and chatid is the
		// conversation target.
		String uid = getCurrentUserId();
		Map<String, Object> p = new HashMap<>();
		p.put("userid", uid);
		p.put("chatid", targetId);
		
		// The server reply is a string parsed by parseMsgBean; only a true result counts as
		// success.
		AltairIMRequest.getInstance().doPostIm(AltairIM.class, "http://203.0.113.10:8080/altair_chat/chatlist/delchatlist.do", p, new AltairIMClient.ResultCallback<String>() {
			@Override
			public void onSuccess(String value) {
				boolean result = ImParseResponseDatas.getInstance().parseMsgBean(value);
				if (result) {
					// On success the broadcast goes out first, then the two-argument clearMessages
					// removes the local database row for the conversation, and finally the
					// callback gets true. The SDK's stored messages are not cleared on this path.
					notifyConversationlistDelete(targetId, context);
					AltairIMClient.getInstance().clearMessages(context, targetId);
					callback.onSuccess(true);
				} else {
					callback.onError(false);
				}
			}
			
			@Override
			public void onError(String value) {
				// A failed request and a rejected reply both end as onError(false), so callers
				// cannot tell them apart.
				callback.onError(false);
			}
		});
	}
	
	/**
	 * 通知会话被删除
	 *
	 * @param targetId String
	 * @param context Context
	 */
	public void notifyConversationlistDelete(String targetId, Context context) {
		// Broadcast with action action_delete_conversation and extra targetid; both the clear and
		// the delete paths send it after they succeed.
		Intent intent = new Intent();
		intent.setAction("action_delete_conversation");
		intent.putExtra("targetid", targetId);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 刷新会话列表
	 *
	 * @param context     Context
	 * @param targetId    String
	 * @param lastmsgtime long
	 * @param type        int
	 */
	public void notifyConversationlistRefresh(Context context, String targetId, long lastmsgtime, int type) {
		mAltairIMLogUtil.logInfo("notifyConversationlistRefresh", AltairIMLogUtil.PassagewayType.IN, new String[]{"targetId", "lastmsgtime", "type"}, new Object[]{targetId, lastmsgtime, type});
		// Receivers read the extras under the keys targetid, lastmsgtime (a long) and type (an
		// int); the values are passed through unchanged.
		Intent intent = new Intent();
		intent.setAction("action_new_conversation");
		intent.putExtra("targetid", targetId);
		intent.putExtra("lastmsgtime", lastmsgtime);
		intent.putExtra("type", type);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 好友被删除
	 *
	 * @param context Context
	 */
	public void notifyFriendlistDelete(Context context) {
		// This and the next three notifications carry no extras; the action string alone tells
		// receivers what changed.
		Intent intent = new Intent();
		intent.setAction("action_delete_friend");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 添加好友成功
	 *
	 * @param context Context
	 */
	public void notifyFriendlistAdd(Context context) {
		Intent intent = new Intent();
		intent.setAction("action_add_friend");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 刷新新朋友消息列表
	 *
	 * @param context Context
	 */
	public void notifyNewFriendRefresh(Context context) {
		Intent intent = new Intent();
		intent.setAction("action_refresh");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 新朋友请求状态改变
	 *
	 * @param context Context
	 */
	public void notifyNewFriendStatue(Context context) {
		Intent intent = new Intent();
		intent.setAction("action_new_friend_request");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 更新缓存里的用户信息
	 *
	 * @param userId          String
	 * @param userName        String
	 * @param userPortraitUri String
	 */
	public void refreshUserInfoCache(String userId, String userName, String userPortraitUri) {
		// Builds a UserInfo from the three strings, parsing the portrait text with Uri.parse, and
		// hands it to the SDK's refreshUserInfoCache.
		RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, userName, Uri.parse(userPortraitUri)));
	}
	
	/**
	 * 设置当前用户信息
	 *
	 * @param userId          String
	 * @param userName        String
	 * @param userPortraitUrl String
	 */
	public void setCurrentUserInfo(String userId, String userName, String userPortraitUrl) {
		UserInfo userInfo = new UserInfo(userId, userName, Uri.parse(userPortraitUrl));
		RongIM.getInstance().setCurrentUserInfo(userInfo);
	}
	
	/**
	 * 点击内容，发起单聊
	 *
	 * @param context      Context
	 * @param targetUserId String
	 * @param title        String
	 */
	public void startPrivateChat(Context context, String targetUserId, String title) {
		RongIM.getInstance().startPrivateChat(context, targetUserId, title);
	}
	
	/**
	 * 点击内容，发起群聊
	 *
	 * @param context       Context
	 * @param targetGroupId String
	 * @param title         String
	 */
	public void startGroupChat(Context context, String targetGroupId, String title) {
		RongIM.getInstance().startGroupChat(context, targetGroupId, title);
	}
	
	
	public void logout() {
		RongIM.getInstance().logout();
	}
	
	/**
	 * Registers a custom message provider with RongIM; it is static, so it does not need the
	 * singleton.
	 */
	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		RongIM.registerMessageTemplate(provider);
	}
	
	/**
	 * 发送消息监听
	 *
	 * @param listener OnSendMessageListener
	 */
	public static void setSendMessageListener(RongIM.OnSendMessageListener listener) {
		RongIM.getInstance().setSendMessageListener(listener);
	}
	
	/**
	 * 设置会话界面操作的监听器
	 *
	 * @param listener ConversationBehaviorListener
	 */
	public static void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
		RongIM.setConversationBehaviorListener(listener);
	}
	
	/**
	 * 设置用户信息的提供者
	 *
	 * @param userInfoProvider 用户信息提供者
	 * @param isCacheUserInfo  设置 SDK 是否缓存用户信息
	 */
	public static void setUserInfoProvider(RongIM.UserInfoProvider userInfoProvider, boolean isCacheUserInfo) {
		RongIM.setUserInfoProvider(userInfoProvider, isCacheUserInfo);
	}
	
	/**
	 * 设置接收消息的监听器
	 * @param listener OnReceiveMessageListener
	 */
	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		RongIM.setOnReceiveMessageListener(listener);
	}
	
	/**
	 * Lets the caller observe connection status changes reported by RongIMClient; the notification
	 * receiver instead reads the same status on demand when a notification is tapped.
	 */
	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		RongIM.setConnectionStatusListener(listener);
	}
}
