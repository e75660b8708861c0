/*
 * Shows a dialog at the bottom of the screen that asks the server to create a QR code for the
 * signed-in user, draws it, and then polls the server until the code is used. init inflates the
 * layout and calls initData. initData reads the saved user fields and signs an
 * accredit_createNetQr request. On code 1 it renders the returned text as a bitmap sized to the
 * ImageView and starts verifyNetQr with the returned sessionid. verifyNetQr posts itself again
 * after each network failure, counting in mNumber, and shows a retry link once the count reaches
 * 13; the retry link calls initData again.
 */
package view.diaLogView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import com.example.administrator.text.ModifyInformationActivity;
import com.example.administrator.text.R;

import data.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;
import util.getInformation;

import zxing.encoding.EncodingUtils;

/**
 * When a check succeeds, the success path casts the Context to Activity to finish the screen, so
 * the dialog must be built with an Activity.
 */
public class QrcodeDialog extends Dialog {
    /**
     * Reference to this dialog, so the anonymous callbacks can dismiss it.
     */
    private QrcodeDialog mQrcode;
    private ImageView mImageView;
    private Context mContext;
    /**
     * Measured size of mImageView in pixels. It stays 0 until the posted measurement runs, and
     * initData then uses 350 instead.
     */
    private int width;
    private int height;
    private Logger mLogger = Logger.getLogger(QrcodeDialog.class);
    private String mID;
    /**
     * Attempt counter for verifyNetQr. It starts at 1, grows on each failed check, and any value
     * of 13 or more ends polling.
     */
    private int mNumber = 1;
    private String mToken;
    private String url;
    /**
     * Body map for the check request. It is created once and reused, and only sessionid is ever
     * put into it, so each call overwrites the previous value.
     */
    private HashMap<String,Object> map;
    private TextView textView;
    /**
     * A value of 1 replaces the hint text with the message about authorizing a friend; any other
     * value keeps the layout's own text.
     */
    private int mStringType;
    private UploadDialog mUploadDialog;
    private TextView TVAgain;
    public QrcodeDialog(Context context, int StringType) {
        super(context, R.style.upoad_dialog);
        mContext = context;
        mStringType = StringType;
        mQrcode = this;
    }

