/*
 * Shows one edit screen for a single user profile item, chosen by the "type" intent extra
 * (password, nickname, sex, signature or phone), and posts the new value to the server. init reads
 * the type and the stored token and user id, then shows either the text box, the sex checkboxes or
 * the phone-and-code block. ok() builds a signed request from the input; for phone it hands off to
 * setPhone(), which first checks the number and code. On a success code both write the value to
 * shared preferences through setInformation and return type and content to the caller with
 * RESULT_OK.
 */
package com.example.administrator.text;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;

import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.PhoneMessageDialog;
import view.diaLogView.UploadDialog;

public class ModifyInformationActivity extends BaseActivity {
    @Bind(R.id.modifypassword_frame)
    FrameLayout mFrameLayout;
    @Bind(R.id.relati_weinformation)
    RelativeLayout mRelativeLayout;
    @Bind(R.id.linear_modif)
    LinearLayout mLayout;
    @Bind(R.id.linear_modif_sex)
    LinearLayout mLayoutSex;
    @Bind(R.id.text_modify_name)
    TextView mTVName;
    @Bind(R.id.text_modify_verification)
    TextView mTVVerification;
    @Bind(R.id.edittext_weinformation)
    EditText mEditText;
    @Bind(R.id.edit_modify_phone)
    EditText mETPhone;
    @Bind(R.id.edit_modify_verification)
    EditText mETVerification;
    @Bind(R.id.checkbox_modify_nan)
    AppCompatCheckBox mBoxNan;
    @Bind(R.id.checkbox_modify_nv)
    AppCompatCheckBox mBoxNv;
    /**
     * mType picks the screen and request path; mToken and mID are read once in init and signed
     * into both update requests; mUrl is chosen again before each post.
     */
    private String mType, mToken, mID, mUrl;
    private String mValue;
    private UploadDialog mUploadDialog;
    //直接点击手机编辑框旁边获取验证码时的判断用法
    private String mStringPhone, mStringVerification,mStringContent;
    /**
     * True until the first verification request is sent; after that, taps on the code button open
     * PhoneMessageDialog instead of requesting directly.
     */
    public  boolean mJuderMessage=true;
    /**
     * Toggle state for the sex rows: true means the next tap on that row checks its box, and
     * checking one row resets the other row's flag to true.
     */
    private boolean mModif_nan=true;
    private boolean mModif_nV=true;
    /**
     * These strings serve both as values of the "type" extra and as the shared-preferences keys
     * setInformation writes under, so changing one changes both.
     */
    public static String PWD="pwd";
    public static  String NICKNAME="nickname";

    public static  String NIUNUM="niuNum";

    public static  String SEX="sex";

    public static  String SELFSOM="selfdom";

    public static  String WEHEAD="weHead";

