/*
 * Wraps SharedPreferencesUtils with fixed keys for the IM user id, the chat token, a pending
 * new-friend-request flag and a chatted flag. getInstance is synchronized and hands out one lazily
 * created instance, which holds no state of its own. Every getter supplies a default, an empty
 * string or false, for keys that were never written.
 */
package im.utils.data;

import android.content.Context;

import data.SharedPreferencesUtils;

public class ImSPDatasUtil {
    private static ImSPDatasUtil mImDatasUtil;
    public static final String IM_SIGN_NEW_FRIENDS_STATUE = "sign_new_friends_request";
    public static final String IM_SIGN_CHATTED = "sign_chatted";

    private ImSPDatasUtil() {
    }

    public synchronized static ImSPDatasUtil getInstance() {
        if (mImDatasUtil == null) {
            mImDatasUtil = new ImSPDatasUtil();
        }
        return mImDatasUtil;
    }

    /**
     * 获取本地缓存UserId
     */
    public String getLocalUserid(Context context) {
        // "userid" and "chatToken" are literal keys, unlike the two flag keys, which are exposed
        // as public constants for other code to use.
        return (String) SharedPreferencesUtils.getParam(context, "userid", "");
    }

    /**
     * 获取本地缓存charttoken
     */
    public String getLocalChattoken(Context context) {
        return (String) SharedPreferencesUtils.getParam(context, "chatToken", "");
    }

    /**
     * 更新本地缓存charttoken
     */
    public void setLocalChattoken(Context context, String chattoken) {
        SharedPreferencesUtils.setParam(context, "chatToken", chattoken);
    }

    /**
     * 更新新朋友申请状态
     */
    public void setLocalNewFriendStatue(Context context, boolean isHave) {
        SharedPreferencesUtils.setParam(context, IM_SIGN_NEW_FRIENDS_STATUE, isHave);
    }

    /**
     * 获取新朋友申请状态
     */
    public boolean getLocalNewFriendStatue(Context context) {
        // The boolean cast relies on getParam giving back a Boolean when the default is a Boolean.
        // An unwritten key yields false, meaning no pending request.
        return (boolean) SharedPreferencesUtils.getParam(context, IM_SIGN_NEW_FRIENDS_STATUE, false);
    }

    public void setLocalChattedStatue(Context context, boolean chatted) {
        SharedPreferencesUtils.setParam(context, IM_SIGN_CHATTED, chatted);
    }

    public boolean getLocalChattedStatue(Context context) {
        return (boolean) SharedPreferencesUtils.getParam(context, IM_SIGN_CHATTED, false);

    }


}
