/*
 * Lets a user bind a network account, entered as a phone number and password, to an area taken
 * from the server's area list. onCreate binds the views, then init reads intent extras, uses a
 * five-character flag string to show or hide page sections, loads the saved userid and token, and
 * starts initData, which preselects the area that matches the application's site area id. Picking
 * another area in the account list comes back through onActivityResult. Both paths write
 * mBindingareaid and mAreaiden, which the binding post later sends. Every request builds its
 * parameters as JSON, signs them with a method name, the token, the userid and a timestamp, and
 * posts through the shared network utility, whose callbacks update the dialogs and close the
 * screen.
 */
package com.example.administrator.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.BaseActivity;
import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import data.SharedPreferencesUtils;

import entity.Account;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitmapUtil;
import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.JumpActivityUtils;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;
import util.getInformation;

import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.QrcodeDialog;
import view.diaLogView.RetunDialog;
import view.diaLogView.UploadDialog;

/**
 * 绑定账号页面。
 */

@SuppressWarnings("Annotator")
public class WeBinDingAccountActivity extends BaseActivity {
    @Bind(R.id.image_account)
    ImageView mIVaccount;
    @Bind(R.id.text_name_account)
    TextView mTVName;
    @Bind(R.id.text_dinbingaccount_hint)
    TextView mTextViewHint;
    @Bind(R.id.edit_bindingphonet_wewifi)
    EditText mETPhone;
    @Bind(R.id.edit_bindingphonet_password)
    EditText mETPassword;
    @Bind(R.id.frame_dinding)
    FrameLayout mFrameLayout;
    @Bind(R.id.image_bindingphonet_password)
    ImageView mImageView;
    @Bind(R.id.tv_firstfree)
    TextView mTViewFirstfree;
    @Bind(R.id.tv_string)
    TextView mTViewHint;
    @Bind(R.id.text_dinbing)
    TextView mTViewDin;
    @Bind(R.id.relative_webinDing)
    RelativeLayout mRelativeLayout;
    @Bind(R.id.linear_package)
    LinearLayout mLLayoutPackage;//套餐
    @Bind(R.id.linear_authorization)
    LinearLayout mLLayoutautHorization;//微信授权
    @Bind(R.id.linear_firstfree)
    LinearLayout mLLayoutFirstfree;//首次免费上网
    @Bind(R.id.linear_appointment)
    LinearLayout mLLayoutAppointment;//预约上网
    /**
     * Keys of the intent extras read in init. BINDING carries the flag string, PACKAGE the
     * free-time value shown in hours, PAUTHORIZATION the area id sent by the first-free request,
     * and TYPE the caller type checked after a successful binding.
     */
    public static final String BINDING = "BINDING";
    public static final String PACKAGE = "PACKAGE";
    public static final String PAUTHORIZATION = "PAUTHORIZATION";
    public static final String TYPE = "TYPR";
    /**
     * Ids of the selected area, written by initData's match or by onActivityResult and sent by
     * getBanDingBaDa; they stay 0 if neither has set them.
     */
    private int mBindingareaid, mAreaiden;
    private String mId;
    /**
     * Request codes checked in onActivityResult: REQUEST takes the area chosen in the account
     * list, and APPTIME closes this screen.
     */
    public static final int REQUEST = 1;
    public static final int APPTIME = 2;
    /**
     * mPassword is kept in step with the password box by the TextWatcher, then trimmed and
     * normalized in getjumpBanDing before it is sent.
     */
    private String mPassword, mToken, mPhone, mType, url;
    /**
     * Area list from the last successful initData response, emptied in onDestroy.
     */
    private List<Account.AreaInfoBean> mAreaInfoBeen;
    /**
     * Holds the progress dialog most recently shown by any of the three requests. Callbacks read
     * the field when they run, so each dismisses whichever dialog is stored at that moment.
     */
    private UploadDialog mUploadDialog;
    private QrcodeDialog mQrcodeDialog;
    /**
     * mBindingFlags is either empty, meaning plain binding mode, or five characters whose '1'
     * positions switch sections on.
     */
    private String mBindingFlags, mFirstfreeAreaiden, mFreeTime;
    /**
     * Starts true, so the first tap on the eye icon reveals the password.
     */
    private boolean mPasswordHidden = true;// 状态判断

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which looks views up in the content,
        // and init must come after it because it uses the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinbing_account);
        ButterKnife.bind(this);
        init();

    }

    @OnClick(R.id.tv_webanding)
    void bindAccount() {//绑定
        // When offline, only a toast is shown; validation and the request are skipped.
        if (NetUtils.checkNetWork(this)) {
            // getjumpBanDing also fills mPhone and mPassword with the trimmed values that
            // getBanDingBaDa sends, so it has to run first.
            if (getjumpBanDing()) {
                getBanDingBaDa();
            }
        } else {
            super.getToast(getString(R.string.no_network));
        }
    }

    @OnClick(R.id.image_account_account)
    void account1() {//装入账号列表
        JumpActivityUtils.jumpAccountList(this);
    }

    @OnClick(R.id.tv_package)
        //套餐
    void getPackage() {

    }

    @OnClick(R.id.linear_firstfree)
        //首次免费上网
    void getFirstFree() {
        getFirsFreeNet();
    }

    @OnClick(R.id.tv_authorization)
        //获取微信授权码
    void authorization() {

        // A new dialog is built on each tap; the field keeps the latest one so onDestroy can
        // dismiss it.
        mQrcodeDialog = new QrcodeDialog(this, 1);
        mQrcodeDialog.show();
    }

    @OnClick(R.id.linear_appointment)
        //预约时间
    void appointment() {

        // When this booking screen returns RESULT_OK under APPTIME, onActivityResult finishes this
        // activity too.
        JumpActivityUtils.jumpAppointTime(this);
    }

    @OnClick(R.id.text_name_account)
        //装入账号列表
    void account2() {
        JumpActivityUtils.jumpAccountList(this);
    }

    @OnClick(R.id.image_bindingphonet_password)
    void togglePassword() {

        // Switches the input type between the visible-password and the password variations of text
        // input, and swaps the eye icon to match.
        if (mPasswordHidden) {
            mPasswordHidden = false;
            mETPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mImageView.setImageResource(R.mipmap.eye_true);
        } else {
            mPasswordHidden = true;
            mImageView.setImageResource(R.mipmap.eye_false);
            mETPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // mPassword is null until the TextWatcher first fires, so setText(null) leaves the box
        // empty at that point.
        mETPassword.setText(mPassword);
        // Changing the input type and rewriting the text would otherwise leave the cursor at the
        // start; for "abc" it is placed at 3. If getjumpBanDing has run, the box now shows its
        // trimmed, bracket-normalized value.
        mETPassword.setSelection(mPassword == null ? 0 : mPassword.length());

    }

    @OnClick(R.id.image_dinbing_account)
        //返回
    void dinbingAccount() {
        finish();
    }


    private void init() {
        // Callers must supply BINDING, because init calls equals and length on it. mFreeTime and
        // mFirstfreeAreaiden are read only when the first-free flag is '1' or that row is tapped.
        mBindingFlags = getIntent().getStringExtra(BINDING);
        mFreeTime = getIntent().getStringExtra(PACKAGE);
        mFirstfreeAreaiden = getIntent().getStringExtra(PAUTHORIZATION);
        mType = getIntent().getStringExtra(TYPE);
        HomeUtil.getHemeUtilNew().getStatusBar(this, mFrameLayout);
        //设置手机键盘弹出的类型
        mETPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        LogUtil.eE("WEBIN", "  " + mBindingFlags + "  " + mFreeTime + "  " + mFirstfreeAreaiden);
        // Empty flags mean plain binding mode: the title text is set, and the hint and
        // authorization rows are hidden.
        if (mBindingFlags.equals("")) {
            mTViewDin.setText("绑定账号");
            mTViewHint.setVisibility(View.GONE);
            mLLayoutautHorization.setVisibility(View.GONE);
        }
        // Each position controls one section: a '1' shows it, and any other character hides it.
        // The positions are 0 for the account block (hiding also hides the hint), 1 for package, 2
        // for authorization, 3 for first-free and 4 for appointment. For example, "10011" shows
        // the account block, first-free and appointment. A string of any other non-empty length
        // leaves the layout's default visibility.
        if (mBindingFlags.length() == 5) {
            if (mBindingFlags.substring(0, 1).equals("1")) {
                mRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mRelativeLayout.setVisibility(View.GONE);
                mTViewHint.setVisibility(View.GONE);
            }
            if (mBindingFlags.substring(1, 2).equals("1")) {
                mLLayoutPackage.setVisibility(View.VISIBLE);
            } else {
                mLLayoutPackage.setVisibility(View.GONE);
            }
            if (mBindingFlags.substring(2, 3).equals("1")) {
                mLLayoutautHorization.setVisibility(View.VISIBLE);
            } else {
                mLLayoutautHorization.setVisibility(View.GONE);
            }
            if (mBindingFlags.substring(3, 4).equals("1")) {
                mLLayoutFirstfree.setVisibility(View.VISIBLE);
                // mFreeTime must parse as a number here. Values above 1 are shown as hours just as
                // given. Otherwise they are converted to minutes as a double, so "0.5" displays as
                // 30.0 and "1" as 60.0.
                if (Double.parseDouble(mFreeTime) > 1) {
                    mTViewFirstfree.setText("游客 " + "免费使用" + mFreeTime + "小时");
                } else {
                    mTViewFirstfree.setText("游客 " + "免费使用" + (Double.parseDouble(mFreeTime) * 60) + "分钟");
                }
            } else {
                mLLayoutFirstfree.setVisibility(View.GONE);
            }
            if (mBindingFlags.substring(4, 5).equals("1")) {
                mLLayoutAppointment.setVisibility(View.VISIBLE);
            } else {
                mLLayoutAppointment.setVisibility(View.GONE);
            }
        }
        // Saved login values used to sign requests; initData reads them again before signing.
        mId = (String) SharedPreferencesUtils.getParam(this, "userid", "");
        mToken = (String) SharedPreferencesUtils.getParam(this, "token", "");
        // onTextChanged gets the whole current text, so mPassword holds the full box contents
        // after every edit, not just the changed part.
        mETPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPassword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs last, so the watcher and the saved ids are in place before the area-list request is
        // sent.
        initData();
    }

    /**
     * 获取填写用户名 密码信息
     */
    private boolean getjumpBanDing() {
        // The checks run in order: an empty trimmed phone or password fails first, then a missing
        // area name, and only then is the password normalized. Full-width brackets become ASCII,
        // so "（ab）" is sent as "(ab)".
        boolean valid = false;
        mPhone = mETPhone.getText().toString().trim();
        mPassword = mETPassword.getText().toString().trim();
        if (mPhone.length() == 0 || mPassword.length() == 0) {
            super.getToast("账号或者密码为空");
        } else if (mTVName.getText().equals("")) {
            super.getToast("请选择账户");
        } else {
            if (mPassword.contains("（") || mPassword.contains("）")) {
                mPassword = mPassword.replace("（", "(");
                mPassword = mPassword.replace("）", ")");
            }
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.eE("", "onActivityResult");
        // REQUEST returns the area picked in the account list, and 3 is the fallback when the id
        // extras are missing. APPTIME closes this screen once booking is done.
        if (requestCode == REQUEST && resultCode == RESULT_OK) {
            mBindingareaid = data.getIntExtra("AREAID", 3);
            mAreaiden = data.getIntExtra("AREIDEN", 3);
            // Setting the area name is what lets getjumpBanDing's "choose an account" check pass.
            mTVName.setText(data.getStringExtra("AREANAME"));
            String pic = data.getStringExtra("AREAPIC");
            String pwdhint = data.getStringExtra("pwdName");
            String accountName = data.getStringExtra("accountName");
            if (accountName != null && !accountName.equals("")) {
                // The hints are replaced only by non-empty values, so the layout's hints remain
                // otherwise.
                mETPhone.setHint(accountName);
            }
            if (pwdhint != null && !pwdhint.equals("")) {
                mETPassword.setHint(pwdhint);
            }
            BitmapUtil.newBitmap().showBitmap(this, pic, mIVaccount, R.mipmap.homepage_icon, null);
        } else if (requestCode == APPTIME && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 绑定上网账户
     */
    private void getBanDingBaDa() {
        // A fresh map is built for each binding attempt; onDestroy clears whichever map is stored
        // last.
        mMap = new HashMap<>();
        mUploadDialog = new UploadDialog(this, "绑定中");
        mUploadDialog.show();
        mMap.put("account", mPhone);
        mMap.put("accountPwd", mPassword);
        mMap.put("userid", mId);
        mMap.put("bindingareaid", mBindingareaid);
        mMap.put("areaiden", mAreaiden);
        // The parameters are turned into JSON, then signed together with the method name, token,
        // userid and timestamp. getMapNew wraps them into the posted map, and both calls receive
        // the same currentTime.
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);
        long currentTime = StringUtil.getStringUtilNew().getTimeCurrent();
        String sign = StringUtil.getStringUtilNew().getSign("binding_addBinding", stringJson, mToken, mId, currentTime);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mId, "binding_addBinding", sign, currentTime);
        // A network type of 0 posts to the address from Url; any other type posts to the server
        // string kept by the application.
        if (NetUtils.getNetWorkTeyt(this) == 0) {
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        LogUtil.eE("fwq", "  " + url);
        getLogger().info("getBanDingBaDa()-绑定--->fwq--" + url + "stirngSign--" + sign);
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getLogger().info("getBanDingBaDa()--->onSuccess()--->String--" + response);
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    LogUtil.eE("", response);
                    // A response without code throws JSONException first; the catch closes the
                    // dialog and shows the server message.
                    mUploadDialog.dismiss();
                    // The code is compared as text; org.json's getString also turns a numeric 1
                    // into "1". Only "1" closes the screen. In plain binding mode it also
                    // broadcasts "WIFICCOUNT-OK" when mType is "ACCOUNT", which mType must then be
                    // non-null to check. With "0", "-2" or any other code the screen stays open
                    // for another try.
                    if (code.equals("1")) {
                        if (!mBindingFlags.equals("")) {
                            getToast("绑定成功,再次点击上网，即可联网");
                        } else {
                            getToast("绑定成功");
                            if (mType.equals("ACCOUNT")) {
                                sendBroadcast(new Intent("WIFICCOUNT-OK"));
                            }
                        }

                        finish();
                    } else if (code.equals("0")) {
                        Toast.makeText(WeBinDingAccountActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("-2")) {
                        CrowdRetunDialog mRetunDialog = new CrowdRetunDialog(WeBinDingAccountActivity.this);
                        mRetunDialog.show();
                    } else {
                        Toast.makeText(WeBinDingAccountActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    mUploadDialog.dismiss();
                    Toast.makeText(WeBinDingAccountActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mUploadDialog.dismiss();
                // The failure text is handed to getExceptionCode, which reports it to the user.
                StringUtil.getStringUtilNew().getExceptionCode(WeBinDingAccountActivity.this, t.toString());
            }
        });
    }

    /**
     * 获取我的上网账户列表
     */
    private void initData() {
        // The area-list call takes no arguments, so an empty JSON object is what gets signed and
        // sent.
        String stringJson = "{}";
        mUploadDialog = new UploadDialog(this, "加载中");
        mUploadDialog.show();
        long currentTime = StringUtil.getStringUtilNew().getTimeCurrent();
        mToken = (String) SharedPreferencesUtils.getParam(this, "token", "");
        mId = (String) SharedPreferencesUtils.getParam(this, "userid", "");
        String sign = StringUtil.getStringUtilNew().getSign("binding_areaList", stringJson, mToken, mId, currentTime);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mId, "binding_areaList", sign, currentTime);
        if (NetUtils.getNetWorkTeyt(this) == 0) {
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        LogUtil.eE("fwq", "  " + url);
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                LogUtil.eE("JSON", "initData" + response);
                // The dialog is dismissed before parsing, so it closes on every path. Non-JSON
                // replies go to onFailure, which dismisses it again and shows nothing more.
                mUploadDialog.dismiss();
                Account account;
                try {
                    account = gson.fromJson(response, Account.class);
                } catch (JsonParseException e) {
                    onFailure(e);//不是JSON(如portal页面)时同连不上
                    return;
                }
                // On code 1, each entry whose bindingareaid equals the site area id is applied. If
                // several match, the last one wins; if none match, the selection fields and the
                // name stay unchanged. Code -2 opens the crowd dialog, and other codes are
                // ignored.
                if (account.getCode() == 1) {
                    mAreaInfoBeen = account.getAreaInfo();
                    int projectid = MyApplication.getApp().getSiteAreaid();
                    for (int i = 0; i < mAreaInfoBeen.size(); i++) {
                        if (mAreaInfoBeen.get(i).getBindingareaid() == projectid) {
                            mBindingareaid = mAreaInfoBeen.get(i).getBindingareaid();
                            mAreaiden = mAreaInfoBeen.get(i).getAreaiden();
                            mTVName.setText(mAreaInfoBeen.get(i).getAreaName());
                            mAreaInfoBeen.get(i).getAccountName();
                            if (mAreaInfoBeen.get(i).getAccountName() != null && !mAreaInfoBeen.get(i).getAccountName().equals("")) {
                                mETPhone.setHint(mAreaInfoBeen.get(i).getAccountName());
                            }
                            if (mAreaInfoBeen.get(i).getPwdName() != null && !mAreaInfoBeen.get(i).getPwdName().equals("")) {
                                mETPassword.setHint(mAreaInfoBeen.get(i).getPwdName());
                            }
                            BitmapUtil.newBitmap().showBitmap(WeBinDingAccountActivity.this, mAreaInfoBeen.get(i).getAreaPic(), mIVaccount, 0, null);
                        }
                    }
                } else if (account.getCode() == -2) {
                    CrowdRetunDialog mRetunDialog = new CrowdRetunDialog(WeBinDingAccountActivity.this);
                    mRetunDialog.show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mUploadDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialogs still showing and empties the request map and area list when the
        // screen is destroyed.
        super.onDestroy();
        if (mMap != null) {
            mMap.clear();
        }
        if (mUploadDialog != null) {
            mUploadDialog.dismiss();
        }
        if (mQrcodeDialog != null) {
            mQrcodeDialog.dismiss();
        }
        if (mAreaInfoBeen != null) {
            mAreaInfoBeen.clear();
        }
    }

    /**
     * 网络联网
     */
    private void getFirsFreeNet() {
        // A Handler created here is tied to the thread that handles the tap, so the delayed
        // runnables below run on that same thread.
        final Handler handler = new Handler();
        mUploadDialog = new UploadDialog(WeBinDingAccountActivity.this, "联网中");
        mUploadDialog.show();

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("ip", getInformation.getNewGetInformation(this).getI_IP());
        paramsMap.put("userid", mId);
        paramsMap.put("mac", MyApplication.getApp().getMac());
        // mFirstfreeAreaiden must be an integer string; parseInt throws on anything else,
        // including null, before any dialog callback exists. It is sent as a number.
        paramsMap.put("areaiden", Integer.parseInt(mFirstfreeAreaiden));
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(paramsMap);
        long currentTime = StringUtil.getStringUtilNew().getTimeCurrent();
        String sign = StringUtil.getStringUtilNew().getSign("network_timingNet", stringJson, mToken, mId, currentTime);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mId, "network_timingNet", sign, currentTime);
        getLogger().info("getFirsFreeNet()-免费联网--->fwq--" + MyApplication.getApp().getFWQString() + "stirngSign--" + sign);
        // Unlike the other two requests, this one always posts to the application's server string,
        // whatever the network type.
        GreenTreeNetworkUtil.getInstance().doPost(MyApplication.getApp().getFWQString(), 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getLogger().info("getFirsFreeNet()-response（）--->String--" + response);
                    mUploadDialog.dismiss();
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // With code 1 and connect 1, a dialog shows for 1000 ms, then an "altair"
                    // broadcast with wifi=wifiok is sent and the screen finishes. With any other
                    // connect value, a different dialog closes after 1000 ms and the screen stays.
                    // Other codes show a toast. A JSON error is only printed, because the dialog
                    // was already dismissed.
                    if (code == 1) {
                        int nowNet = json.getInt("connect");
                        if (nowNet == 1) {
                            final RetunDialog mRetunDialog = new RetunDialog(WeBinDingAccountActivity.this, "", 3, true);
                            mRetunDialog.show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRetunDialog.dismiss();
                                    Intent i = new Intent("altair");
                                    i.putExtra("wifi", "wifiok");
                                    sendBroadcast(i);
                                    finish();
                                }
                            }, 1000);
                        } else {
                            final RetunDialog mRetunDialog = new RetunDialog(WeBinDingAccountActivity.this, "", 4, true);
                            mRetunDialog.show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRetunDialog.dismiss();
                                }
                            }, 1000);
                        }

                    } else {
                        getToast(getString(R.string.FWQ));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mUploadDialog.dismiss();
                StringUtil.getStringUtilNew().getExceptionCode(WeBinDingAccountActivity.this, t.toString());
            }
        });
    }

}
