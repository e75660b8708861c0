/*
 * Shows a full-width prompt dialog whose text and button actions depend on an integer type: 0
 * confirms logout, 1 and 2 suggest switching Wi-Fi, and 3 to 6 show a single hint line. init lays
 * out the views for the type and wires the yes and no buttons. Yes on type 0 runs
 * gettextViewReturnData, which posts a signed loginout_loginOut request. On code "1" it calls
 * onLogoutSuccess, which clears the saved session, broadcasts action altair and finishes the host
 * Activity. The fwqString argument is only compared with "wel" for type 1 and logged during
 * logout.
 */
package view.diaLogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import com.example.administrator.text.R;

import data.SharedPreferencesUtils;

import im.model.AltairIM;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;
import util.getInformation;

/**
 * The Context is cast to Activity on a successful logout and for type 1 with "wel", so those paths
 * need an Activity.
 */
public class RetunDialog extends Dialog {
    private Logger mLogger = Logger.getLogger(RetunDialog.class);
    private Context mContext;
    private String mFWQString;
    private RetunDialog mRetunDialog;
    private int mType;
    private UploadDialog mUploadDialog;
    /**
     * Request body for the logout call, rebuilt on each call.
     */
    private HashMap mMap;
    /**
     * When true, init passes both content layouts and the dialog to HomeUtil.getDialogDismiss.
     */
    private boolean mJump;

    /**
     * Type chooses the layout branch in init and what the yes button does. For types other than 0
     * to 3 the yes button does nothing, so only no closes the dialog.
     */
    public RetunDialog(Context context, String fwqString, int Type,boolean jump) {
        super(context, R.style.upoad_dialog);
        mContext = context;
        mFWQString = fwqString;
        mRetunDialog = this;
        mType = Type;
        mJump = jump;
    }

