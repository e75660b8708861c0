// Stand-in for a JiGuang push SDK utility (not in this tree): the name of a telephony network type.
package cn.jiguang.f;

import android.content.Context;
import android.telephony.TelephonyManager;

public class j {
	public static String a(Context ctx, int networkType) {
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return "unknown";
		default:
			return "3G";
		}
	}
}
