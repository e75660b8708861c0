/*
 * Runs the phone login screen. On creation the phone field is filled from the saved "phone"
 * preference. Text watchers keep mStringPhone and mStringPassword current, and restyle the
 * verification button when the phone length reaches 11. The login tap revalidates the trimmed
 * inputs and passes them to HomeUtil.getEntry. The verification tap checks the phone and the
 * network, then either sends a signed code request or, once a request has been sent, opens
 * PhoneMessageDialog. A layout listener scrolls the form so the bottom input stays above the
 * keyboard.
 */
package com.example.administrator.text;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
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

import org.apache.log4j.Logger;

import util.HomeUtil;
import util.JumpActivityUtils;
import util.NetUtils;
import util.StringUtil;

import view.diaLogView.PhoneMessageDialog;
import view.diaLogView.UploadDialog;

public class EntryActivity extends BaseActivity{
    private static Logger mLogger = Logger.getLogger(EntryActivity.class);
    private String mStringPhone;
    private String mStringPassword;
    private UploadDialog mUploadDialog;
    private String mToken;
    private String mid;
    /**
     * Static, so it is shared by every instance: false makes the next verification tap send a new
     * request, and true sends that tap to PhoneMessageDialog; onDestroy sets it back to false.
     */
    public static boolean mJuderMessage=false;
    @Bind(R.id.enter_frame)
    FrameLayout mFrameLayout;
    @Bind(R.id.linear_entrt)
    LinearLayout mLinearLayout;
    @Bind(R.id.edit_entry_phone)
    EditText mETEntryPhone;
    @Bind(R.id.iamge_entry_phone)
    ImageView mImageViewPone;
    @Bind(R.id.iamge_entry_password)
    ImageView mImageViewPassword;
    @Bind(R.id.edit_entry_verification)
    EditText mETTEntryPassword;
    @Bind(R.id.edit_entryprompt_buttom)
    EditText mEditText;
    @Bind(R.id.text_entry_oneland)
    TextView mTVOneland;
    @Bind(R.id.text_entry_verification)
    TextView mTVLookforVerification;
    @Bind(R.id.iamge_upload_entry)
    ImageView mIVUpload;
    //输入法
    private InputMethodManager mInputMethodManager;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        // Binding has to follow setContentView so the views exist, and precede init, which uses
        // the bound fields.
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.text_entry_oneland)
    void entryOneland(){
        mToken=(String) SharedPreferencesUtils.getParam(this,"token","");
        mid=(String)SharedPreferencesUtils.getParam(this,"userid","");
        // getEntryObtain re-reads and trims both inputs, so getEntry receives the trimmed values
        // rather than the watchers' raw copies.
        if(getEntryObtain()){
            HomeUtil.getHemeUtilNew().getEntry(this,mStringPhone,mStringPassword,new UploadDialog(this,
                            getString(R.string.upload_hint)),null,HomeUtil.ENTRY);

        }

    }
    @OnClick(R.id.text_entry_verification)
    void verification(){
           //对手机号的判断
          if(StringUtil.getStringUtilNew().isMobile(mStringPhone)) {
            if(NetUtils.checkNetWork(this)){
              if(!mJuderMessage){
                HomeUtil.getHemeUtilNew().getMessage(this, mETTEntryPassword);
                // mMap is not declared in this class, so it comes from BaseActivity; onDestroy
                // clears it.
                mMap = new HashMap<>();
                mMap.put("phone", mStringPhone);
                mMap.put("authCodeType", 0);
                String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);//转json字符串
                // The timestamp is taken once and passed to both getSign and getMapNew, so the
                // signature and the request carry the same time.
                long time = StringUtil.getStringUtilNew().getTimeCurrent();
                String stirngSign = StringUtil.getStringUtilNew().getSign("authcode_PhoneVerification", stringJson, "null", "0", time);//签名
                Map<String, Object> paramMap = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "authcode_PhoneVerification", stirngSign, time);
                //恢复Btn的显示和点击
                HomeUtil.getHemeUtilNew().obtainVerification(this, paramMap, MyApplication.getApp().getFWQString(), mTVLookforVerification, 0);
                // The flag is set only after the request is dispatched; from then on, taps here or
                // in any other instance open the dialog.
                mJuderMessage=true;
              }else{
                  PhoneMessageDialog mPhoneMessageDialog=new PhoneMessageDialog(this,mStringPhone,MyApplication.getApp().getFWQString(),
                          mETTEntryPassword,mTVLookforVerification);
                  mPhoneMessageDialog.show();
              }
            }else{
                super.getToast(getString(R.string.no_network));
            }

           }else{
               super.getToast(getString(R.string.no_phone));
           }
    }
    @OnClick(R.id.text_entry_statement)
    void statement(){
        String url = "file:///android_asset/xieyi.html";
        JumpActivityUtils.jumpWebView(this,url,getString(R.string.statement_web));
    }
    @OnClick(R.id.image_entry)
    void getReturn(){
       finish();
    }
    /**
     * 初始化信息
     */
    private void init(){
        //对顶部状态栏进行透明化
        HomeUtil.getHemeUtilNew().getStatusBar(this, mFrameLayout);
        //输入法
        mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        String strTel = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        if (!strTel.equals("")) {
            // The watcher is added only further down, so this setText fires no watcher and the
            // next line has to set mStringPhone itself.
            mETEntryPhone.setText(strTel);
            mStringPhone = strTel;
        }
        rsizeInputBox(mLinearLayout,mEditText);
        //输入的手机好和密码
        mETEntryPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At exactly 11 characters the button takes one style; below 11 it takes the
                // other. Above 11 neither branch runs, so typing a 12th digit leaves mStringPhone
                // at the previous 11-digit value.
                if (s.length() == 11) {
                    //恢复Btn的显示和点击
                    mTVLookforVerification.setBackground(getResources().getDrawable(R.color.Land_false));
                    mTVLookforVerification.setTextColor(getResources().getColor(R.color.bg_color));
                    mStringPhone = s.toString();
                } else if (s.length() < 11) {
                    mStringPhone = s.toString();
                    mTVLookforVerification.setTextColor(getResources().getColor(R.color.Land_true));
                    mTVLookforVerification.setBackground(getResources().getDrawable(R.drawable.register_two_ba));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mETTEntryPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This stores the raw, untrimmed text; getEntryObtain trims it before validating.
                mStringPassword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * 只要控件展示位置有所改变，就移动EDITTEXT
     */
    private void rsizeInputBox(final View root, final View scrollToView){
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // Resetting the scroll first lets getLocationInWindow measure the view's
                // unscrolled position.
                root.scrollTo(0,0);
                root.getWindowVisibleDisplayFrame(rect);
                // The root view's height minus the visible frame's bottom is the covered height.
                // For example, a height of 1920 with rect.bottom at 1100 gives 820, which is above
                // 100, so the form scrolls; a target whose bottom sits at 1300 yields a scroll of
                // 200.
                int rootInvisibleHeight = root.getRootView().getHeight()-rect.bottom;
                if(rootInvisibleHeight>100){
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    int srollHeight = (location[1]+scrollToView.getHeight())-rect.bottom;
                    root.scrollTo(0,srollHeight);
                }else{
                    root.scrollTo(0,0);
                }

            }
        });
    }

    /**
     * 判断输入的手机号和密码是否符合规则
     */
    private boolean getEntryObtain(){
        // The phone is checked first and the chain stops there, so at most one toast appears; the
        // result is true only when both checks pass.
        boolean valid=false;
        mStringPhone = mETEntryPhone.getText().toString().trim();
        mStringPassword = mETTEntryPassword.getText().toString().trim();
        //判断手机号的规则
        if(!StringUtil.getStringUtilNew().isMobile(mStringPhone)){
            super.getToast("手机号不正确");
        }else if(!StringUtil.getStringUtilNew().getStatePassword(mStringPassword)){
            super.getToast("密码或者验证码不正确");
        }else{
            valid= true;
        }
        return valid;
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // mMap exists only after a verification request has been sent in this activity, so it may
        // be null here.
        if(mMap!=null){
            mMap.clear();

        }
        if(mUploadDialog!=null){
            mUploadDialog.dismiss();
        }
        // Resetting the static flag makes the next EntryActivity start by sending a new request
        // instead of opening the dialog.
        mJuderMessage=false;
    }
}
