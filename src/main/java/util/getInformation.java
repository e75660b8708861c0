/*
 * Singleton that reports device and WiFi details: screen metrics, an MD5 device fingerprint, app
 * version, model and OS release, IP, MAC, gateway and SSID. Each call to getNewGetInformation
 * replaces the stored context with the application context. The instance methods read system
 * services from that context, so that call must come first.
 */
package util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备及WiFi信息
 */
public class getInformation {

    private static getInformation mGetInformation;
    private Context mContext;
    private OnIpClickListener mOnIpClickListener;

    public interface OnIpClickListener {
        void onItemClick(String ip);
    }

    public static synchronized getInformation getNewGetInformation(Context context) {
        if (mGetInformation == null) {
            mGetInformation = new getInformation();
        }
        // The application context is stored so that the long-lived singleton does not hold on to
        // an Activity.
        mGetInformation.mContext = context.getApplicationContext();
        return mGetInformation;
    }

    public void setOnipClickListener(OnIpClickListener listener) {
        mOnIpClickListener = listener;
    }

    private WifiManager getWifiManager() {
        return (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public DisplayMetrics getDisplayMetrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    /**
     * Uses the context passed in, not the stored one.
     */
    public int getIHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public String getAndroidMD5() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Hashes ANDROID_ID joined with Build.SERIAL; a null id enters the string as "null".
        return StringUtil.getStringUtilNew().getMD5String(id + Build.SERIAL);
    }

    public String getVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, such as NameNotFoundException, gives an empty string.
            return "";
        }
    }

    public String getInfoPhone() {
        return Build.MODEL;
    }

    public String getInfoPhoneType() {
        return Build.VERSION.RELEASE;
    }

    public String getI_IP() {
        // WifiManager reports the address as an int, with 0 when there is no WiFi address. In that
        // case the code scans the network interfaces and returns the first IPv4 address that is
        // not loopback.
        int ip = getWifiManager().getConnectionInfo().getIpAddress();
        if (ip != 0) {
            return toIp(ip);
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when nothing is found or when enumerating the interfaces throws.
        return "0.0.0.0";
    }

    public String getIMAC() {
        String mac = getWifiManager().getConnectionInfo().getMacAddress();
        // A null MAC from WifiInfo becomes "".
        return mac == null ? "" : mac;
    }

    public String getGateWay() {
        DhcpInfo info = getWifiManager().getDhcpInfo();
        return toIp(info == null ? 0 : info.gateway);
    }

    public String getWIFIName() {
        WifiInfo info = getWifiManager().getConnectionInfo();
        // WifiInfo wraps UTF-8 SSIDs in quotes, which are stripped here, so "\"MyWifi\"" becomes
        // MyWifi.
        return info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    private String toIp(int ip) {
        // Treats the lowest byte as the first octet, e.g. 0x0101A8C0 gives 192.168.1.1. The & 0xff
        // mask drops the sign bits that >> copies in.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
