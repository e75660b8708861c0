/*
 * Handles an authorization screen opened with a session id. In PHONE mode it loads the requester's
 * details for that session and lets the user confirm; otherwise it offers two rows that authorize
 * the session for the user or for someone else. Every request follows the same steps: show a
 * loading dialog, build a JSON body, sign it with the stored token, user id and a timestamp, pick
 * the server address, and post it. Responses share one code scheme that drives toasts and dialogs,
 * and a success closes the screen after one second.
 */
package com.example.administrator.text;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

import org.json.JSONException;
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
import view.diaLogView.RetunDialog;
import view.diaLogView.UploadDialog;

public class AuthorizationActivity extends BaseActivity {
    @Bind(R.id.enter_accountlist)
    FrameLayout mFrameLayout;
    @Bind(R.id.linear_authorization_he)
    LinearLayout mLinearAHe;
    @Bind(R.id.linear_authorization_own)
    LinearLayout mLinearAOwn;
    @Bind(R.id.linear_authorization_phoneown)
    LinearLayout mLinearAPhoneown;
    @Bind(R.id.iv_authorization_phonehead)
    RoundImageView mIvAuthorPhoneHead;
    @Bind(R.id.tv_authorization_phonename)
    TextView mTvAuthorPhoneName;
    @Bind(R.id.tv_authorization_phone)
    TextView mTvAuthorPhone;
    @Bind(R.id.tv_authorization_phonehint)
    TextView mTvAuthorPhoneHint;
    /**
     * Read from the intent extra "type" and compared with TYPE in init to choose the phone panel
     * or the two PC rows.
     */
    private String mType;
    public static final String TYPE = "PHONE";
    /**
     * Session id from the intent extra "sessionid"; every request body carries it.
     */
    private String mSessionId;
    /**
     * mID and mToken are read from shared preferences with "" as the default, and both feed every
     * signature and request map.
     */
    private String mID;
    private String mToken;
    /**
     * Each request method replaces this dialog before posting, and its callback dismisses
     * whichever instance the field holds when the response arrives.
     */
    private UploadDialog mUploadDialog;
    /**
     * Empty until a load returns code 1. getPhoneAccreditNet does nothing while it is empty, and
     * otherwise sends it back in the body.
     */
    private String mBand;
    /**
     * Server address, chosen anew just before each post and shared by all four request methods.
     */
    private String url;

    public AuthorizationActivity() {
        url = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        // Views must be bound before init, because init reads the fields and changes their
        // visibility.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mType = this.getIntent().getStringExtra("type");
        mSessionId = this.getIntent().getStringExtra("sessionid");
        mID = (String) SharedPreferencesUtils.getParam(AuthorizationActivity.this, "userid", "");
        HomeUtil.getHemeUtilNew().getStatusBar(this, mFrameLayout);
        mToken = (String) SharedPreferencesUtils.getParam(AuthorizationActivity.this, "token", "");
        // Only the exact string "PHONE" selects phone mode, which hides both PC rows, shows the
        // phone panel and starts the load. Any other value shows the PC rows and makes no request
        // until one of them is tapped.
        if (mType.equals(AuthorizationActivity.TYPE)) {
            mLinearAHe.setVisibility(View.GONE);
            mLinearAOwn.setVisibility(View.GONE);
            mLinearAPhoneown.setVisibility(View.VISIBLE);
            initData();
        } else {
            mLinearAHe.setVisibility(View.VISIBLE);
            mLinearAOwn.setVisibility(View.VISIBLE);
            mLinearAPhoneown.setVisibility(View.GONE);
        }
    }

    // 返回键
    @OnClick(R.id.image_authorization)
    void Return() {
        finish();// 销毁当前Activity
    }

    //手机确认授权
    @OnClick(R.id.text_authorization_ok)
    void phoneOk() {
        // Confirm button; the empty-band guard lives in getPhoneAccreditNet.
        getPhoneAccreditNet();
    }

    //pc授权自己
    @OnClick(R.id.linear_authorization_own)
    void pcOwn() {
        getPcOneselfAccreditNet();
    }

    //pc授权别人
    @OnClick(R.id.linear_authorization_he)
    void pcHe() {
        getPcOthersfAccreditNet();
    }

