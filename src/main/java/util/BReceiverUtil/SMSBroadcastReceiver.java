/*
 * Reads an incoming SMS broadcast and joins the bodies of all its message parts in order. It then
 * passes the first run of four to six digits to the listener as a verification code.
 */
package util.BReceiverUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信广播，取出验证码
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    private IMessageListener mListener;

    public interface IMessageListener {
        void onReceived(String message);
    }

    public void setOnReceivedMessageListener(IMessageListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        // Long texts arrive split into several parts, so the bodies are joined before matching; a
        // code spread across two parts is still found.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        // The match is greedy, so in "1234567" the first match is "123456". With no run of at
        // least four digits, nothing is reported.
        Matcher matcher = Pattern.compile("\\d{4,6}").matcher(body);
        if (mListener != null && matcher.find()) {
            mListener.onReceived(matcher.group());
        }
    }
}
