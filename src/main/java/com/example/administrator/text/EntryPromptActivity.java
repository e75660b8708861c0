/*
 * Runs the phone login screen, where the user enters a phone number and a password or SMS code.
 * From here the user can request a code, sign in, sign in as a guest, read the statement or go
 * back. Text watchers attached in init keep mStringPhone and mStringPassword in step with the
 * fields. The code button reads mStringPhone as last set by init or the watcher, while login
 * re-reads both fields itself. The first code request is signed and sent through HomeUtil, and
 * mJuderMessage sends later requests to PhoneMessageDialog.
 */
package com.example.administrator.text;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.BaseActivity;
import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import data.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import util.HomeUtil;
import util.JumpActivityUtils;
import util.NetUtils;
import util.StringUtil;

import view.diaLogView.PhoneMessageDialog;
import view.diaLogView.UploadDialog;

@SuppressWarnings("ALL")
public class EntryPromptActivity extends BaseActivity {


    //线性布局
    @Bind(R.id.linear_entrypromp)
    LinearLayout mLinearLayout;
    //frame布局
    @Bind(R.id.enterprompt_frame)
    FrameLayout mFrameLayout;
    //百分比相对布局
    @Bind(R.id.PercentRelativeLayout_entryPrompt)
    PercentRelativeLayout mRelativeLayout;
    //手机号码
    @Bind(R.id.edit_entryprompt_phone)
    EditText mETEntryPhone;
    //底部
    @Bind(R.id.edit_entry_buttom)
    EditText mEditText;
    //密码或者验证码
    @Bind(R.id.edit_entryprompt_verification)
    EditText mETTEntryPassword;
    //登陆
    @Bind(R.id.text_entryprompt_oneland)
    TextView mTVOneland;
    @Bind(R.id.text_entryprompt_verification)
    TextView mTVerification;
    //上传图片
    @Bind(R.id.iamge_upload_entryprompt)
    ImageView mIVUpload;
    /**
     * Last phone text seen by init or the phone watcher; verification checks this value rather
     * than the field, and getEntryObtain overwrites it with the trimmed field text.
     */
    private String mStringPhone;
    private String mStringPassword;

    /*
    * 是否首次请求验证码
    * */
    public boolean mJuderMessage = true;

    /*
    * 存储参数
    * */
    private String mToken;
    private String mid;