    //初始化数据
    private void initData() {
        // Cleared first so the confirm button stays inert until this load succeeds with code 1.
        mBand = "";
        mUploadDialog = new UploadDialog(this, "加载中");
        mUploadDialog.show();
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("sessionid", mSessionId);
        String jsonBody = StringUtil.getStringUtilNew().hashMapToJson(body);
        // The same timestamp and the action name "accredit_infoNetQr" go into both the signature
        // and the request map.
        long tempTime = StringUtil.getStringUtilNew().getTimeCurrent();
        String signature = StringUtil.getStringUtilNew().getSign("accredit_infoNetQr", jsonBody, mToken, mID, tempTime);
        Map<String, Object> stringObjectMap = StringUtil.getStringUtilNew().getMapNew(jsonBody, mToken, mID, "accredit_infoNetQr", signature, tempTime);
        LogUtil.eE("", MyApplication.getApp().getFWQString() + "    " + mSessionId);
        // A return of 0 uses the address from Url; any other value falls through to the
        // application's FWQ string.
        if (NetUtils.getNetWorkTeyt(this) == 0) {
            //根据网络类型选择服务器地址
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        getLogger().info("initData---->手机扫手机 信息显示 url " + url
                + "sessionid" + mSessionId
                + "band" + mBand);
        // The dialog is dismissed in both callbacks, so the loading state ends whether or not the
        // post succeeds.
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, stringObjectMap, new RequestDataCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    LogUtil.eE("", result);
                    getLogger().info("initData---->onSuccess()--->" + result);
                    mUploadDialog.dismiss();
                    // Code 1 fills the phone panel, code 0 explains the refusal by reason, code -1
                    // toasts the FWQ string, and code -2 shows CrowdRetunDialog. Any other code
                    // leaves the panel as laid out.
                    if (json.getInt("code") == 1) {
                        String phoneNumber = json.getString("phone");
                        String nickname = json.getString("nickname");
                        String headimg = json.getString("headimg");
                        String hint = "请求您授权上网";
                        // Kept for the confirm request, which sends it back together with the
                        // session id.
                        mBand = json.getString("band");
                        mTvAuthorPhoneName.setText(nickname);
                        mTvAuthorPhone.setText(phoneNumber);
                        // netTime arrives as a string of hours. "2" is above 1.0 and appends
                        // "2小时". "0.5" gives 0.5 * 60 = 30.0, appended as "30.0分钟". Exactly "1" is
                        // not above 1.0, so it also takes the minutes branch and appends 60.0.
                        if (Double.parseDouble(json.getString("netTime")) > 1.0) {
                            hint = hint + json.getString("netTime") + "小时";
                        } else {
                            hint = hint + (Double.parseDouble(json.getString("netTime")) * 60) + "分钟";
                        }
                        mTvAuthorPhoneHint.setText(hint);
                        // Hands the headimg address and the weaccount_head mipmap to BitmapUtil to
                        // fill the round head view.
                        BitmapUtil.newBitmap().showBitmap(AuthorizationActivity.this, headimg,
                                mIvAuthorPhoneHead, R.mipmap.weaccount_head, null);
                    } else if (json.getInt("code") == 0) {
                        // Both known reasons replace the name with a fixed title. Reason values
                        // other than 1 and 2 change nothing on screen.
                        if (json.getInt("reason") == 1) {
                            mTvAuthorPhoneName.setText("授权联网");
                            mTvAuthorPhoneHint.setText("二维码失效");
                        } else if (json.getInt("reason") == 2) {
                            mTvAuthorPhoneName.setText("授权联网");
                            mTvAuthorPhoneHint.setText("您没有权限授权他人联网");
                        }
                    } else if (json.getInt("code") == -1) {
                        Toast.makeText(AuthorizationActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    } else if (json.getInt("code") == -2) {
                        CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(AuthorizationActivity.this);
                        crowdRetunDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                mUploadDialog.dismiss();
                // getExceptionCode receives the error's string form and does the reporting for
                // this failure.
                StringUtil.getStringUtilNew().getExceptionCode(AuthorizationActivity.this, error.toString());
            }

        });
    }

