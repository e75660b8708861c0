/*
 * Detects Home and recent-apps presses by listening for the broadcast sent when system dialogs
 * close and reading its "reason" extra. The constructor registers the receiver, so watching starts
 * at once. stopWatch unregisters it, and mWatching stops a second call from unregistering twice.
 * The listener may be attached later; broadcasts that arrive before that are dropped.
 */
package util.BReceiverUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Home键监听，创建时即开始监听
 */
public class HomeWatcherBR extends BroadcastReceiver {

    private Context mContext;
    private OnHomePressedListener mListener;
    private boolean mWatching;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeWatcherBR(Context context) {
        mContext = context;
        // Registers on the context passed in; stopWatch later unregisters with the same stored
        // context.
        mContext.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        mWatching = true;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void stopWatch() {
        // The guard avoids calling unregisterReceiver on a receiver that is no longer registered,
        // which throws IllegalArgumentException.
        if (mWatching) {
            mContext.unregisterReceiver(this);
            mWatching = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if (mListener == null || reason == null) {
            return;
        }
        // "homekey" is reported as a Home press and "recentapps" as a long press; any other reason
        // is ignored.
        if (reason.equals("homekey")) {
            mListener.onHomePressed();
        } else if (reason.equals("recentapps")) {
            mListener.onHomeLongPressed();
        }
    }
}
