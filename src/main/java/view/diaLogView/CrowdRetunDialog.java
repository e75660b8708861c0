/*
 * Shows a bottom warning dialog on the crowdfunding reward page with a single OK button. Creating
 * it resets the application status to 0 and makes the title bold. Tapping OK sends a broadcast
 * with action "altair", opens the entry prompt through JumpActivityUtils, dismisses the dialog and
 * finishes the host, which is therefore cast to an Activity.
 */
package view.diaLogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.MyApplication;

import com.example.administrator.text.R;

import util.JumpActivityUtils;

/*
*  众筹中回报页面弹出的警告框；
* */
public class CrowdRetunDialog extends Dialog {
    private Context mContext;
    private CrowdRetunDialog mRetunDialog;

    @Override
    public void show() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        super.show();
    }

    protected CrowdRetunDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor stores the context and the self reference that init and the click
     * handler use.
     */
    public CrowdRetunDialog(Context context) {
        super(context, R.style.upoad_dialog);
        this.mContext = context;
        this.mRetunDialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        params.width = d.widthPixels;
        View mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.crowdretun_dialog, null);
        TextView mTextView=(TextView) mView.findViewById(R.id.crowdretun_oktv);
        TextView textView=(TextView) mView.findViewById(R.id.textView_crowdretun);
        TextPaint tp = textView.getPaint();
        // The status is reset when the dialog is created, not when OK is tapped.
        MyApplication.getApp().setStatus(0);
        tp.setFakeBoldText(true);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: broadcast, jump, then dismiss before finish, so the dialog's window is
                // closed before its Activity goes away.
                mContext.sendBroadcast(new Intent("altair"));
                JumpActivityUtils.jumpEntryPrompt(mContext);
                mRetunDialog.dismiss();
                ((Activity)mContext).finish();
            }
        });
        setContentView(mView, params);
    }
}