    //手机确认授权
    private void getPhoneAccreditNet() {
        // Guard: without a band from a successful load, the click does nothing and no dialog
        // appears.
        if (!mBand.equals("")) {
            mUploadDialog = new UploadDialog(this, "授权中");
            mUploadDialog.show();
            HashMap<String, Object> body = new HashMap<String, Object>();
            body.put("sessionid", mSessionId);
            // Unlike the load, this body also carries the band, under the action
            // "accredit_verifyNetQr".
            body.put("band", mBand);
            String jsonBody = StringUtil.getStringUtilNew().hashMapToJson(body);
            long tempTime = StringUtil.getStringUtilNew().getTimeCurrent();
            String signature = StringUtil.getStringUtilNew().getSign("accredit_verifyNetQr", jsonBody, mToken, mID, tempTime);
            Map<String, Object> stringObjectMap = StringUtil.getStringUtilNew().getMapNew(jsonBody, mToken, mID, "accredit_verifyNetQr", signature, tempTime);
            if (NetUtils.getNetWorkTeyt(this) == 0) {
                //根据网络类型选择服务器地址
                url = Url.getUrlNew().getAppIP();
            } else {
                url = MyApplication.getApp().getFWQString();
            }
            getLogger().info("getPhoneAccreditNet---->手机权限手机url " + url
                    + "sessionid" + mSessionId
                    + "band" + mBand);
            GreenTreeNetworkUtil.getInstance().doPost(url, 1, stringObjectMap, new RequestDataCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        LogUtil.eE("", result);
                        getLogger().info("getPhoneAccreditNet---->onSuccess()-->String--" + result);
                        mUploadDialog.dismiss();
                        if (json.getInt("code") == 1) {
                            // On success a RetunDialog is shown; 1000 ms later, on HomeUtil's
                            // handler, the dialog is dismissed and the activity finishes.
                            final RetunDialog retunDialog = new RetunDialog(AuthorizationActivity.this, "", 6, true);
                            retunDialog.show();
                            HomeUtil.getHemeUtilNew().getHandlerNew().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    retunDialog.dismiss();
                                    finish();
                                }
                            }, 1000);
                        } else if (json.getInt("code") == -2) {
                            final CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(AuthorizationActivity.this);
                            crowdRetunDialog.show();
                        } else if (json.getInt("code") == 0) {
                            if (json.getInt("reason") == 1) {
                                Toast.makeText(AuthorizationActivity.this, "二维码失效，请重新生成", Toast.LENGTH_SHORT).show();
                            } else if (json.getInt("reason") == 2) {
                                Toast.makeText(AuthorizationActivity.this, "请检查自己是否有权限", Toast.LENGTH_SHORT).show();
                            }
                        } else if (json.getInt("code") == -1) {
                            Toast.makeText(AuthorizationActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    mUploadDialog.dismiss();
                    StringUtil.getStringUtilNew().getExceptionCode(AuthorizationActivity.this, error.toString());
                }
            });
        }
    }

    //pc授权自己
    private void getPcOneselfAccreditNet() {
        // Follows the same pipeline as the phone confirm, but puts userid in the body in place of
        // band and uses the action "pcNetQr_pcQrselfNet". There is no guard, so each click posts.
        mUploadDialog = new UploadDialog(this, "授权中");
        mUploadDialog.show();
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("sessionid", mSessionId);
        body.put("userid", mID);
        String jsonBody = StringUtil.getStringUtilNew().hashMapToJson(body);
        long tempTime = StringUtil.getStringUtilNew().getTimeCurrent();
        String signature = StringUtil.getStringUtilNew().getSign("pcNetQr_pcQrselfNet", jsonBody, mToken, mID, tempTime);
        Map<String, Object> stringObjectMap = StringUtil.getStringUtilNew().getMapNew(jsonBody, mToken, mID, "pcNetQr_pcQrselfNet", signature, tempTime);
        if (NetUtils.getNetWorkTeyt(this) == 0) {
            //根据网络类型选择服务器地址
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        // The log line includes the computed signature along with the chosen address.
        getLogger().info("getPcOneselfAccreditNet()--->pc授权自己--fwq--" + url
                + "stirngSign" + signature);
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, stringObjectMap, new RequestDataCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    getLogger().info("getPcOneselfAccreditNet()--->onSuccess()--String" + result);
                    JSONObject json = new JSONObject(result);
                    LogUtil.eE("", result);
                    mUploadDialog.dismiss();
                    // Response handling matches getPhoneAccreditNet code for code, including the
                    // one-second close on success.
                    if (json.getInt("code") == 1) {
                        final RetunDialog retunDialog = new RetunDialog(AuthorizationActivity.this, "", 6, true);
                        retunDialog.show();
                        HomeUtil.getHemeUtilNew().getHandlerNew().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retunDialog.dismiss();
                                finish();
                            }
                        }, 1000);
                    } else if (json.getInt("code") == -2) {
                        final CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(AuthorizationActivity.this);
                        crowdRetunDialog.show();
                    } else if (json.getInt("code") == 0) {
                        if (json.getInt("reason") == 1) {
                            Toast.makeText(AuthorizationActivity.this, "二维码失效，请重新生成", Toast.LENGTH_SHORT).show();
                        } else if (json.getInt("reason") == 2) {
                            Toast.makeText(AuthorizationActivity.this, "请检查自己是否有权限", Toast.LENGTH_SHORT).show();
                        }
                    } else if (json.getInt("code") == -1) {
                        Toast.makeText(AuthorizationActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                mUploadDialog.dismiss();
                StringUtil.getStringUtilNew().getExceptionCode(AuthorizationActivity.this, error.toString());
            }

        });
    }

    //pc授权别人
    private void getPcOthersfAccreditNet() {
        // Identical to getPcOneselfAccreditNet except for the action name "pcNetQr_pcQrotherNet",
        // used in both the signature and the map.
        mUploadDialog = new UploadDialog(this, "授权中");
        mUploadDialog.show();
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("sessionid", mSessionId);
        body.put("userid", mID);
        String jsonBody = StringUtil.getStringUtilNew().hashMapToJson(body);
        long tempTime = StringUtil.getStringUtilNew().getTimeCurrent();
        String signature = StringUtil.getStringUtilNew().getSign("pcNetQr_pcQrotherNet", jsonBody, mToken, mID, tempTime);
        Map<String, Object> stringObjectMap = StringUtil.getStringUtilNew().getMapNew(jsonBody, mToken, mID, "pcNetQr_pcQrotherNet", signature, tempTime);
        if (NetUtils.getNetWorkTeyt(this) == 0) {
            //根据网络类型选择服务器地址
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        getLogger().info("getPcOthersfAccreditNet()--->pc授权他人--fwq--" + url
                + "stirngSign" + signature);
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, stringObjectMap, new RequestDataCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    getLogger().info("getPcOthersfAccreditNet()--->onSuccess--" + result);
                    JSONObject json = new JSONObject(result);
                    // The dialog is dismissed before the result is logged. The order differs from
                    // the sibling callbacks but not in what the user sees.
                    mUploadDialog.dismiss();
                    LogUtil.eE("", result);
                    // Code 1 closes the screen after one second; codes 0, -1 and -2 give the same
                    // messages as the other two authorization calls.
                    if (json.getInt("code") == 1) {
                        final RetunDialog retunDialog = new RetunDialog(AuthorizationActivity.this, "", 6, true);
                        retunDialog.show();
                        HomeUtil.getHemeUtilNew().getHandlerNew().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retunDialog.dismiss();
                                finish();
                            }
                        }, 1000);
                    } else if (json.getInt("code") == -2) {
                        final CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(AuthorizationActivity.this);
                        crowdRetunDialog.show();
                    } else if (json.getInt("code") == 0) {
                        if (json.getInt("reason") == 1) {
                            Toast.makeText(AuthorizationActivity.this, "二维码失效，请重新生成", Toast.LENGTH_SHORT).show();
                        } else if (json.getInt("reason") == 2) {
                            Toast.makeText(AuthorizationActivity.this, "请检查自己是否有权限", Toast.LENGTH_SHORT).show();
                        }
                    } else if (json.getInt("code") == -1) {
                        Toast.makeText(AuthorizationActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Failure handling matches the other requests: the dialog is closed and the error
                // text is passed to getExceptionCode.
                mUploadDialog.dismiss();
                StringUtil.getStringUtilNew().getExceptionCode(AuthorizationActivity.this, error.toString());
            }

        });

    }
}
