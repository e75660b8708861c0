/*
 * Shows one bottom-anchored dialog whose single inflated layout is reshaped by a mode string:
 * package prompt, login hint with phone and SMS code, success notice, or student-number password
 * login. The constructor stores the mode and a second type value, and onCreate calls init. init
 * wires every clickable view to onClick, hides or fills sections for the mode, prefills stored
 * credentials, and only then attaches the phone-length watcher. onClick routes the main button by
 * the same mode: code login validates and calls HomeUtil.getEntry, password login checks for empty
 * fields and calls getNetworkingSZ, and package mode opens a web page. mPhone and mPassword are
 * shared scratch values that are rewritten before each use.
 */
package view.diaLogView;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import com.example.administrator.text.R;

import data.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import util.HomeUtil;
import util.JumpActivityUtils;
import util.StringUtil;

/**
 * Title: 套餐、登录提示界面
 */
public class EntryPromptDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    /**
     * Always this same instance, set in the constructor. It is handed to the HomeUtil login calls,
     * and every dismiss in this class goes through it.
     */
    private EntryPromptDialog mDialog;
    /**
     * mTypeString must be non-null and is compared with the four constants below; a value matching
     * none keeps the layout defaults, and the main button then does nothing. mEntryType is used as
     * a page address in TAOCAN mode and as a login target code in ENTRYHINT mode.
     */
    private String mTypeString,mEntryType;//判断调用的哪个版本
    public static final String mStringTaocan="TAOCAN";//套餐版本
    public static final String mStringEntryHint="ENTRYHINT";//登录不跳转版本
    public static final String mStringSuccess="SUCCESS";//登录成功版本
    public static final String mStringEntry="ENTRY";//登录跳转下个页面版本
    /**
     * Static, so it is shared by every instance for the life of the process: after any dialog has
     * requested a code, later dialogs open PhoneMessageDialog instead. Nothing in this class
     * resets it.
     */
    public static boolean mJuderMessage=false;//判断是否第一次获取验证码
    /**
     * Static and rebuilt on each first code request with phone and authCodeType; the local map in
     * getVerification shadows it.
     */
    public static HashMap<String, Object> mMap;
    /**
     * Phone and SMS-code fields of the ENTRYHINT form.
     */
    private EditText mETPhone,mETPassword;
    /**
     * Student number and password fields of the ENTRY form.
     */
    private EditText mEditTextPhone,mEditTextPassword;
    private String mPhone,mPassword;
    /**
     * True means the password is currently masked; the eye image flips it.
     */
    private boolean mPasswordHidden=true;//判断密码显示还是隐藏
    private ImageView mImageView;

    public EntryPromptDialog(Context context, String mString,String type) {
        super(context, R.style.upoad_dialog);
        this.mContext=context;
        this.mTypeString=mString;
        this.mEntryType=type;
        this.mDialog=this;
    }

    @Override
    public void show() {
        // Gravity is set before super.show so the window opens at the screen bottom.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the views and fields assigned in init exist only
        // from then on.
        init();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        // The width is forced to the full screen pixel width, while the height stays MATCH_PARENT.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's size comes from lp in setContentView.
        final View mView = inflater.inflate(R.layout.entryprompt_dialog, null);
        setContentView(mView, lp);
        RelativeLayout mRelativeLayout=(RelativeLayout) mView.findViewById(R.id.relati_entryprompt_beiji);//布局背景
        RelativeLayout mRLEntryprompt=(RelativeLayout)mView.findViewById(R.id.relative_entryprompt);//密码登录背景
        LinearLayout linearLayout=(LinearLayout)mView.findViewById(R.id.linear_taocan_hine);//套餐提示线性布局
        PercentRelativeLayout mLinearLayout=(PercentRelativeLayout)mView.findViewById(R.id.linear_entrypromp_buttom);//登录布局
        LinearLayout linearLayoutEntry=(LinearLayout)mView.findViewById(R.id.LinearLayout_entrydialog);//输入手机号与密码布局
        TextView mTextViewHine1=(TextView)mView.findViewById(R.id.text_entryprompt_hine1);//文本提示第一行
        TextView mTextViewHine2=(TextView)mView.findViewById(R.id.text_entryprompt_hine2);//文本提示第二行
        TextView mTextViewHine3=(TextView)mView.findViewById(R.id.text_entryprompt_hine3);//文本提示第三行
        TextView mTextViewHine=(TextView)mView.findViewById(R.id.text_entryprompt_hint);//登录成功提示
        TextView mTextViewGouMai=(TextView)mView.findViewById(R.id.tv_entryprompt_goumai);//购买与登录
        TextView mTextViewShaoDeng=(TextView)mView.findViewById(R.id.tv_entryprompt_shaodeng);//稍等与绑定
        TextView mTextViewShengMing=(TextView)mView.findViewById(R.id.tv_entryprompt_statement);//免费试听声明
        TextView mTVShengMing=(TextView)mView.findViewById(R.id.text_entry_statement);//阅读用户协议
        mEditTextPhone=(EditText)mView.findViewById(R.id.edittext_entryprompt_phone);//输入手机号码
        EditText mETLoading=(EditText)mView.findViewById(R.id.etdialog_entry);
        mEditTextPassword=(EditText)mView.findViewById(R.id.edittext_entryprompt_password);//输入密码
        mETPhone=(EditText)mView.findViewById(R.id.edit_entry_phone);//输入手机号
        mETPassword=(EditText)mView.findViewById(R.id.edit_entry_verification);//验证码
        // mTVverification and mCheckBox are fields declared further down, assigned here for
        // onClick, the watcher and getVerification.
        mTVverification=(TextView)mView.findViewById(R.id.text_entry_verification);//获取验证码
        mImageView=(ImageView)mView.findViewById(R.id.edittext_entryprompt_show);//显示密码
        mCheckBox=(CheckBox)mView.findViewById(R.id.checkbox_password);

        // All clicks route to onClick; the two code-form edit texts have no case there, so their
        // clicks do nothing.
        mETPhone.setOnClickListener(this);
        mETPassword.setOnClickListener(this);
        mTVverification.setOnClickListener(this);
        mTextViewGouMai.setOnClickListener(this);
        mTextViewShaoDeng.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mTextViewShengMing.setOnClickListener(this);
        mTVShengMing.setOnClickListener(this);
        //判断那个版本特殊处理
        if (mTypeString.equals(mStringTaocan)){//套餐版特殊处理
            mTextViewHine2.setVisibility(View.GONE);
            mTextViewHine3.setVisibility(View.GONE);
            mRelativeLayout.setBackgroundResource(R.mipmap.entryprompt_beij);
            mTextViewHine.setVisibility(View.GONE);
            mRLEntryprompt.setVisibility(View.GONE);
            mTextViewGouMai.setTextColor(mContext.getResources().getColor(R.color.entryprompt_textcolors));
            mTextViewShaoDeng.setText("绑定");//套餐专属
        }else if (mTypeString.equals(mStringEntryHint)){//播放页版特殊处理
            linearLayoutEntry.setVisibility(View.VISIBLE);
            mTextViewHine1.setText("您还未登录");
            mTextViewHine1.setTextColor(mContext.getResources().getColor(R.color.wecome));
            mTextViewHine2.setText("请先登录再进行操作");
            mTextViewHine3.setVisibility(View.GONE);
            mRelativeLayout.setBackgroundResource(R.drawable.retun_dialog);
            mRLEntryprompt.setVisibility(View.GONE);
            mTextViewHine.setVisibility(View.GONE);
            mTextViewGouMai.setText(mContext.getString(R.string.signin));//播放页版专属
            String phone=(String)SharedPreferencesUtils.getParam(mContext,"phone","");
            if (!phone.equals("")){
                mETPhone.setText(phone);
                mPhone=phone;
                mTVverification.setBackground(mContext.getResources().getDrawable(R.color.Land_true));
                mTVverification.setTextColor(mContext.getResources().getColor(R.color.bg_color));
            }
        }else if (mTypeString.equals(mStringSuccess)){//登录成功版特殊处理
            // Success mode hides both the hint block and the button area, leaving only the success
            // text visible.
            linearLayout.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.GONE);
            mTextViewHine.setVisibility(View.VISIBLE);
            mRLEntryprompt.setVisibility(View.GONE);
        }else if (mTypeString.equals(mStringEntry)){
            // Password-login mode prefills the stored student number and password. The checkbox is
            // checked exactly when a stored password is non-empty, and its state is later passed
            // to getNetworkingSZ.
            mRLEntryprompt.setVisibility(View.VISIBLE);
            linearLayoutEntry.setVisibility(View.GONE);
            mRelativeLayout.setBackgroundResource(R.drawable.retun_dialog);
            mTextViewHine1.setText("您还未登录");
            mTextViewHine1.setTextColor(mContext.getResources().getColor(R.color.wecome));
            mTextViewHine.setVisibility(View.GONE);
            mTextViewGouMai.setText(mContext.getString(R.string.signin));
            mTextViewHine2.setText("请先登录再进行操作");
            mTextViewHine3.setVisibility(View.GONE);
            String phone=(String)SharedPreferencesUtils.getParam(mContext,"Studentphone","");
            String pwd=(String)SharedPreferencesUtils.getParam(mContext,"StudentPassword","");
            if (phone!=null&&!phone.equals("")){mEditTextPhone.setText(phone);}
            if (pwd.equals("")){mCheckBox.setChecked(false);}else{
                mEditTextPassword.setText(pwd);
                mCheckBox.setChecked(true);
            }
        }
        HomeUtil.getHemeUtilNew().getControlKeyboardLayout(mView, mETLoading);
        // Must stay last, so the programmatic setText calls above do not trigger the watcher.
        addText();
    }
    private void addText(){
        // At exactly 11 characters the code button turns active and mPhone takes the text; below
        // 11 it returns to the outline style and mPhone still follows. Longer text changes
        // nothing, so mPhone keeps its last value. Example: typing "12345678901" activates the
        // button, and deleting one digit deactivates it with mPhone set to "1234567890".
        mETPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()==11){
                    mTVverification.setBackground(mContext.getResources().getDrawable(R.color.Land_true));
                    mTVverification.setTextColor(mContext.getResources().getColor(R.color.bg_color));
                    mPhone=s.toString();
                }else if (s.length()<11){
                    mPhone=s.toString();
                    mTVverification.setTextColor(mContext.getResources().getColor(R.color.Land_true));
                    mTVverification.setBackground(mContext.getResources().getDrawable(R.drawable.entrydialog_verification));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Password login for ENTRY mode, run only when both fields are non-empty. The UploadDialog is
     * created here and handed over; this class never shows it.
     */
    private void passwordLogin(){
        if (getjumpBanDing()){
            UploadDialog mUploadDialog=new UploadDialog(mContext,"联网中");//联网提示框
            HomeUtil.getHemeUtilNew().getNetworkingSZ(mContext, mPhone, mPassword, mUploadDialog,mCheckBox.isChecked(),mDialog);
        }
    }
    //登录
    private void entry(){
        String marketing=(String)SharedPreferencesUtils.getParam(mContext,"token","");//令牌
        String userId=(String)SharedPreferencesUtils.getParam(mContext,"userid","");//用户ID
        if (getEntryObtain()){
            // HomeUtil.ENTRY is the fallback target. It is replaced when mEntryType is
            // ZHUYENETWORKING, XIALA or one of "1" to "5": "3" passes through as "3", while "7"
            // falls back to ENTRY. mEntryType must be non-null.
            String mNumString=HomeUtil.ENTRY;
            if (mEntryType.equals(HomeUtil.ZHUYENETWORKING)){
                mNumString=HomeUtil.ZHUYENETWORKING;//套餐页跳转主页
            }else if (mEntryType.equals(HomeUtil.XIALA)){//下拉登录
                mNumString=HomeUtil.XIALA;
            }else if (mEntryType.equals("1")||mEntryType.equals("2")||mEntryType.equals("3")||mEntryType.equals("4")
                    ||mEntryType.equals("5")){//在下拉刷新按钮登录的不同地方
                mNumString=mEntryType;
            }
            HomeUtil.getHemeUtilNew().getEntry(mContext,mPhone,mPassword,new UploadDialog(mContext, mContext.getString(R.string.upload_hint)),mDialog,mNumString);
        }
    }
    /**
     * Overwrites mPhone and mPassword from the code-form fields and checks the phone first, so
     * only the first failing toast appears. Returns true only when both checks pass.
     */
    private boolean getEntryObtain() {//登录的输入手机号号码
        boolean mValue=false;
        mPhone=mETPhone.getText().toString().trim();
        mPassword=mETPassword.getText().toString().trim();
        if (!StringUtil.getStringUtilNew().isMobile(mPhone)) {
            Toast.makeText(mContext, "手机号不正确", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.getStringUtilNew().getStatePassword(mPassword)) {
            Toast.makeText(mContext, "密码或者验证码不正确", Toast.LENGTH_SHORT).show();
        } else {
            mValue = true;
        }
        return mValue;
    }
    /**
     * Trims both password-form fields and checks emptiness only, with no format test; input of
     * only spaces counts as empty and shows the toast.
     */
    private boolean getjumpBanDing(){
        boolean mValue=false;
        mPhone=mEditTextPhone.getText().toString().trim();
        mPassword=mEditTextPassword.getText().toString().trim();
        if (mPhone.length()==0||mPassword.length()==0){
            Toast.makeText(mContext,"学生号或密码为空",Toast.LENGTH_SHORT).show();
        }else {
            mValue=true;
        }
        return mValue;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog. true is returned for every key, so no key reaches the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            mDialog.dismiss();
        }
        return true;
    }
    private TextView mTVverification;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_entry_verification:
                getVerification();
                break;
            // The text is read before the input type changes and written back afterwards, with the
            // cursor placed at its end so typing continues after the last character.
            case R.id.edittext_entryprompt_show:
                mPassword=mEditTextPassword.getText().toString().trim();
                if (mPasswordHidden){
                    mPasswordHidden=false;
                    mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
                    mImageView.setImageResource(R.mipmap.eye_true);
                }else {
                    mPasswordHidden=true;
                    mImageView.setImageResource(R.mipmap.eye_false);
                    mEditTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                }
                mEditTextPassword.setText(mPassword);
                mEditTextPassword.setSelection(mPassword.length());
                break;
            // Opens the bundled asset page in a web view titled by statement_web; the
            // text_entry_statement case below does the same.
            case R.id.tv_entryprompt_statement://免费试听声明
                String urlString="file:///android_asset/xieyi.html";
                JumpActivityUtils.jumpWebView(mContext,urlString,mContext.getString(R.string.statement_web));
                break;
            case R.id.tv_entryprompt_goumai:
                // The case labels work because the mode constants are compile-time constants.
                // SUCCESS and unknown modes match no case, so the button does nothing.
                switch (mTypeString){
                    case mStringEntry:
                        passwordLogin();//密码登录
                        break;
                    case mStringTaocan:
                        // mEntryType is passed as the page address, and the dialog closes after
                        // the jump.
                        JumpActivityUtils.jumpWebView(mContext,mEntryType,"套餐");//去套餐页
                        mDialog.dismiss();
                        break;
                    case mStringEntryHint:
                        entry();
                        break;
                }
                break;
            case R.id.tv_entryprompt_shaodeng:
                // Both branches only dismiss; no page is opened from here.
                if (mTypeString.equals(mStringTaocan)){//去绑定页面
                    mDialog.dismiss();

                }else {//稍等
                    mDialog.dismiss();
                }
                break;
            case R.id.text_entry_statement:
                String utlString="file:///android_asset/xieyi.html";
                JumpActivityUtils.jumpWebView(mContext,utlString,mContext.getString(R.string.statement_web));
                break;
        }
    }
    /**
     * The phone field is re-read and validated first. The first request in the process registers
     * getMessage on the code field, builds a signed request and sends it to the server string from
     * MyApplication. Later presses hand the phone, server and both views to PhoneMessageDialog
     * instead.
     */
    private void getVerification(){
        mPhone=mETPhone.getText().toString().trim();
        if (!StringUtil.getStringUtilNew().isMobile(mPhone)) {//是不是11位的的手机号
            Toast.makeText(mContext, mContext.getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
        }else {
            if (!mJuderMessage){//第一次获取验证码的时候
                HomeUtil.getHemeUtilNew().getMessage(mContext,mETPassword);//短信验证自动复制
                mMap=new HashMap<>();
                mMap.put("phone", mPhone);
                mMap.put("authCodeType", 0);//验证码的类型
                String stringJoin= StringUtil.getStringUtilNew().hashMapToJson(mMap);//分析出来的json
                long time= StringUtil.getStringUtilNew().getTimeCurrent();//当前是时间
                //请求的自动加密的值
                String sign= StringUtil.getStringUtilNew().getSign("authcode_PhoneVerification",stringJoin,"null","0",time);
                //请求的键值对
                Map<String,Object> mMap=StringUtil.getStringUtilNew().getMapNew(stringJoin,"null","0","authcode_PhoneVerification",sign,time);
                //获取验证码
                HomeUtil.getHemeUtilNew().obtainVerification(mContext,mMap,MyApplication.getApp().getFWQString(),mTVverification,0);
                // Set as soon as the request is issued; the outcome of obtainVerification is not
                // checked.
                mJuderMessage=true;
            }else {
                PhoneMessageDialog mMessageDialog=new PhoneMessageDialog(mContext,mPhone,MyApplication.getApp().getFWQString(),mETPassword,mTVverification);
                mMessageDialog.show();
            }
        }
    }

    /**
     * Remember-password box, prefilled in ENTRY mode and passed along with the password login.
     */
    private CheckBox mCheckBox;


}
