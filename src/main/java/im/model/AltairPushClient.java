/*
 * Static helpers that register the two vendor push channels offered by RongPushClient, passing the
 * caller's app id and key where needed.
 */
package im.model;

import android.content.Context;

import io.rong.push.RongPushClient;

/**
 * 描述：push接口
 */

public class AltairPushClient {
	
	public static void registerHWPush(Context context) {
		RongPushClient.registerHWPush(context);//注册华为推送
	}
	
	public static void registerMiPush(Context context, String appid, String appkey) {
		//注册小米推送
		RongPushClient.registerMiPush(context, appid, appkey);
	}
}
