// Stand-in for the IM cloud SDK (RongCloud push): vendor push registration (no vendor push service here).
package io.rong.push;

import android.content.Context;

public class RongPushClient {
	public static void registerHWPush(Context context) {
	}

	public static void registerMiPush(Context context, String appId, String appKey) {
	}

	public enum ConversationType {
		PRIVATE, GROUP, SYSTEM, PUSH_SERVICE
	}
}
