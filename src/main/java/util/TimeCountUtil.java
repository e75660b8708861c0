/*
 * Runs a resend countdown on a TextView. For type 0 it disables the view and lets a Timer thread
 * lower the seconds once per second. Each tick is posted to a Handler, which updates the text on
 * the constructing thread. When the count drops below 1, the Handler cancels the Timer and makes
 * the view clickable again with new colors; any other type only shows the retry text.
 */
package util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.example.administrator.text.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe: 自定义计时工具
 */
public class TimeCountUtil {

    private TextView mTV;
    private int mAuthCodeType;
    private Context mContext;
    private int mSecondsLeft;
    private String mString = "秒后可重新获取";
    private Timer mTimer = new Timer();

    @TargetApi(16)
    public TimeCountUtil(Context context, int seconds, final TextView tv, final int authCodeType) {
        mContext = context;
        mSecondsLeft = seconds;
        mTV = tv;
        mAuthCodeType = authCodeType;

        // Handler() binds to the constructing thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread, where views may be changed.
        final Handler handler = new Handler() {

            @Override
            @TargetApi(16)
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        tv.setText(mSecondsLeft + mString);
                        if (mSecondsLeft < 1) {
                            mTimer.cancel();
                            tv.setClickable(true);
                            tv.setText("重新获取");
                            tv.setTextColor(mContext.getResources().getColor(R.color.we_wire));
                            tv.setBackground(mContext.getResources().getDrawable(R.color.Land_true));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        TimerTask task = new TimerTask(){
            @Override
            public void run() {
                // The first tick comes after one second: starting from 60, the view then shows 59,
                // and once the count reaches 0 the handler replaces the text with the retry label.
                mSecondsLeft--;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        if (mAuthCodeType == 0) {
            tv.setText(mSecondsLeft + mString);
            tv.setClickable(false);
            tv.setBackground(mContext.getResources().getDrawable(R.color.Land_false));
            mTimer.schedule(task, 1000, 1000);
        } else {
            tv.setText("重新获取");
        }
    }

}
