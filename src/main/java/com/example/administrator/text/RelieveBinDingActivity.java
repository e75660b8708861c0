/*
 * Screen for removing a binding with a relative. onCreate reads the stored user id and token, and
 * initView shows the phone number and keeps the binding id passed in the intent. initImagerHead
 * then posts a signed mycenter_headImgUrl request whose reply fills in the nickname and round head
 * image. Tapping the unbind text posts a signed binding_relieveBinding request behind a progress
 * dialog and closes the screen on code "1". Both requests choose their address from the network
 * type and share the inherited mMap and the url field, which each call overwrites.
 */
package com.example.administrator.text;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.BaseActivity;
import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import data.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.BitmapUtil;
import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;

import view.RoundImageView;
import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.UploadDialog;

// 添加亲人的   解除绑定的界面

public class RelieveBinDingActivity extends BaseActivity {
    @Bind(R.id.imageView_relieve_head)
    RoundImageView mImageViewHed;

    @Bind(R.id.textView_relieve_name)
    TextView mTVName;

    @Bind(R.id.textView_relieve_phone)
    TextView mTVPhone;

    /**
     * The user id and token come from shared preferences and are empty strings if never stored.
     * Both go into every signature and request map.
     */
    private String mId;
    private String mToken;
    private String mStringPhone;
    /**
     * Binding to remove, from the bindingid intent extra; it is null if that extra is absent.
     */
    private String mBindingid;

    private UploadDialog mUploadDialog;
    /**
     * Address of the latest request; each request sets it again before sending.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relieve_binding);
        ButterKnife.bind(this);


        // These must be read before initImagerHead, which signs its request with them.
        mId = (String) SharedPreferencesUtils.getParam(this, "userid", "");
        mToken = (String) SharedPreferencesUtils.getParam(this, "token", "");

        initView();
        initImagerHead();
    }

    @OnClick(R.id.image_relieve_return)
    void relieveReturn() {
        finish();
    }

    @OnClick(R.id.textView_relieve_return)
    void relieveBinDing() {
        // A fresh map means only bindingid is signed and sent, not the userid and token that
        // initImagerHead put in the earlier map.
        mMap = new HashMap<>();
        mUploadDialog = new UploadDialog(RelieveBinDingActivity.this, "解绑中");
        mUploadDialog.show();

        mMap.put("bindingid", mBindingid);
        final String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        // The signature and the parameter map are built from the same JSON text, token, user id
        // and time value.
        final String stirngSign = StringUtil.getStringUtilNew().getSign("binding_relieveBinding", stringJson, mToken, mId, time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mId, "binding_relieveBinding", stirngSign, time);
        // Network type 0 uses the address from Url; any other value uses the server address held
        // by MyApplication.
        if (NetUtils.getNetWorkTeyt(this) == 0) {
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }

        getLogger().info("relieveBinDing()-解除绑定--->fwq--" + url + "stirngSign--" + stirngSign);

        GreenTreeNetworkUtil.getInstance().doPost(url, 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getLogger().info("relieveBinDing()-解除绑定--->onSuccess--->--String" + response);


                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    LogUtil.eE("", response);
                    // The dialog is dismissed here once the response parses as JSON with a code;
                    // a parse failure lands in the catch, which dismisses it and shows the server message.
                    mUploadDialog.dismiss();
                    // On code "1" it stores "no" under the key "no", shows a toast, broadcasts
                    // WIFICCOUNT-OK and closes the screen. Code "0" shows the failure toast, "-2"
                    // opens CrowdRetunDialog, and any other code shows the server error message.
                    if (code.equals("1")) {
                        SharedPreferencesUtils.setParam(RelieveBinDingActivity.this, "no", "no");
                        Toast.makeText(RelieveBinDingActivity.this, R.string.account_yes, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent("WIFICCOUNT-OK"));
                        finish();
                    } else if (code.equals("0")) {
                        Toast.makeText(RelieveBinDingActivity.this, R.string.account_no, Toast.LENGTH_SHORT).show();
                    } else if (code.equals("-2")) {
                        CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(RelieveBinDingActivity.this);
                        crowdRetunDialog.show();
                    } else {
                        Toast.makeText(RelieveBinDingActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    mUploadDialog.dismiss();
                    Toast.makeText(RelieveBinDingActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Dismisses the dialog first, then passes the error text to getExceptionCode,
                // which reports it.
                mUploadDialog.dismiss();
                StringUtil.getStringUtilNew().getExceptionCode(RelieveBinDingActivity.this, error.toString());
            }
        });
    }

    private void initView() {
        // 初始化顶部ToolBar  初始化状态栏和 导航栏
        HomeUtil.getHemeUtilNew().getStatusBar(this, null);

        mStringPhone = getIntent().getStringExtra("binDing");
        mBindingid = getIntent().getStringExtra("bindingid");
        mTVPhone.setText(mStringPhone);
    }

    /**
     * 获取个人信息的头像链接，并且更换之
     */
    public void initImagerHead() {

        // Replaces mMap, so this request carries userid and token inside its JSON body as well.
        mMap = new HashMap<>();
        mMap.put("userid", mId);
        mMap.put("token", mToken);
        final String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("mycenter_headImgUrl", stringJson, mToken, mId, time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mId, "mycenter_headImgUrl", stirngSign, time);
        if (NetUtils.getNetWorkTeyt(this) == 0) {
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code "1" fills the nickname and loads the head image, with weaccount_head as
                    // the fallback image. Code "-1" shows the server message and "-2" opens
                    // CrowdRetunDialog. Any other code leaves the views unchanged.
                    if (jsonObject.getString("code").equals("1")) {
                        String imageUri = jsonObject.getString("headurl");

                        mTVName.setText(jsonObject.getString("nickname"));

                        BitmapUtil.newBitmap().showBitmap(RelieveBinDingActivity.this, imageUri, mImageViewHed, R.mipmap.weaccount_head, null);

                    } else if(jsonObject.getString("code").equals("-1")){
                        Toast.makeText(RelieveBinDingActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    } else if( jsonObject.getString("code").equals("-2")){
                        CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(RelieveBinDingActivity.this);
                        crowdRetunDialog.show();
                    }
                } catch (Exception e) {
                    // Bad JSON or a missing field is only printed, leaving the name and head as
                    // they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Toast.makeText(RelieveBinDingActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            mMap.clear();
        }
        // Dismisses the progress dialog if the screen closes while the unbind request is still
        // pending.
        if(mUploadDialog != null){
            mUploadDialog.dismiss();
        }
    }
}
