/*
 * Broadcast receiver that, on each broadcast it gets, asks NetUtils for the current connection
 * type and hands it to the listener as a string. For example, the listener gets "1" for WiFi or
 * "-1" with no connection. Registering the receiver is left to the caller.
 */
package util.BReceiverUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.NetUtils;

/**
 * 网络变化广播，把网络类型交给监听
 */
public class NetWorkstateReceiver extends BroadcastReceiver {

    private OnReceiverClickListener mListener;

    public interface OnReceiverClickListener {
        void onClick(String type);
    }

    public void setReceiverClickListener(OnReceiverClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            // Concatenating with "" turns the int code into its decimal string.
            mListener.onClick("" + NetUtils.getNetWorkTeyt(context));
        }
    }
}