    @Override
    public void show() {
        // Gravity is set on the window before super.show so the dialog opens already anchored to
        // the bottom.
        getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        super.show();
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
        View mView = layoutInflater.inflate(R.layout.qrcode_dialog, null);
        this.setContentView(mView, params);
        mImageView = (ImageView) mView.findViewById(R.id.image_qrcode);
        textView = (TextView) mView.findViewById(R.id.text_qrcode_hint);
        TVAgain = (TextView) mView.findViewById(R.id.tv_dialog_again);
        if (mStringType == 1){
            textView.setText("请您的好友用牛郎app扫一扫，之后可授权您使用牛郎网络");
        }
        initData();
        // The ImageView has no size until it is laid out, so its size is read in a posted
        // runnable. If the create response arrives before that runs, the 350 fallback is used.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                width = mImageView.getWidth();
                height = mImageView.getHeight();
            }
        });

        // The retry link is visible only after polling gives up. A new code that succeeds resets
        // mNumber to 1 and hides the link again.
        TVAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新生成二维码
                initData();
            }
        });
    }
    /**
     * 生成二维码
     */
    private void initData() {
        // Each call reads the saved credentials again, so a retry uses the current token and user
        // id.
        mID = (String) SharedPreferencesUtils.getParam(mContext,"userid","");
        mToken = (String) SharedPreferencesUtils.getParam(mContext,"token","");
        String phone = (String) SharedPreferencesUtils.getParam(mContext,"phone","");
        String name = (String) SharedPreferencesUtils.getParam(mContext,"nickname","");
        String headUrl = (String) SharedPreferencesUtils.getParam(mContext, ModifyInformationActivity.WEHEAD,"");
        // Local map, separate from the map field that verifyNetQr reuses.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid",mID);
        map.put("phone",phone);
        map.put("nickname",name);
        map.put("siteAreaid", MyApplication.getApp().getSiteAreaid());
        map.put("ip",getInformation.getNewGetInformation(mContext).getI_IP());
        map.put("mac",MyApplication.getApp().getMac());
        map.put("headimg",headUrl);
        LogUtil.eE("","生成二维码"+getInformation.getNewGetInformation(mContext).getI_IP());
        // The body is turned into JSON and signed with the action name, token, user id and current
        // time. getMapNew packs all of these into the posted form fields.
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(map);
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("accredit_createNetQr", stringJson, mToken, mID, time);
        Map<String, Object> map1 = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mID, "accredit_createNetQr", stirngSign, time);
        // Network type 0 sends the request to Url's app address; any other type uses the server
        // address held by MyApplication. verifyNetQr makes the same choice on every call.
        if (NetUtils.getNetWorkTeyt(mContext) == 0) {
            url = Url.getUrlNew().getAppIP();
        }else{
            url = MyApplication.getApp().getFWQString();
        }
        mLogger.debug("initData()--->生成二维码--fwq"+ url+"stirngSign"+stirngSign);
        GreenTreeNetworkUtil.getInstance().doPost(url,1, map1, new RequestDataCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    mLogger.debug("initData()--->onSuccess--->String"+s);
                    JSONObject json = new JSONObject(s);
                    LogUtil.eE("",s);
                    // Code 1 draws the QR code and starts polling, -2 opens CrowdRetunDialog, and
                    // -1 and 0 each show a toast. Any other code leaves the dialog unchanged.
                    if (json.getInt("code") == 1) {
                        //生成二维码
                        String text = json.getString("text");
                        String sessionid = json.getString("sessionid");

                        // If the measurement has not run yet, both sides are 0 and become 350,
                        // giving a 350x350 bitmap.
                        if (width == 0) {
                            width = 350;
                        }
                        if (height == 0) {
                            height = 350;
                        }
                        LogUtil.eE("", "width   " + width + "    height   " + height);
                        LogUtil.eE("", text);

                        Bitmap bitmap = EncodingUtils.createQRCode(text, width, height, null);
                        mImageView.setImageBitmap(bitmap);
                        //开始验证二维码
                        mNumber = 1;
                        // Polling starts only after the bitmap is shown. The hint then reappears
                        // and the retry link hides, undoing the state left by an earlier timeout.
                        verifyNetQr(sessionid);
                        textView.setVisibility(View.VISIBLE);
                        TVAgain.setVisibility(View.GONE);
                    } else if (json.getInt("code") == -2) {
                        CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(mContext);
                        crowdRetunDialog.show();
                    } else if (json.getInt("code") == -1) {
                        Toast.makeText(mContext, mContext.getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    }else if (json.getInt("code") == 0){
                        Toast.makeText(mContext,"请检查自己是否有权限",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing field is only logged, and the dialog keeps
                    // whatever it showed before.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable) {
                // Transport errors go to StringUtil for the message shown to the user. Unlike the
                // check request, no retry is made here.
                StringUtil.getStringUtilNew().getExceptionCode(mContext,throwable.toString());
            }

        });
    }
    /**
     * Trace: with mNumber 1 the first check is sent, and each failure increments the counter and
     * recurses. Failures at 1 through 12 therefore send 12 requests in total, and the call made
     * with 13 takes the else branch.
     */
    private void verifyNetQr(final String sessionid){
        if (mNumber <13){
            if (map == null){
                map = new HashMap<>();
            }
            map.put("sessionid", sessionid);
            String stringJson = StringUtil.getStringUtilNew().hashMapToJson(map);
            long time =  StringUtil.getStringUtilNew().getTimeCurrent();
            String stirngSign = StringUtil.getStringUtilNew().getSign("accredit_checkNetQr", stringJson, mToken, mID, time);
            Map<String, Object> map1 = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mID, "accredit_checkNetQr", stirngSign, time);
            LogUtil.eE("", StringUtil.getStringUtilNew().getTimeInstance());
            if (NetUtils.getNetWorkTeyt(mContext) == 0) {
                url = Url.getUrlNew().getAppIP();
            }else{
                url = MyApplication.getApp().getFWQString();
            }
            // Only onFailure schedules another attempt. Any parsed response, whatever its code,
            // ends polling.
            GreenTreeNetworkUtil.getInstance().doPost(url,1000, map1, new RequestDataCallback() {
                @Override
                public void onSuccess(String s) {
                    try {
                        mLogger.debug("verifyNetQr()--->onSuccess()--->检查二维码的时效性--String"+s);
                        JSONObject json = new JSONObject(s);
                        LogUtil.eE("", s);
                        if (json.getInt("code") == 1) {
                            //授权成功，提示页面,销毁仙子和二维码，回到前面的页面，
                            //销毁当前的activity
                            mQrcode.dismiss();
                            // Type 3 with jump set to true shows the success hint, and the
                            // runnable below closes it after 1000 ms.
                            final RetunDialog retunDialog = new RetunDialog(mContext,"", 3,true);
                            retunDialog.show();
                            // The delayed runnable finishes the host Activity, then broadcasts
                            // action altair with the extra wifi=wifiok.
                            HomeUtil.getHemeUtilNew().getHandlerNew().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    retunDialog.dismiss();
                                    ((Activity)mContext).finish();
                                    //发个广播出去，关闭二维码界面的地方，
                                    Intent intent = new Intent("altair");
                                    intent.putExtra("wifi", "wifiok");
                                    mContext.sendBroadcast(intent);
                                }
                            },1000);
                        } else if (json.getInt("code") == -2) {
                            CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(mContext);
                            crowdRetunDialog.show();
                        } else {
                            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Throwable throwable) {
                   // The counter grows before the recursive call, so the bound check at the top
                   // sees the new value.
                   mNumber++;
                    LogUtil.eE("",StringUtil.getStringUtilNew().getTimeInstance()+"............."+mNumber);
                    verifyNetQr(sessionid);
                }
            });
        }else{
            // Clearing the bitmap keeps an expired code from being scanned, and the retry link
            // takes the hint's place.
            mImageView.setImageBitmap(null);
            textView.setVisibility(View.GONE);
            TVAgain.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Setting mNumber to 13 makes the next failure callback of a pending check stop instead of
        // posting again. Returning false leaves the key event unconsumed, so default key handling
        // still runs.
        mQrcode.dismiss();
        mNumber = 13;
        return false;
    }
}