    public static  String PHONE="phone";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        // getStringExtra gives null when the caller sends no "type" extra, and the equals calls
        // below would then throw, so callers have to pass one of the constants.
        mType = getIntent().getStringExtra("type");
        HomeUtil.getHemeUtilNew().getStatusBar(this, mFrameLayout);
        // Token and user id default to an empty string when nothing is stored.
        mToken= (String) SharedPreferencesUtils.getParam(ModifyInformationActivity.this, "token", "");
        mID= (String) SharedPreferencesUtils.getParam(ModifyInformationActivity.this, "userid", "");
        // A type matching none of these branches leaves all three blocks as the layout defines
        // them.
        if (mType.equals(PWD)) {
            mTVName.setText("设置密码");
            mRelativeLayout.setVisibility(View.VISIBLE);
            mEditText.setHint("请输入您要修改的密码(6到12位的数字或字母)");
            mLayout.setVisibility(View.GONE);
            mLayoutSex.setVisibility(View.GONE);
            //始终显示软键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (mType.equals(NICKNAME)) {
            mTVName.setText("设置昵称");
            mRelativeLayout.setVisibility(View.VISIBLE);
            mEditText.setHint("请输入您要修改的昵称");
            mLayout.setVisibility(View.GONE);
            mLayoutSex.setVisibility(View.GONE);
            //始终显示软键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (mType.equals(SEX)) {
            // Sex is chosen with checkboxes; the text box is hidden, but ok() still reads it
            // first, so it normally stays empty.
            mTVName.setText("设置性别");
            mRelativeLayout.setVisibility(View.GONE);
            mEditText.setHint("请输入您要修改的性别");
            mLayout.setVisibility(View.GONE);
            mLayoutSex.setVisibility(View.VISIBLE);

        } else if (mType.equals(SELFSOM)) {
            mTVName.setText("设置签名");
            mRelativeLayout.setVisibility(View.VISIBLE);
            mEditText.setHint("请输入您要修改的签名");
            mLayout.setVisibility(View.GONE);
            mLayoutSex.setVisibility(View.GONE);
            //始终显示软键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        } else if (mType.equals(PHONE)) {
            // The phone screen uses mETPhone and mETVerification instead of mEditText, which is
            // why ok() routes this type to setPhone().
            mTVName.setText("设置手机号");
            mRelativeLayout.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            mLayoutSex.setVisibility(View.GONE);
            mEditText.setHint("请输入您要修改的手机号");
            //始终显示软键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        mETPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Exactly 11 characters switches the code button to its active colours; shorter
                // input restores the inactive drawable. Input longer than 11 matches neither
                // branch, so mStringPhone and the colours keep their last values.
                if (charSequence.length()==11){
                    mTVVerification.setBackground(getResources().getDrawable(R.color.Land_true));
                    mTVVerification.setTextColor(getResources().getColor(R.color.bg_color));
                    mStringPhone=charSequence.toString();
                }else if(charSequence.length()<11) {
                    mStringPhone=charSequence.toString();
                    mTVVerification.setTextColor(getResources().getColor(R.color.Land_true));
                    mTVVerification.setBackground(getResources().getDrawable(R.drawable.register_two_ba));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
           }
       });

        // Together with the listener below this keeps the sex boxes mutually exclusive: checking
        // one unchecks the other, while unchecking changes nothing.
        mBoxNan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                     mBoxNv.setChecked(false);
                }
            }
        });

        mBoxNv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                        mBoxNan.setChecked(false);
                }
            }
        });


    }

    @OnClick(R.id.image_modifypassword)
    void Return() {
        finish();

    }

    @OnClick(R.id.text_modify_verification)
    void modifyVerification() {
        // The number checked is the one the text watcher last saved, not a fresh read of mETPhone.
        if (StringUtil.getStringUtilNew().isMobile(mStringPhone)) {
            if (NetUtils.checkNetWork(this)) {
                if (mJuderMessage){
                    HomeUtil.getHemeUtilNew().getMessage(this, mETVerification);
                    mMap = new HashMap<>();
                    mMap.put("phone", mStringPhone);
                    mMap.put("authCodeType", 0);
                    String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);
                    long time = StringUtil.getStringUtilNew().getTimeCurrent();
                    // The request is signed with the literal token "null" and id "0" rather than
                    // the stored ones; the same method name, JSON, token, id and time go into
                    // getSign and getMapNew so the signature covers the values actually sent.
                    String stirngSign = StringUtil.getStringUtilNew().getSign("authcode_PhoneVerification", stringJson, "null", "0", time);
                    Map<String, Object> params = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "authcode_PhoneVerification", stirngSign, time);
                    HomeUtil.getHemeUtilNew().obtainVerification(this,params,MyApplication.getApp().getFWQString(), mTVVerification,0);
                    // Cleared only after the request is handed off, so every later tap goes to the
                    // dialog branch.
                    mJuderMessage=false;
                }else {
                    PhoneMessageDialog phoneMessageDialog=new PhoneMessageDialog(ModifyInformationActivity.this,mStringPhone,MyApplication.getApp().getFWQString()
                            ,mETVerification,mTVVerification);

                    phoneMessageDialog.show();
                }
            } else {
                super.getToast(getString(R.string.no_network));
            }
        }    else {
            super.getToast(getString(R.string.no_phone));
        }

    }

    @OnClick(R.id.text_modifypassword)
    void ok() {
        // Each type other than phone goes through the generic updateContent request; phone needs a
        // verification code and its own endpoint.
        if (!mType.equals(PHONE)){
            mStringContent = mEditText.getText().toString().trim();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("userid", mID);
            hashMap.put("type", mType);
            // For sex, content becomes "1" if the male box is checked and "2" if the female one
            // is; if neither is checked the hidden text box's value stays, and an empty value
            // stops here with a toast. E.g. female checked gives content "2".
            if (mType.equals(SEX)) {
                if (mBoxNan.isChecked()){
                    mStringContent = "1";
                }
                if (mBoxNv.isChecked()){
                    mStringContent = "2";
                }
                if (mStringContent.equals("")){
                    getToast("请选择性别");
                    return;
                }
            }
            // Passwords failing getStatePassword stop with a toast; valid ones are replaced by
            // their MD5 string before being put in the request.
            if (mType.equals(PWD)){

              boolean passwordValid=StringUtil.getStringUtilNew().getStatePassword(mStringContent);
                if (passwordValid){
                    mStringContent=StringUtil.getStringUtilNew().getMD5String(mStringContent);
                }   else {
                    getToast("请输入符合规定的密码");
                    return;
                }
            }
            hashMap.put("content", mStringContent);
            String stringJson = StringUtil.getStringUtilNew().hashMapToJson(hashMap);
            long time = StringUtil.getStringUtilNew().getTimeCurrent();
            String stirngSign = StringUtil.getStringUtilNew().getSign("userContent_updateContent", stringJson, mToken, mID, time);
            Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mID, "userContent_updateContent", stirngSign, time);
            // A result of 0 from getNetWorkTeyt selects the address from Url; any other value uses
            // the application's stored server string.
            if (NetUtils.getNetWorkTeyt(this)==0){
                mUrl= Url.getUrlNew().getAppIP();
            }else {
                mUrl= MyApplication.getApp().getFWQString();
            }
            // The saving dialog stays up until a callback dismisses it; onDestroy also dismisses
            // it if the activity closes first.
            mUploadDialog=new UploadDialog(ModifyInformationActivity.this,"保存中");
            mUploadDialog.show();
            getLogger().info("ok()--->修改个人信息--fwq"+mUrl+"stirngSign--"+stirngSign);
            GreenTreeNetworkUtil.getInstance().doPost(mUrl,1, map, new RequestDataCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        getLogger().info("ok()--->onSuccess()--String" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        LogUtil.eE("",response);
                        mUploadDialog.dismiss();
                        // Code 1 is success, -2 shows CrowdRetunDialog, and any other code shows
                        // the server error toast.
                        if (jsonObject.getInt("code") == 1) {
                            // setInformation runs before the sex value becomes 男 or 女, because it
                            // only recognises "1" and "2"; the caller receives the display text.
                            // E.g. "1" is stored as the int 1 and the result extra is 男.
                            setInformation(mStringContent);
                            if (mType.equals(SEX)){
                                  if (mStringContent.equals("1")){
                                      mStringContent="男";
                                  }else if (mStringContent.equals("2")){
                                      mStringContent="女";
                                  }
                            }
                            Intent intent = new Intent();
                            intent.putExtra("type",mType);
                            intent.putExtra("content",mStringContent);
                            ModifyInformationActivity.this.setResult(RESULT_OK,intent);
                            finish();
                        } else if (jsonObject.getInt("code")== -2) {
                            CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(ModifyInformationActivity.this);
                            crowdRetunDialog.show();
                        } else {
                            ModifyInformationActivity.this.getToast(getString(R.string.FWQ) );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable error) {
                    mUploadDialog.dismiss();
                    StringUtil.getStringUtilNew().getExceptionCode(ModifyInformationActivity.this, error.toString());
                }
            });

        }       else {
            setPhone();
        }
    }
    /**
     * Reads both phone fields, validates them through getEntryObtain and only if that passes posts
     * a signed updatePhone request with the stored token and id; unlike ok(), no saving dialog is
     * shown.
     */
    private  void setPhone(){
        // Final so the callback reports the exact number that was sent, even if the field changes
        // while the request is in flight.
        final String phone=mETPhone.getText().toString().trim();
        String verification=mETVerification.getText().toString().trim();
        boolean validation=getEntryObtain();
        if (validation){
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("userid", mID);
            hashMap.put("phone",phone);
            hashMap.put("authcode", verification);
            String stringJson = StringUtil.getStringUtilNew().hashMapToJson(hashMap);
            long time = StringUtil.getStringUtilNew().getTimeCurrent();
            String stirngSign = StringUtil.getStringUtilNew().getSign("userContent_updatePhone", stringJson, mToken, mID, time);
            Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, mID, "userContent_updatePhone", stirngSign, time);
            if (NetUtils.getNetWorkTeyt(this)==0){
                mUrl= Url.getUrlNew().getAppIP();
            }else {
                mUrl= MyApplication.getApp().getFWQString();
            }
            getLogger().info("setPhone()--->修改手机号码--fwq"+mUrl+"stirngSign--"+stirngSign);
            GreenTreeNetworkUtil.getInstance().doPost(mUrl,1, map, new RequestDataCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        getLogger().info("setPhone()--->onSuccess--String" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        LogUtil.eE("",response);
                        if (jsonObject.getInt("code") == 1) {
                            // The new phone number is both stored and returned as the result
                            // content.
                            setInformation(phone);
                             Intent intent=new Intent();
                            intent.putExtra("type",mType);
                            intent.putExtra("content",phone);
                            ModifyInformationActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        } else if (jsonObject.getInt("code")== -2) {
                            CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(ModifyInformationActivity.this);
                            crowdRetunDialog.show();
                        } else {
                            ModifyInformationActivity.this.getToast(getString(R.string.FWQ) );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable error) {
                    StringUtil.getStringUtilNew().getExceptionCode(ModifyInformationActivity.this, error.toString());
                }
            });
        }
    }

    /**
     * Each tap on the male row alternates between checking and unchecking it; checking also
     * unchecks the female box and resets its flag so the next female tap checks it. E.g. taps
     * male, male, female give: male checked, none checked, female checked.
     */
    @OnClick(R.id.linear_modif_nan)
    void modif_nan(){
           if (mModif_nan){
               mModif_nan=false;
               mBoxNan.setChecked(true);
               mBoxNv.setChecked(false);
               mModif_nV=true;
           }else {
               mModif_nan=true;
               mBoxNan.setChecked(false);

           }

    }

    /**
     * Same toggle as modif_nan with the roles of the two rows swapped.
     */
    @OnClick(R.id.linear_modif_nv)
    void modif_nv(){
              if (mModif_nV){
                  mModif_nV=false;
                  mBoxNv.setChecked(true);
                  mBoxNan.setChecked(false);
                  mModif_nan=true;
              }else {
                  mModif_nV=true;
                  mBoxNv.setChecked(false);
              }

    }

    /**
     * Mirrors a successful update into shared preferences under the type's key. For a password
     * only the int 1 is stored, not the password itself; sex is stored as the int 1 or 2, and any
     * other sex content writes nothing.
     */
    private void setInformation(String content){

        if (mType.equals(PWD)){
            SharedPreferencesUtils.setParam(ModifyInformationActivity.this, PWD, 1);

        }else if (mType.equals(NICKNAME)){
            SharedPreferencesUtils.setParam(ModifyInformationActivity.this, NICKNAME, content);

        }else if (mType.equals(SEX)){
            LogUtil.eE("",""+content);
            if (content.equals("1")){
                SharedPreferencesUtils.setParam(ModifyInformationActivity.this, SEX, 1);
            }else if (content.equals("2")){
                SharedPreferencesUtils.setParam(ModifyInformationActivity.this, SEX, 2);
            }

        }else if (mType.equals(SELFSOM)){

            SharedPreferencesUtils.setParam(ModifyInformationActivity.this, SELFSOM, content);

        }else if (mType.equals(PHONE)){

            SharedPreferencesUtils.setParam(ModifyInformationActivity.this, PHONE, content);

        }

    }

    /**
     * Re-reads both phone fields into mStringPhone and mStringVerification, then checks the number
     * with isMobile and the code with getStatePassword; the first failing check shows its toast
     * and the result is false, and true comes only when both pass.
     */
    private boolean getEntryObtain(){
        mStringPhone=mETPhone.getText().toString().trim();
        mStringVerification=mETVerification.getText().toString().trim();
        boolean result=false;
        if (!StringUtil.getStringUtilNew().isMobile(mStringPhone)) {
            super.getToast("手机号不正确");
        } else if (!StringUtil.getStringUtilNew().getStatePassword(mStringVerification)) {
            super.getToast("密码或验证码不正确");
        } else {
            result=true;
        }
        return result;
    }

    /**
     * 销毁Activity的时候调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the saving dialog here keeps its window from outliving the activity when it
        // is destroyed while a request is still running.
        if (mUploadDialog!=null){
            mUploadDialog.dismiss();
        }

    }
}
