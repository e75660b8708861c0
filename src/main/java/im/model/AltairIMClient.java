/*
 * Thin client over RongIM that returns the current user id and clears a conversation in two
 * places: the SDK's stored messages and the app's local conversation list database. The
 * four-argument clearMessages clears the SDK first and, on success, calls the two-argument one to
 * drop the database row. Results are reported through the small ResultCallback classes defined
 * here.
 */
package im.model;

import android.content.Context;
import android.text.TextUtils;

import im.utils.data.ConversationlistDBManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 描述：融云接口
 */

public class AltairIMClient {
	
	private static AltairIMClient mAltairIMClient;
	
	private AltairIMClient() {
	}
	
	public static synchronized AltairIMClient getInstance() {
		if (mAltairIMClient == null) {
			mAltairIMClient = new AltairIMClient();
		}
		return mAltairIMClient;
	}
	
	/**
	 * 获取连接用户Id
	 *
	 * @return String
	 */
	public String getCurrentUserId() {
		return RongIM.getInstance().getCurrentUserId();
	}
	
	public void clearMessages(final Context context, Conversation.ConversationType conversationType, final String targetId, final ResultCallback<Boolean> callback) {
		// With an empty targetId or a null type, the method returns without calling the callback.
		if (!TextUtils.isEmpty(targetId) && conversationType != null) {
			RongIM.getInstance().clearMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean value) {
					clearMessages(context, targetId);
					callback.onSuccess(value);
				}
				
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					callback.onError(false);
				}
			});
		}
	}
	
	/**
	 * 删除本地数据库里的会话
	 *
	 * @param context  Context
	 * @param targetId String
	 */
	public void clearMessages(Context context, String targetId) {
		final String id = getCurrentUserId();
		ConversationlistDBManager dbManager = new ConversationlistDBManager(context, id);
		// targetId must be a decimal integer string, because parseInt throws NumberFormatException
		// otherwise. The database is opened for the current user id on each call and closed right
		// after.
		dbManager.deleteConversationlist(Integer.parseInt(targetId));
		dbManager.closeDb();
	}
	
	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(final T value);
		
		public abstract void onError(final T value);
	}
	
	public abstract static class ConnectCallback extends ResultCallback<String>{
		public abstract void onTokenIncorrect();
	}
}
