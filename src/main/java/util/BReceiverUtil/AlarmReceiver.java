/*
 * Broadcast receiver that shows a long toast saying the scheduled online time has arrived; it
 * reads nothing from the intent.
 */
package util.BReceiverUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 预约上网时间到的闹钟
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "预约上网时间已到", Toast.LENGTH_LONG).show();
    }
}
