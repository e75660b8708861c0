/*
 * Runs the feedback screen: the user types text, sees its length update live, and submits it.
 * feedbck checks the network and non-empty text. getFeedbckStringData then signs the text with the
 * saved user id and token and posts it, holding an UploadDialog until a callback dismisses it. Two
 * keyboard hooks share the root layout: a global-layout listener pads the feedback frame so it
 * stays above the keyboard, and onLayoutChange compares bottom edges against mKeyHeight, which
 * init sets.
 */
package com.example.administrator.text;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.BaseActivity;
import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import data.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;
import util.getInformation;

import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.UploadDialog;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings("ALL")
public class FeedbackActivity extends BaseActivity implements View.OnLayoutChangeListener {
    @Bind(R.id.text_feedbck_hint)
    TextView mTextViewHint;
    @Bind(R.id.edit_feedbck)
    EditText mEditText;
    //反馈内容
    private String mString;
    private String mValue;
    @Bind(R.id.feedback_frame)
    FrameLayout mFrameLayout;
    //判断软键盘弹起/关闭的高度阈值
    private int mKeyHeight = 0;
    /**
     * Created anew on each submit and dismissed by either network callback or by onDestroy.
     */
    private UploadDialog mUploadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        HomeUtil.getHemeUtilNew().getStatusBar(FeedbackActivity.this, mFrameLayout);
        initEditText();
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        int screenHeight = getInformation.getNewGetInformation(FeedbackActivity.this).getIHeight(FeedbackActivity.this); //获取屏幕高度
        // A height change of more than a third of the screen counts as the keyboard opening or
        // closing; a 1920 px screen gives a threshold of 640.
        mKeyHeight = screenHeight / 3;
        final View activityRootView = findViewById(R.id.root_layout);
        final View frameLayout = findViewById(R.id.frame_feedbck);
        // The two listeners on the root do different jobs: onLayoutChange only reports the
        // keyboard with a toast, while controlKeyboardLayout moves the frame.
        activityRootView.addOnLayoutChangeListener(this);
        controlKeyboardLayout(activityRootView, frameLayout);
    }

    //返回
    @OnClick(R.id.image_feedbck)
    void aboutReturn() {
        finish();
    }

    //提交
    @OnClick(R.id.text_feedbck)
    void feedbck() {
        mString = mEditText.getText().toString().trim();
        Log.e("mString", mString);
        if (NetUtils.checkNetWork(FeedbackActivity.this)) {
            // The text is trimmed first, so input made only of spaces counts as empty.
            if (!mString.equals("")) {
                getFeedbckStringData();
            } else {
                super.getToast("提交的内容不能为空");
            }
        } else {
            super.getToast(getString(R.string.no_network));
        }
    }

    /*
    * 软键盘
    * */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // On each layout pass, the height of the root view below the visible window frame is taken
        // as the keyboard. Above 100 px the frame gets that height plus 10 as bottom padding,
        // otherwise 10. Example: root view 1920 with frame bottom 1100 gives 820, so the bottom
        // padding becomes 830.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        root.scrollTo(0, 0);

                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);

                        // 被软键盘遮挡的高度
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        // 弹出键盘后加大底部留白，使scrollToView在可见区域
                        if (rootInvisibleHeight > 100) {
                            scrollToView.setPadding(0, 0, 0, rootInvisibleHeight + 10);
                        } else {
                            // 隐藏键盘后恢复底部留白
                            scrollToView.setPadding(0, 0, 0, 10);
                        }
                    }
                });
    }

    /*
    * 发送数据
    * */
    private void getFeedbckStringData() {

        mUploadDialog = new UploadDialog(this, "提交中");
        mUploadDialog.show();
        // Both id and token default to empty strings when nothing is saved, and are then sent as
        // they are.
        String id = (String) SharedPreferencesUtils.getParam(this, "userid", "");
        LogUtil.eE("", id);
        String token = (String) SharedPreferencesUtils.getParam(FeedbackActivity.this, "token", "");
        //反馈数据
        try {
            mValue = URLDecoder.decode(mString, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The body holds user id, trimmed feedback text, app version and vertype 1. The JSON,
        // token, id, action name and current time feed getSign, and the same values plus the
        // signature build the posted map.
        mMap = new HashMap<String, Object>();
        mMap.put("userid", id);
        mMap.put("feedbackContent", mString);
        mMap.put("ver", getInformation.getNewGetInformation(FeedbackActivity.this).getVersion());
        mMap.put("vertype", 1);
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("mycenter_saveFeedback", stringJson, token, id, time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew
                (stringJson, token, id, "mycenter_saveFeedback", stirngSign, time);
        String url;
        // Network type 0 from NetUtils selects the address from Url; any other value uses the
        // server address held by MyApplication.
        if(NetUtils.getNetWorkTeyt(this) == 0) {
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        LogUtil.eE("fwq", "  " + url);
        getLogger().info("getFeedbckStringData()--->已经反馈--fwq" + url+"stirngSign"+stirngSign);
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getLogger().info("getFeedbckStringData()--->onSuccess--String"+response);
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    LogUtil.eE("", response);
                    // If the response is not JSON or has no code, the exception is caught before
                    // this line and the dialog stays up until onDestroy.
                    mUploadDialog.dismiss();
                    // Code "1" closes the screen and then toasts success, and "-2" shows
                    // CrowdRetunDialog. Any other code toasts a failure and keeps the text for
                    // another try.
                    if (code.equals("1")) {
                        finish();
                        Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("-2")) {
                        CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(FeedbackActivity.this);
                        crowdRetunDialog.show();
                    } else {
                        Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Dismisses the dialog before reporting, so the user can submit again.
                mUploadDialog.dismiss();
                StringUtil.getStringUtilNew().getExceptionCode(FeedbackActivity.this, error.toString());
            }
        });
    }

    //实时显示输入字数
    private void initEditText() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the untrimmed text, so spaces are included in the shown number.
                int length = s.toString().length();
                mTextViewHint.setText(length + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            mMap.clear();
        }
        if (mUploadDialog != null) {
            mUploadDialog.dismiss();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Log.e("makeText", "            " + (oldBottom - bottom));
        // Both bottoms must be non-zero, which skips the first layout. A drop larger than
        // mKeyHeight reads as the keyboard opening, and a rise as it closing. Example: with
        // mKeyHeight 640, bottom moving from 1920 to 1100 is a drop of 820 and shows the opening
        // toast.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > mKeyHeight)) {
            Toast.makeText(FeedbackActivity.this, "监听到软键盘弹起...", Toast.LENGTH_SHORT).show();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > mKeyHeight)) {
            Toast.makeText(FeedbackActivity.this, "监听到软件盘关闭...", Toast.LENGTH_SHORT).show();
        }
    }
}
