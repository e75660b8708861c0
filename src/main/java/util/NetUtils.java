/*
 * Classifies the active connection from ConnectivityManager into -1, 0, 1 or 3; checkNetWork
 * treats anything but -1 as online.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：-1 无网络，0 手机流量，1 WiFi，3 其他
 */
public class NetUtils {

    public static int getNetWorkTeyt(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both count as offline.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // Types other than mobile and WiFi, such as Ethernet or Bluetooth, all map to 3.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 3;
    }

    public static boolean checkNetWork(Context context) {
        return getNetWorkTeyt(context) != -1;
    }
}