    /**
     * Sets none of this class's own fields; only the other constructor fills mContext, mType,
     * mFWQString and mJump.
     */
    protected RetunDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;// 设置dialog的宽度为当前手机屏幕的宽度
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(R.layout.retun_dialog, null);
        TextView textNo = (TextView) mView.findViewById(R.id.text_retun_no);
        TextView textYes = (TextView) mView.findViewById(R.id.text_retun_yes);
        TextView textName = (TextView) mView.findViewById(R.id.text_retun_Name);
        TextView textContentName = (TextView) mView.findViewById(R.id.text_retun_contentName);
        final TextView textViewHint = (TextView) mView.findViewById(R.id.text_retun_hint);
         LinearLayout linearLayout1 = (LinearLayout) mView.findViewById(R.id.linear_return1);
         LinearLayout linearLayout2 = (LinearLayout) mView.findViewById(R.id.linear_return2);
        LinearLayout linearHint = (LinearLayout)mView.findViewById(R.id.linera_hint);
        // Type 0 is the logout confirmation: only the content line and the button row are shown.
        if (mType == 0) {
            textName.setVisibility(View.GONE);
            textContentName.setVisibility(View.VISIBLE);
            textViewHint.setVisibility(View.GONE);
            linearHint.setVisibility(View.VISIBLE);
            textContentName.setText("退出应用可能会导致WiFi停止");
            textContentName.setTextSize(18);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // On API 19 and later the line gets 70 px above and below it, on older versions 45 px;
            // setMargins takes pixel values.
            if (Build.VERSION.SDK_INT >= 19){
                lp.setMargins(0, 70, 0, 70);
            }else{
                lp.setMargins(0, 45, 0, 45);
            }
            textContentName.setLayoutParams(lp);
        } else if (mType == 1) {
            textName.setVisibility(View.VISIBLE);
            linearHint.setVisibility(View.VISIBLE);
            textContentName.setVisibility(View.VISIBLE);
            textName.setText("欢迎使用牛郎网络");
            textContentName.setText("您现在使用的不是牛郎网络WiFi,可以尝试连接牛郎WiFi,享受更快更稳定的网络服务");
            textContentName.setGravity(Gravity.LEFT);
            textViewHint.setVisibility(View.GONE);
        } else if (mType == 2) {
            textName.setVisibility(View.VISIBLE);
            linearHint.setVisibility(View.VISIBLE);
            textContentName.setVisibility(View.VISIBLE);
            textName.setText("欢迎使用牛郎网络");
            textContentName.setText("您已经连接互联网,使用的是手机流量。可以尝试连接牛郎WiFi,享受更快更稳定的网络服务");
            textContentName.setGravity(Gravity.LEFT);
            textViewHint.setVisibility(View.GONE);
        } else if (mType == 3) {
            textViewHint.setVisibility(View.VISIBLE);
            textContentName.setVisibility(View.GONE);
            textName.setVisibility(View.GONE);
            linearHint.setVisibility(View.GONE);
            textViewHint.setText(mContext.getString(R.string.hint_wifi_yes));
        } else if (mType == 4) {
            textViewHint.setVisibility(View.VISIBLE);
            textContentName.setVisibility(View.GONE);
            textName.setVisibility(View.GONE);
            linearHint.setVisibility(View.GONE);
            textViewHint.setText(mContext.getString(R.string.hint_wifi_no));
        }else if (mType == 5){
            textViewHint.setVisibility(View.VISIBLE);
            textContentName.setVisibility(View.GONE);
            textName.setVisibility(View.GONE);
            linearHint.setVisibility(View.GONE);
            textViewHint.setText("已连接互联网");
        }else if (mType == 6){
            textViewHint.setVisibility(View.VISIBLE);
            textContentName.setVisibility(View.GONE);
            textName.setVisibility(View.GONE);
            linearHint.setVisibility(View.GONE);
            textViewHint.setText("授权成功");
        }
        // For type 1, mFWQString "wel" also finishes the host Activity before Wi-Fi settings open.
        // Types 2 and 3 only dismiss and open Wi-Fi settings.
        textYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳去WiFi设置界面，或则访问接口 成功还是失败
                if (mType == 0){
                    gettextViewReturnData();
                } else if (mType == 1){
                    mRetunDialog.dismiss();
                    if (mFWQString.equals("wel")){
                        ((Activity)mContext).finish();
                    }
                    Intent mIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    mContext.startActivity(mIntent);
                } else if (mType == 2 || mType == 3){
                    mRetunDialog.dismiss();
                    Intent mIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    mContext.startActivity(mIntent);
                }
            }
        });
        // No always dismisses the dialog. For type 1 with "wel" it also finishes the host
        // Activity.
        textNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁当前的界面跳回前面一个界面
                if (mType == 1){
                    if (mFWQString.equals("wel")){
                        ((Activity)mContext).finish();
                    }
                    mRetunDialog.dismiss();
                }else {
                    mRetunDialog.dismiss();

                }
            }
        });
        // The layouts are handed over only when mJump is true, and this happens before the content
        // view is set.
        if (mJump){
            HomeUtil.getHemeUtilNew().getDialogDismiss(linearLayout1,mRetunDialog);
            HomeUtil.getHemeUtilNew().getDialogDismiss(linearLayout2,mRetunDialog);
        }
        // The content view is set last, after text, visibility and listeners are applied to the
        // inflated tree, with the width taken from the display metrics.
        this.setContentView(mView, params);
    }

    /**
     * 退出操作，退出成功后，发布一个广播，然后将网络设置为未登陆状态
     */
    private void gettextViewReturnData() {
        // The progress dialog is shown before this dialog closes, so it stays on screen while the
        // request runs.
        mMap = new HashMap();
        mUploadDialog = new UploadDialog(mContext,"退出中");
        mUploadDialog.show();
        mRetunDialog.dismiss();
        String id = (String) SharedPreferencesUtils.getParam(mContext, "userid", "");
        String token = (String) SharedPreferencesUtils.getParam(mContext, "token", "");
        // The body holds only userid and ip. It is signed like the other requests, with action
        // loginout_loginOut, the saved token and user id, and the current time.
        mMap.put("userid", id);
        mMap.put("ip", getInformation.getNewGetInformation(mContext).getI_IP());
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("loginout_loginOut", stringJson, token, id, time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, token, id, "loginout_loginOut", stirngSign, time);
        LogUtil.eE("fwq", mFWQString);
        String url = "";
        // Network type 0 posts to Url's app address; any other type uses the server address held
        // by MyApplication.
        if (NetUtils.getNetWorkTeyt(mContext) == 0) {
            url = Url.getUrlNew().getAppIP();
        }else{
            url = MyApplication.getApp().getFWQString();
        }
        mLogger.debug("gettextViewReturnData()--->退出---fwq--"+ url+"stringJson"+stringJson);

        GreenTreeNetworkUtil.getInstance().doPost(url, 1,map, new RequestDataCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    mLogger.debug("gettextViewReturnData()--->onSuccess()---String--"+s);
                    JSONObject jsonObject = new JSONObject(s);
                    // Here code is read as a string and compared with "1" and "-2", unlike the
                    // integer reads in QrcodeDialog.
                    String code = jsonObject.getString("code");
                    LogUtil.eE("",s);
                    //当退出成功的时候，关闭当前的页面。回到最初的地方
                    mUploadDialog.dismiss();
                    if (code.equals("1")) {
                        onLogoutSuccess();
                        Toast.makeText(mContext, "成功退出", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("-2")) {
                        CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(mContext);
                        crowdRetunDialog.show();
                    } else {
                        Toast.makeText(mContext, "退出失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse error is only printed, and no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Failure also closes the progress dialog, then lets StringUtil report the error.
                mUploadDialog.dismiss();
                StringUtil.getStringUtilNew().getExceptionCode(mContext,throwable.toString());
            }

        });
    }

    //退出成功后的操作，发出广播，注销IM，设置userid为0，关闭当前界面，网络显示为未登录状态
    private void onLogoutSuccess() {
        //注销IM
        AltairIM.getInstance().logout();
        // The session is cleared by writing the string "null" as the token and "0" as the userid
        // rather than removing the keys, so code that reads them must treat these values as signed
        // out.
        SharedPreferencesUtils.setParam(mContext, "token", "null");
        SharedPreferencesUtils.setParam(mContext, "userid", "0");
        MyApplication.getApp().setStatus(0);
        // This broadcast carries no extras, unlike the altair broadcast from QrcodeDialog, which
        // adds wifi=wifiok, so receivers can tell the two apart by that extra.
        final Intent intent = new Intent("altair");
        mContext.sendBroadcast(intent);
        //关闭当前的activity
        ((Activity)mContext).finish();
    }
}