    //界面初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entryprompt);
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.text_entryprompt_oneland)
    void entryOneland() {

        // A network is checked first; then getEntryObtain re-reads and validates both fields and
        // shows its own toast when it rejects them.
        if(NetUtils.checkNetWork(EntryPromptActivity.this)) {
            if(getEntryObtain()) {
                mToken = (String) SharedPreferencesUtils.getParam(this, "token", "");
                mid = (String) SharedPreferencesUtils.getParam(this, "userid", "");
                HomeUtil.getHemeUtilNew().getEntry(this, mStringPhone, mStringPassword,
                        new UploadDialog(EntryPromptActivity.this, getString(R.string.upload_hint)), null, HomeUtil.ENTRYPROMP);
            }
        } else {
            super.getToast(getString(R.string.no_network));
        }
    }

    @OnClick(R.id.text_entryprompt_verification)
    void verification() {

        if(StringUtil.getStringUtilNew().isMobile(mStringPhone)) {
            if(NetUtils.checkNetWork(EntryPromptActivity.this)) {
                if (mJuderMessage == true) {
                    HomeUtil.getHemeUtilNew().getMessage(EntryPromptActivity.this, mETTEntryPassword);
                    // The request body is phone plus authCodeType 0. It is turned into JSON and
                    // signed with the action name, the literal "null" token, id "0" and the
                    // current time. The same values plus the signature then build the map that
                    // obtainVerification posts.
                    mMap = new HashMap<String, Object>();
                    mMap.put("phone", mStringPhone);
                    mMap.put("authCodeType", 0);
                    String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);
                    long time = StringUtil.getStringUtilNew().getTimeCurrent();
                    String stirngSign = StringUtil.getStringUtilNew().getSign("authcode_PhoneVerification", stringJson, "null", "0", time);
                    Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "authcode_PhoneVerification", stirngSign, time);
                    HomeUtil.getHemeUtilNew().obtainVerification(EntryPromptActivity.this, map, MyApplication.getApp().getFWQString(), mTVerification, 0);

                    // Cleared right after the first send, so a second tap opens PhoneMessageDialog
                    // with the same phone, server address and views instead.
                    mJuderMessage = false;
                } else {
                    PhoneMessageDialog phoneMessageDialog = new PhoneMessageDialog(EntryPromptActivity.this, mStringPhone, MyApplication.getApp().getFWQString(), mETTEntryPassword, mTVerification);
                    phoneMessageDialog.show();
                }
            } else {
               super.getToast(getString(R.string.no_network));
            }
        } else {
            super.getToast(getString(R.string.no_phone));
        }

    }

    @OnClick(R.id.text_entryprompt_statement)
    void lookforStatement() {
        String url = "file:///android_asset/xieyi.html";
        JumpActivityUtils.jumpWebView(EntryPromptActivity.this, url, getString(R.string.statement_web));
    }

    //返回
    @OnClick(R.id.image_entryprompt)
    void getReturn() {
        finish();
    }

    //游客登陆
    @OnClick(R.id.text_entryprompt_twoland)
    void entryTwoland() {
        HomeUtil.getHemeUtilNew().getTourist(EntryPromptActivity.this, MyApplication.getApp().getFWQString(),
                new UploadDialog(EntryPromptActivity.this, getString(R.string.upload_hint)), null, 2);
    }

    //界面初始化
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        HomeUtil.getHemeUtilNew().getStatusBar(EntryPromptActivity.this, mFrameLayout);
        String phone = (String) SharedPreferencesUtils.getParam(EntryPromptActivity.this, "phone", "");
        // Fills the phone field from the saved phone and styles the code button as active when
        // that text has 11 characters, the same length the phone watcher treats as complete.
        if (!phone.equals("") || !phone.equals("1")) {
            mETEntryPhone.setText(phone);
            mStringPhone = mETEntryPhone.getText().toString();
            if (mStringPhone.length() == 11) {
                mTVerification.setBackground(getResources().getDrawable(R.color.Land_true));
                mTVerification.setTextColor(getResources().getColor(R.color.bg_color));
            }
            HomeUtil.getHemeUtilNew().getControlKeyboardLayout(mRelativeLayout, mETTEntryPassword);
        }
        // Keeps the bottom edit text above the soft keyboard by scrolling the outer linear layout;
        // see rsizeInputBox.
        rsizeInputBox(mLinearLayout, mEditText);
        mETTEntryPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStringPassword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mETEntryPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters marks the number as complete and styles the code button as
                // active, and fewer restores the inactive style. Longer text leaves both
                // mStringPhone and the style as they were.
                if (s.length() == 11) {
                    mTVerification.setBackground(getResources().getDrawable(R.color.Land_true));
                    mTVerification.setTextColor(getResources().getColor(R.color.bg_color));
                    mStringPhone = s.toString();
                } else if (s.length() < 11) {
                    mStringPhone = s.toString();
                    mTVerification.setTextColor(getResources().getColor(R.color.Land_true));
                    mTVerification.setBackground(getResources().getDrawable(R.drawable.entrypaompt_verification));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /*
    * 软键盘弹出时滚动布局，使输入框可见
    * */
    private void rsizeInputBox(View root, final View scrollToView) {
        // Runs on every layout pass of root. It resets the scroll, measures the visible window
        // frame and, if more than 100 px of the root view lies below it, scrolls root so
        // scrollToView's bottom meets the frame's bottom. Example: root view 1920 high, frame
        // bottom 1100, so 820 hidden. With scrollToView at y 1500 and 100 high, root scrolls by
        // 1600 − 1100 = 500.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // Scrolling back to 0 before measuring makes getLocationInWindow report
                        // the unscrolled position, so the offset does not build up across repeated
                        // passes.
                        root.scrollTo(0, 0);
                        root.getWindowVisibleDisplayFrame(rect);

                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;

                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            scrollToView.getLocationInWindow(location);
                            int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                            root.scrollTo(0, srollHeight);
                        } else {
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }

    /*
    * 对获得的值进行判断(手机号和验证码)
    **/
    private boolean getEntryObtain() {
        // Reads both fields fresh and trimmed, so spaces around the number or code do not fail the
        // checks; phone is checked before password and only the first failure is shown.
        mStringPhone = mETEntryPhone.getText().toString().trim();
        mStringPassword = mETTEntryPassword.getText().toString().trim();
        if (!StringUtil.getStringUtilNew().isMobile(mStringPhone)) {
            super.getToast("手机号不正确");
            return false;
        } else if (!StringUtil.getStringUtilNew().getStatePassword(mStringPassword)) {
            super.getToast("密码或验证码不正确");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the inherited request map after the framework's own teardown, then hands the
        // activity to HomeUtil.homeUtilDestroy.
        if(mMap != null) {
            mMap.clear();
        }
        mJuderMessage = false;
        HomeUtil.getHemeUtilNew().homeUtilDestroy(this);
    }
}
