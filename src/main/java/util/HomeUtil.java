/*
 * Runs the app's guest login, account login and network-access requests, plus a few splash, image,
 * keyboard and SMS view helpers, from one shared singleton. Guest login signs a device
 * description, posts it and stores the returned profile. It may switch the request address to one
 * built from cloudUrl and may show a welcome picture, then routes through touristEntry after a
 * delay on a shared Handler. The other requests read token and userid from preferences,
 * JSON-encode the parameters and sign them with an action name and time through StringUtil. They
 * post with GreenTreeNetworkUtil and branch on the reply code. State carried between calls lives
 * in preferences, MyApplication's status, area id and address, the static listener and the SMS
 * receiver field, so getNetworking depends on the area id set by an earlier guest login.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import com.example.administrator.text.ModifyInformationActivity;
import com.example.administrator.text.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import data.SharedPreferencesUtils;

import entity.Networking;

import im.utils.LoginRongImUtil;
import im.utils.data.ImSPDatasUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import util.BReceiverUtil.SMSBroadcastReceiver;

import view.GifView;
import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.EntryPromptDialog;
import view.diaLogView.RetunDialog;
import view.diaLogView.ScanDialog;
import view.diaLogView.UploadDialog;

/**
 * One shared instance is reached through getHemeUtilNew. The type parameter is used only for the
 * page list counted by getViewPagerCircularDot, so callers mostly work with the raw type.
 */
public class HomeUtil<T> {
    private Logger mLogger = Logger.getLogger(HomeUtil.class);
    private static HomeUtil homeUtil = null;

    /**
     * Creates the instance lazily. It is synchronized so two threads calling at once cannot build
     * two instances. Both branches return the same field, so every later call gets the first
     * object built.
     */
    public static synchronized HomeUtil getHemeUtilNew() {
        if (homeUtil == null) {
            homeUtil = new HomeUtil();
            return homeUtil;
        }
        return homeUtil;
    }

    /**
     * Preference keys for the account and password saved by getNetworkingSZ. The password key
     * holds an empty string when the caller chose not to keep the password.
     */
    public static final String mSTUDENPhone = "Studentphone";   //深圳学生联网 账号
    public static final String mSTUDENPSSWORD = "StudentPassword";   //深圳学生联网 密码

    /**
     * Keys for the welcome-image cache. The first holds the area image address the server last
     * reported, the second the picture address resolved for it. getWelImageViewUrl writes both
     * together and getTourist compares against them.
     */
    public static final String mWELIMAGErul1 = "welImageUrl1";
    public static final String mWELIMAGErul2 = "welImageUrl2";

    public static final String mHUAppVer = "AppVer";

    /**
     * Preference key under which getEntry saves the phone number of a successful login.
     */
    public static final String mHUWePhone = "phone";
    public static final String mNICKNAME = "nickname";
    public static final String mChatToken = "chatToken"; // 当前用户融云Token

    /**
     * Keys for the session token and user id read before every signed request. getTourist seeds
     * them with placeholders when empty, so later signatures always get a value.
     */
    public static final String mTokenDB = "token";
    public static final String mUseridDB = "userid";
    /**
     * Key of the stored address that networking posts to. This is separate from the MyApplication
     * address used by getEntry and getNetworkingSZ.
     */
    public static final String mFWQ = "WiFiFWQ"; // 当前地址
    public static final String mHSBinding = "no";
    //线程池的初始化
    public static ExecutorService mHUExecutorService = Executors.newFixedThreadPool(2);

    /**
     * Type tags passed as the type argument of getEntry and getNetworking. They are plain strings
     * compared with equals, so any caller string with the same text selects the same branch.
     */
    public static String XIALA = "xiala";
    public static String ENTRY = "ENTRY";
    public static String ZHUYENETWORKING = "ZHUYEnetworking";
    public static String ZHUYE = "ZHUYE";
    public static String ENTRYPROMP = "ENTRYPROMP";

    /**
     * Stores the listener in a static field, so it outlives any one screen and a later call
     * replaces the earlier listener. getEntry calls it after a successful login with the XIALA or
     * numeric types, so it has to be set before such a login.
     */
    public static void setOnHomeUtilClickListener(OnHomeUtilClickListener onHomeUtilClickListener) {
        mOnHomeUtilClickListener = onHomeUtilClickListener;
    }

    public static OnHomeUtilClickListener mOnHomeUtilClickListener;

    /**
     * Receives the type tag that triggered a successful login: either XIALA or one of the strings
     * 1 to 5.
     */
    public interface OnHomeUtilClickListener {
        void onItemClick(String item);
    }

    //Handler 的创建 尽量不要创建过多
    private Handler mHandler;

    /**
     * Creates the Handler on first use and reuses it after that. new Handler() binds to the looper
     * of the calling thread, so every delayed step in this class runs on the thread of that first
     * call. That thread must have a looper.
     */
    public Handler getHandlerNew() {
        if (mHandler == null)
            mHandler = new Handler();

        return mHandler;
    }

    //闪屏页面加载成功
    public void getViewPager(GifView gif, ImageView image) {
        // Swaps the animation for the static splash image once loading has finished.
        gif.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
    }

    //请求网络的时候设置显示

    public void getStartInit(GifView gif, ImageView image, int movieResId) {
        // Hides the static image and starts the given animated resource in the GifView while a
        // request is running.
        image.setVisibility(View.GONE);
        gif.setVisibility(View.VISIBLE);
        gif.setMovieResource(movieResId);
    }

    public void setSuccessInit(GifView gif) {
        gif.setPaused(true);
        gif.setVisibility(View.GONE);
    }

    //加载图片的配置
    public DisplayImageOptions getDisplayImageOptions(boolean state, int movieResId) {

        // Builds image options where state switches memory caching and disk caching is always on.
        // One resource stands in while loading, on failure and for an empty address. RGB_565 uses
        // 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes large pictures at a
        // whole-number downscale.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(state)
                .cacheOnDisk(true)
                .showImageOnLoading(movieResId)
                .showImageOnFail(movieResId)
                .showImageForEmptyUri(movieResId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }




    /**
     * Makes the status bar translucent, so context must be an Activity for the casts. From KitKat
     * the window flag does the work. On older versions the given view is resized to full screen
     * width and a seventh of it in height, e.g. 1080 px wide gives 154 px high. The flag is then
     * added on every version.
     */
    public void getStatusBar(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = ((Activity) context).getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int width = getInformation.getNewGetInformation(context).getDisplayMetrics().widthPixels;
            layoutParams.width = width;
            layoutParams.height = width / 7;
            view.setLayoutParams(layoutParams);

            LogUtil.eE("Window", "       进来了状态栏        " + width / 7);
        }

        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    //底部 加载小圆点

    public void getViewPagerCircularDot(Context context, int movieResId, boolean choice, boolean choice1, List<T> mListView, List<ImageView> mListIv
            , LinearLayout mLinearLayout) {

        // Returns without adding any dot when the list is empty.
        if (mListView != null && mListView.isEmpty())
            return;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every dot shares one LayoutParams with a 14-pixel left margin, so the dots are evenly
        // spaced along mLinearLayout.
        params.leftMargin = 14;

        // With choice1 one extra dot is added, e.g. 3 items give 4 dots; otherwise there is one
        // dot per item. Each dot goes both into the layout and into mListIv so the caller can
        // switch selection by index. mListIv is appended to, not cleared.
        if (choice1)
            for (int i = 0; i < mListView.size() + 1; i++) {
                Log.e("SIAE", "mListView" + mListView.size());
                ImageView mImageView = new ImageView(context);
                mImageView.setImageResource(movieResId);
                mImageView.setSelected(choice);
                mImageView.setLayoutParams(params);
                mLinearLayout.addView(mImageView);
                mListIv.add(mImageView);
            }
        else if (!choice1)
            for (int i = 0; i < mListView.size(); i++) {
                ImageView mImageView = new ImageView(context);
                mImageView.setImageResource(movieResId);
                mImageView.setSelected(choice);
                mImageView.setLayoutParams(params);
                mLinearLayout.addView(mImageView);
                mListIv.add(mImageView);
            }

        Log.e("SIAE", "mListIv" + mListIv.size());
    }

    //广播的实例化
    private SMSBroadcastReceiver smsBroadcastReceiver;

    //获取短信

    public void getMessage(Context context, EditText editText) {
        // Each call creates a new receiver and overwrites the field. homeUtilDestroy unregisters
        // whichever receiver the field holds at that time.
        smsBroadcastReceiver = new SMSBroadcastReceiver();

        final IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority makes this receiver among the first offered the ordered SMS
        // broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);

        // Registered on the application context rather than the one passed in. homeUtilDestroy
        // unregisters through the application context to match.
        context.getApplicationContext().registerReceiver(smsBroadcastReceiver, intentFilter);
        smsBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.IMessageListener() {
            @Override
            public void onReceived(String message) {

                // Whatever text the receiver passes on replaces the whole content of the field.
                editText.setText(message);
            }
        });
    }


    /**
     * 获取验证码
     */

    public void obtainVerification(final  Context context, Map<String, Object> map, String fwq, final TextView tv, final int authCodeType) {

        // Posts the caller's map unchanged to the given address; unlike the login calls, no
        // signature is added.
        GreenTreeNetworkUtil.getInstance().doPost(fwq, 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String string) {

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // code is read as a string, so a numeric 1 in the reply still matches the text
                    // 1 below.
                    String code = jsonObject.getString("code");
                    LogUtil.eE("Gson", string);
                    // Code 1 starts a 30-second countdown on tv through TimeCountUtil and reports
                    // success. authCodeType 0 picks the SMS wording and any other value the
                    // phone-call wording. Code -1 reports failure with the same split, code 0 a
                    // generic failure, and other codes show nothing.
                    if (code.equals("1")) {

                        new TimeCountUtil(context, 30, tv, authCodeType);

                        if (authCodeType == 0) {
                            Toast.makeText(context, R.string.success_sms, Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(context, R.string.success_phone, Toast.LENGTH_SHORT).show();
                        }


                    } else if (code.equals("-1")) {


                        if (authCodeType == 0) {
                            Toast.makeText(context, R.string.fail_sms, Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(context, R.string.fail_phone, Toast.LENGTH_SHORT).show();
                        }

                    } else if (code.equals("0")) {
                        Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    // A reply that is not JSON or lacks code is only logged, and the user sees no
                    // message.
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(Throwable cause) {

                // Transport failures are turned into a user message by StringUtil, based on the
                // exception text.
                StringUtil.getStringUtilNew().getExceptionCode(context, cause.toString());

            }
        });
    }


    /**
     * @param root         获取根布局
     * @param scrollToView 获取要滚动到的位置
     */

    public void getControlKeyboardLayout(final View root, final View scrollToView) {

        // The listener stays registered for the life of root. It runs after every layout pass,
        // including passes caused by its own scrollTo calls.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //获取root在窗体的可视区域
                Rect rect = new Rect();

                // Resets any earlier scroll before measuring, so the position of scrollToView is
                // read from the unshifted layout instead of the previous offset.
                root.scrollTo(0, 0);

                // rect receives the part of the window left visible. Its bottom subtracted from
                // the root height gives the covered height, e.g. 1920 - 1100 = 820, and anything
                // over 100 pixels counts as the keyboard being open.
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    // location[1] receives the top edge of scrollToView in window coordinates.
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    Log.e("scrollToView", "不可视区域高度" + rootInvisibleHeight);
                    Log.e("scrollToView", "view到底部的距离" + (root.getRootView().getHeight() - location[1] + scrollToView.getHeight()));
                    //计算root滚动高度，使scrollToView在可见区域的可见高度

                    int viewToBottom = root.getRootView().getHeight() - location[1] + scrollToView.getHeight();

                    // viewToBottom is the root height minus the view top plus the view height.
                    // With a root of 1920, a top of 1500 and a height of 120 it is 540, below the
                    // 820 covered, so the root scrolls. A value not below the covered height
                    // leaves the root at 0.
                    if (viewToBottom < rootInvisibleHeight) {


                        // Scrolls by how far the bottom of scrollToView lies below the visible
                        // area: (1500 + 120) - 1100 = 520 pixels in the example.
                        int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;

                        root.scrollTo(0, scrollHeight);
                    }
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    //大mDialog的关闭
    public void getDialogDismiss(View view, final Dialog dialog) {

        // Replaces any click listener already on view, so that a tap dismisses dialog.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }

    /**
     * 没有网络的
     */
    public void getBrokenNetwork() {
    }

    /**
     * 服务器信息设置
     */

    private void setWeInformation(Context context, JSONObject jsonObject) throws JSONException {
        // Copies only the profile fields present in the reply, leaving stored values for absent
        // keys. sex, pwd and niuNum are read as ints, so a value that cannot convert throws
        // JSONException. The callers catch it, which skips the keys after it and the rest of their
        // success handling.
        if (jsonObject.has("nickname")) {
            SharedPreferencesUtils.setParam(context, "nickname", jsonObject.getString("nickname"));
        }
        if (jsonObject.has("sex")) {
            SharedPreferencesUtils.setParam(context, ModifyInformationActivity.SEX, jsonObject.getInt("sex"));
        }
        if (jsonObject.has("selfdom")) {
            SharedPreferencesUtils.setParam(context, ModifyInformationActivity.SELFSOM, jsonObject.getString("selfdom"));
        }
        if (jsonObject.has("pwd")) {
            SharedPreferencesUtils.setParam(context, ModifyInformationActivity.PWD, jsonObject.getInt("pwd"));
        }
        if (jsonObject.has("niuNum")) {
            SharedPreferencesUtils.setParam(context, ModifyInformationActivity.NIUNUM, jsonObject.getInt("niuNum"));
        }
        if (jsonObject.has("headimg")) {
            SharedPreferencesUtils.setParam(context, ModifyInformationActivity.WEHEAD, jsonObject.getString("headimg"));
        }
    }

    /**
     * 游客登录
     */

    public void getTourist(final Context context, final String fWQString, final UploadDialog uploadDialog, final ImageView imageView, final int jumd) {

        // Seeds token and userid only when nothing is stored yet, so the request and its signature
        // carry a value. A stored value is left untouched.
        if (SharedPreferencesUtils.getParam(context, mTokenDB, "").equals(""))
            SharedPreferencesUtils.setParam(context, mTokenDB, "unll");
        if (SharedPreferencesUtils.getParam(context, mUseridDB, "").equals(""))
            SharedPreferencesUtils.setParam(context, mUseridDB, "0");


        // Device identity sent with the guest login: hashed device id, app version, MAC, device
        // model, system version and current IP.
        String appId = getInformation.getNewGetInformation(context).getAndroidMD5();
        final String token = (String) SharedPreferencesUtils.getParam(context, mTokenDB, "");
        final String id = (String) SharedPreferencesUtils.getParam(context, mUseridDB, "");
        HashMap<String, Object> mMap = new HashMap<>();

        mMap.put("soleCode", appId);
        mMap.put("token", token);
        mMap.put("userid", id);
        mMap.put("ver", getInformation.getNewGetInformation(context).getVersion());
        mMap.put("mac", MyApplication.getApp().getMac());
        mMap.put("deviceType", getInformation.getNewGetInformation(context).getInfoPhone());
        mMap.put("deviceVer", getInformation.getNewGetInformation(context).getInfoPhoneType());
        mMap.put("ip", getInformation.getNewGetInformation(context).getI_IP());


        // The parameters travel as one JSON string. getSign combines it with the action name,
        // token, userid and time, and getMapNew wraps all of these into the posted form. The same
        // time value goes into both calls, so the signature covers the timestamp actually sent.
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);

        long time = StringUtil.getStringUtilNew().getTimeCurrent();

        final String stirngSign = StringUtil.getStringUtilNew().getSign("login_visitorLogin", stringJson, token, id, time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, token, id, "login_visitorLogin", stirngSign, time);
        mLogger.info("游客---getTourist--->fWQString--" + fWQString + "stirngSign" + stirngSign);

        LogUtil.eE("fwq", fWQString + "deviceType" + getInformation.getNewGetInformation(context).getInfoPhone() + "devicVer" + getInformation.getNewGetInformation(context).getInfoPhoneType() + "ip   " + getInformation.getNewGetInformation(context).getI_IP());

        // Posts to the caller's address, which the success path later compares with the possibly
        // server-supplied address to choose the welcome-image path.
        GreenTreeNetworkUtil.getInstance().doPost(fWQString, 1, map, new RequestDataCallback() {


            @Override
            public void onSuccess(String s) {
                try {
                    // The progress dialog is optional here and is closed before the reply is
                    // parsed.
                    if (uploadDialog != null)
                        uploadDialog.dismiss();
                    mLogger.info("getTourist--->onSuccess--->String" + s);
                    LogUtil.eE("GSON", s);

                    JSONObject jsonObject = new JSONObject(s);


                    // Only code 1 continues the login. status and siteAreaid are stored on
                    // MyApplication; the chat login reads status, and getNetworking sends
                    // siteAreaid as the area id.
                    if (jsonObject.getInt("code") == 1) {


                        setWeInformation(context, jsonObject);

                        MyApplication.getApp().setStatus(jsonObject.getInt("status"));

                        MyApplication.getApp().setSiteAreaid(jsonObject.getInt("siteAreaid"));


                        // These are locals taken from the reply, not the stored values read before
                        // the request. getString throws when either key is missing, which ends the
                        // success handling.
                        final String token = jsonObject.getString("token");
                        final String chatToken = jsonObject.getString("chatToken");

                        // When the reply names a cloud host, the request address becomes that host
                        // plus the fixed port and servlet path. Without cloudUrl the previous
                        // address stays.
                        if (jsonObject.has("cloudUrl")) {

                            String cloudUrl = jsonObject.getString("cloudUrl");

                            Url.getUrlNew().setAppIP(cloudUrl + ":8080/wifi/TransferServlet");
                        }

                        mLogger.info("getTourist--->onSuccess--->FWQ" + Url.getUrlNew().getAppIP());
                        // jumd 2 skips the welcome image and routes at once. imageView is only
                        // touched for other values, so it may be null only when jumd is 2.
                        if (jumd == 2) {
                            touristEntry(context, token, chatToken, jumd);
                        } else {

                            // When NetUtils reports network type 0, the image is cleared and
                            // routing follows one second later without fetching a welcome picture.
                            if (NetUtils.getNetWorkTeyt(context) == 0) {
                                imageView.setImageDrawable(null);

                                getHandlerNew().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            touristEntry(context, token, chatToken, jumd);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                                return;
                            }

                            // An address that did not change also skips the welcome picture and
                            // routes after one second.
                            if (fWQString.equals(Url.getUrlNew().getAppIP())) {

                                imageView.setImageDrawable(null);

                                getHandlerNew().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            touristEntry(context, token, chatToken, jumd);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                            } else {


                                //网络获取的图片
                                String imgUrl = jsonObject.getString("areaimg");


                                // The cached pair lets a repeated area image show from the stored
                                // resolved address without another request. A new image address
                                // goes through getWelImageViewUrl, which stores the pair and
                                // routes by itself.
                                String url1 = (String) SharedPreferencesUtils.getParam(context, mWELIMAGErul1, "");
                                String url2 = (String) SharedPreferencesUtils.getParam(context, mWELIMAGErul2, "");

                                if (imgUrl.equals(url1)) {
                                    MyApplication.getApp().getImageLoader().displayImage(url2, imageView, getDisplayImageOptions(true, R.mipmap.homepage_icon));

                                    getHandlerNew().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                touristEntry(context, token, chatToken, jumd);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 1000);
                                } else
                                    getWelImageViewUrl(context, imageView, imgUrl, fWQString, token, chatToken, jumd);

                            }
                        }
                    } else if (jsonObject.getInt("code") == -2) {
                        // Code -2 shows the crowd dialog and stops without routing. Any other code
                        // shows the server-error text.
                        CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(context);
                        crowdRetunDialog.show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // A parse error only prints the stack trace, with no message and no routing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {

                // uploadDialog is checked for null here too, since callers may pass none.
                if (uploadDialog != null)
                    uploadDialog.dismiss();
                StringUtil.getStringUtilNew().getExceptionCode(context, cause.toString());
            }
        });
    }


    /**
     * 登入
     */
    public void getEntry(final Context context, final String phone, String password, final UploadDialog uploadDialog, final EntryPromptDialog entryPromptDialog, final String type) {
        // Unlike getTourist, uploadDialog is shown at once, so it must not be null.
        uploadDialog.show();

        final String token = (String) SharedPreferencesUtils.getParam(context, mTokenDB, "");
        final String id = (String) SharedPreferencesUtils.getParam(context, mUseridDB, "");

        HashMap<String, Object> map = new HashMap<>();

        map.put("accountType", 1);
        map.put("account", phone);


        // 五位数视为短信验证码，否则按密码处理
        if (password.length() == 5) {
            map.put("pwd", "");
            map.put("authcode", password);
        } else {
            // Any length other than five is sent only as its MD5 hash with an empty authcode. For
            // example, 12345 goes out as authcode, while 123456 is hashed into pwd.
            map.put("pwd", StringUtil.getStringUtilNew().getMD5String(password));
            map.put("authcode", "");
        }


        map.put("soleCode", getInformation.getNewGetInformation(context).getAndroidMD5());
        map.put("mac", MyApplication.getApp().getMac());
        map.put("deviceType", getInformation.getNewGetInformation(context).getInfoPhone());
        map.put("deviceVer", getInformation.getNewGetInformation(context).getInfoPhoneType());
        map.put("ver", getInformation.getNewGetInformation(context).getVersion());


        map.put("ip", getInformation.getNewGetInformation(context).getI_IP());


        LogUtil.eE("", "登入ip    " + getInformation.getNewGetInformation(context).getI_IP());
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(map);

        long time = StringUtil.getStringUtilNew().getTimeCurrent();

        // Signed as login_accountEnroll with the token and userid held before this login; the
        // reply then replaces both.
        String stirngSign = StringUtil.getStringUtilNew().getSign("login_accountEnroll", stringJson, token, id, time);


        Map<String, Object> map1 = StringUtil.getStringUtilNew().getMapNew(stringJson, token, id, "login_accountEnroll", stirngSign, time);
        LogUtil.eE("fwq", "" + MyApplication.getApp().getFWQString());

        mLogger.info("登录--getEntry--->fwq" + MyApplication.getApp().getFWQString());
        // Posts to the address held by MyApplication, which networking and getNetworkingSZ set
        // after a successful connection.
        GreenTreeNetworkUtil.getInstance().doPost(MyApplication.getApp().getFWQString(), 1, map1, new RequestDataCallback() {

            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("response", "          " + s);
                    mLogger.info("getEntry--->onSuccess--->String" + s);
                    JSONObject jsonObject = new JSONObject(s);

                    String code = jsonObject.getString("code");

                    // For ZHUYENETWORKING the dialog stays open. The getNetworking call that
                    // follows reuses it with the connecting text, and networking closes it.
                    if (!type.equals(ZHUYENETWORKING))
                        uploadDialog.dismiss();

                    if (code.equals("1")) {


                        setWeInformation(context, jsonObject);

                        // These values are written before the type branch because getNetworking
                        // reads token and userid back from preferences when it signs its own
                        // request.
                        SharedPreferencesUtils.setParam(context, HomeUtil.mHUWePhone, phone); //将手机号保存
                        SharedPreferencesUtils.setParam(context, HomeUtil.mTokenDB, jsonObject.getString("token"));
                        SharedPreferencesUtils.setParam(context, HomeUtil.mUseridDB, jsonObject.getString("userid"));
                        SharedPreferencesUtils.setParam(context, HomeUtil.mChatToken, jsonObject.getString(HomeUtil.mChatToken)); //融云token
                        MyApplication.getApp().setStatus(jsonObject.getInt("status"));


                        // ENTRYPROMP opens home and finishes context, which must be an Activity
                        // here. ENTRY only closes the prompt, and ZHUYENETWORKING chains straight
                        // into network access. XIALA and 1 to 5 hand the type to the static
                        // listener, and any other type just keeps the stored login.
                        if (type.equals(ENTRYPROMP)) {
                            JumpActivityUtils.jumpHome(context, "");

                            ((Activity) context).finish();
                        } else if (type.equals(ENTRY)) {
                            if (entryPromptDialog != null)
                                entryPromptDialog.dismiss();
                        } else if (type.equals(ZHUYENETWORKING)) {

                            if (entryPromptDialog != null)
                                entryPromptDialog.dismiss();

                            getNetworking(context, uploadDialog, ZHUYENETWORKING);
                        } else if (type.equals(XIALA)) {

                            if (entryPromptDialog != null)
                                entryPromptDialog.dismiss();

                            mOnHomeUtilClickListener.onItemClick(XIALA);

                        } else if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4") || type.equals("5")) {
                            if (entryPromptDialog != null)
                                entryPromptDialog.dismiss();
                            mOnHomeUtilClickListener.onItemClick(type);


                        }

                        // The chat login uses the id and chat token from the IM data store rather
                        // than the values just parsed, and it runs only for a nonzero status.
                        if (MyApplication.getApp().getStatus() != 0) {
                            String id = ImSPDatasUtil.getInstance().getLocalUserid(context);
                            String chattoken = ImSPDatasUtil.getInstance().getLocalChattoken(context);
                            LoginRongImUtil.getInstance().loginRIM(context, chattoken, id);
                        }
                    } else if (code.equals("0")) {
                        // Code 0 means verification failed. Dismissing again is harmless when the
                        // dialog was already closed above.
                        uploadDialog.dismiss();
                        Toast.makeText(context, "验证未通过", Toast.LENGTH_SHORT).show();
                    } else {

                        uploadDialog.dismiss();
                        Toast.makeText(context, context.getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable cause) {
                uploadDialog.dismiss();


                StringUtil.getStringUtilNew().getExceptionCode(context, cause.toString());
            }
        });
    }

    /**
     * 联网
     */
    public void getNetworking(final Context context, final UploadDialog uploadDialog, String type) {
        // In the ZHUYENETWORKING chain the dialog from getEntry is still showing, so only its text
        // changes; other callers open it here.
        if (!type.equals(ZHUYENETWORKING))
            uploadDialog.show();
        else
            uploadDialog.getStringShow("联网中");
        final String token = (String) SharedPreferencesUtils.getParam(context, mTokenDB, "");
        final String id = (String) SharedPreferencesUtils.getParam(context, mUseridDB, "");


        final HashMap<String, Object> mMap = new HashMap<>();


        // areaid comes from MyApplication, set by the last successful guest login. The ip placed
        // here is replaced below before sending.
        mMap.put("areaid", MyApplication.getApp().getSiteAreaid());
        mMap.put("ip", getInformation.getNewGetInformation(context).getI_IP());
        mMap.put("userid", id);
        mMap.put("mac", MyApplication.getApp().getMac());

        String ip = getInformation.getNewGetInformation(context).getI_IP();

        LogUtil.eE("", "HOME    " + ip);


        // 本地取不到ip时，等待从网页获取
        if (ip.equals("0.0.0.0")) {


            // With no local IP, the request is deferred until getInformation reports one from the
            // web, and the method returns without sending.
            getInformation.getNewGetInformation(context).setOnipClickListener(new getInformation.OnIpClickListener() {
                @Override
                public void onItemClick(String ip) {
                    mMap.put("ip", ip);
                    LogUtil.eE("", "示例学院联网 web 取来的ip   " + ip);
                    networking(context, mMap, token, id, uploadDialog);
                }
            });

            return;
        }
        // A usable local IP overwrites the placeholder and the request is sent at once.
        mMap.put("ip", ip);
        LogUtil.eE("", "示例学院联网     " + ip);


        networking(context, mMap, token, id, uploadDialog);


    }


    /**
     * Signs and posts the connect request as network_linkedNet. map must already hold areaid, ip,
     * userid and mac.
     */
    private void networking(final Context context, HashMap<String, Object> map, final String token, final String id, final UploadDialog uploadDialog) {
        final String stringJson = StringUtil.getStringUtilNew().hashMapToJson(map);

        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("network_linkedNet", stringJson, token, id, time);
        Map<String, Object> map1 = StringUtil.getStringUtilNew().getMapNew(stringJson, token, id, "network_linkedNet", stirngSign, time);

        // The target is the address stored under mFWQ, not the MyApplication address; an absent
        // value gives an empty string.
        String fwq = (String) SharedPreferencesUtils.getParam(context, mFWQ, "");


        Log.e("FWQ", "       " + fwq + MyApplication.getApp().getMac());


        LogUtil.eE("", "登入ip    " + getInformation.getNewGetInformation(context).getI_IP());
        mLogger.info("示例学院联网networking--->stringJson--" + stringJson + "fwq" + MyApplication.getApp().getFWQString());
        GreenTreeNetworkUtil.getInstance().doPost(fwq, 1, map1, new RequestDataCallback() {
            @Override
            public void onSuccess(String s) {

                uploadDialog.dismiss();
                Log.e("response", "          " + s);
                mLogger.info("networking--->onSuccess--->String--" + s);
                Gson gson = new Gson();
                // The reply is mapped onto Networking with Gson; code 1 with connect 1 means
                // access was granted.
                Networking networking = gson.fromJson(s, Networking.class);
                if (networking.getCode() == 1) {
                    if (networking.getConnect() == 1) {

                        // The current request address becomes the app address, both here and after
                        // scheduling the dialog, so later getEntry and getNetworkingSZ calls post
                        // there.
                        MyApplication.getApp().setFWQString(Url.getUrlNew().getAppIP());

                        final RetunDialog retunDialog = new RetunDialog(context, "", 3, true);
                        retunDialog.show();
                        // After one second the success dialog closes. A broadcast with action
                        // altair and extra wifi=wifiok then tells listening components that access
                        // is up.
                        getHandlerNew().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retunDialog.dismiss();


                                Intent intent = new Intent("altair");
                                intent.putExtra("wifi", "wifiok");
                                context.sendBroadcast(intent);


                            }
                        }, 1000);

                        MyApplication.getApp().setFWQString(Url.getUrlNew().getAppIP());
                        LogUtil.eE("", "联网成功后的ip..." + MyApplication.getApp().getFWQString());
                        mLogger.info("networking--->onSuccess--->联网成功后的地址" + MyApplication.getApp().getFWQString());
                    } else {
                        // Five hint flags are joined in a fixed order, e.g. binding 1 and the rest
                        // 0 give 10000. All zeros shows a one-second failure dialog. Any other
                        // combination opens the phone-binding screen with the hint, free time and
                        // area id, tagged HOME.
                        String hint = "" + networking.getBandingHimt() + networking.getComboHimt() + networking.getErweimaHimt()
                                + networking.getFirstfreeHimt().getFirstfree() + networking.getVipHimt();
                        String firstfreeHomt = networking.getFirstfreeHimt().getFreetime();
                        String areaIden = "" + networking.getFirstfreeHimt().getAreaiden();
                        if (hint.equals("00000")) {
                            final RetunDialog retunDialog = new RetunDialog(context, "", 4, true);
                            retunDialog.show();
                            getHandlerNew().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    retunDialog.dismiss();
                                }
                            }, 1000);
                        } else

                            JumpActivityUtils.jumpWeBinDingPhone(context, hint, firstfreeHomt, areaIden, "HOME");

                    }
                } else if (networking.getCode() == -1) {
                    // Code -1 shows the server-error text. Codes other than 1, -1 and -2 only
                    // close the dialog.
                    Toast.makeText(context, R.string.FWQ, Toast.LENGTH_SHORT).show();
                } else if (networking.getCode() == -2) {
                    CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(context);
                    crowdRetunDialog.show();
                }
            }


            @Override
            public void onFailure(Throwable cause) {
                uploadDialog.dismiss();


                StringUtil.getStringUtilNew().getExceptionCode(context, cause.toString());
            }
        });


    }

    /**
     * 深圳联网
     */
    public void getNetworkingSZ(final Context context, final String phone, final String pwd, final UploadDialog uploadDialog, final boolean state, final EntryPromptDialog entryPromptDialog) {
        // Verifies a student account for network access. Account and password are sent as given
        // and posted to the MyApplication address as network_verifyNet.
        uploadDialog.show();
        final String token = (String) SharedPreferencesUtils.getParam(context, mTokenDB, "");
        final String id = (String) SharedPreferencesUtils.getParam(context, mUseridDB, "");
        final HashMap<String, Object> map = new HashMap<>();
        map.put("ip", getInformation.getNewGetInformation(context).getI_IP());
        map.put("userid", id);
        map.put("account", phone);
        map.put("accountPwd", pwd);
        map.put("mac", MyApplication.getApp().getMac());


        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(map);

        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("network_verifyNet", stringJson, token, id, time);
        Map<String, Object> map1 = StringUtil.getStringUtilNew().getMapNew(stringJson, token, id, "network_verifyNet", stirngSign, time);

        LogUtil.eE("fwq", "" + MyApplication.getApp().getFWQString());
        mLogger.info("深圳联网getNetworkingSZ--->fwq" + MyApplication.getApp().getFWQString());
        GreenTreeNetworkUtil.getInstance().doPost(MyApplication.getApp().getFWQString(), 1, map1, new RequestDataCallback() {
            @Override
            public void onSuccess(String s) {
                uploadDialog.dismiss();

                try {
                    mLogger.info("getNetworkingSZ--->onSuccess--String" + s);
                    JSONObject jsonObject = new JSONObject(s);

                    Log.e("response", "          " + s);
                    if (jsonObject.getInt("code") == 1) {

                        // connect 1 closes the prompt dialog, so it must not be null, and saves
                        // the account. The password is kept only when state is true; otherwise an
                        // empty string overwrites any earlier one.
                        if (jsonObject.getInt("connect") == 1) {
                            entryPromptDialog.dismiss();

                            SharedPreferencesUtils.setParam(context, mSTUDENPhone, phone);
                            if (state)
                                SharedPreferencesUtils.setParam(context, mSTUDENPSSWORD, pwd);
                            else
                                SharedPreferencesUtils.setParam(context, mSTUDENPSSWORD, "");

                            // Updates the app address before the one-second success dialog and the
                            // altair broadcast, the same order networking uses.
                            MyApplication.getApp().setFWQString(Url.getUrlNew().getAppIP());

                            final RetunDialog retunDialog = new RetunDialog(context, "", 3, true);
                            retunDialog.show();
                            getHandlerNew().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    retunDialog.dismiss();

                                    Intent intent = new Intent("altair");
                                    intent.putExtra("wifi", "wifiok");
                                    context.sendBroadcast(intent);
                                }
                            }, 1000);

                        } else {
                            // Code 1 with connect other than 1 shows the failure dialog for one
                            // second and leaves the prompt open.
                            final RetunDialog retunDialog = new RetunDialog(context, "", 4, true);
                            retunDialog.show();
                            getHandlerNew().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    retunDialog.dismiss();
                                }
                            }, 1000);
                        }
                    } else if (jsonObject.getInt("code") == -2) {
                        CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(context);
                        crowdRetunDialog.show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable cause) {
                uploadDialog.dismiss();

                StringUtil.getStringUtilNew().getExceptionCode(context, cause.toString());


            }
        });


    }

    //二维码信息处理


    public void getSessionId(Context context, String s, String id, String token) {

        // Handles a scanned QR payload. Empty text is ignored, and only JSON whose from field is
        // Altair is acted on.
        if (!s.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String from = jsonObject.getString("from");

                if (!from.equals("") && from.equals("Altair")) {
                    mLogger.info("getSessionId--->二维码的信息--" + from);
                    String forStirng = jsonObject.getString("for");

                    // sessionid is read before the for branch, so a payload lacking it is dropped
                    // by the catch even for bamlogin. That branch reads the differently cased
                    // sessionId.
                    String sessionid = jsonObject.getString("sessionid");
                    if (!forStirng.equals("") && forStirng.equals("bamlogin")) {

                        String sessionId = jsonObject.getString("sessionId");
                        LogUtil.eE("", sessionId);
                        // bamlogin opens ScanDialog with the caller's id and token. appAccreditNet
                        // and pcAccreditNet open the authorization screen tagged PHONE or pc, and
                        // any other for value does nothing.
                        ScanDialog scanDialog = new ScanDialog(context, id, token, sessionId, forStirng);
                        scanDialog.show();
                    } else if (!forStirng.equals("") && forStirng.equals("appAccreditNet")) {
                        JumpActivityUtils.jumpAuthorization(context, "PHONE", sessionid);
                    } else if (!forStirng.equals("") && forStirng.equals("pcAccreditNet")) {
                        JumpActivityUtils.jumpAuthorization(context, "pc", sessionid);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广播接受者的解绑
     */

    public void homeUtilDestroy(Context context) {

        // Unregisters from the application context used in getMessage and clears the field, so a
        // second call does nothing.
        if (smsBroadcastReceiver != null)
            context.getApplicationContext().unregisterReceiver(smsBroadcastReceiver);
        smsBroadcastReceiver = null;

    }



    //服务器返回主页图片

    private void getWelImageViewUrl(final Context context, final ImageView imageView, final String url, String fwq, final String token, final String chatToken, final int jumd) {


        // The picture service address is derived from fwq: everything before :8080/, followed by
        // :8080/proxyservice/PicServlet. When fwq lacks :8080/, picUrl stays empty.
        String picUrl = "";
        if (fwq.contains(":8080/")) {
            String strPicUrl = fwq.substring(0, fwq.indexOf(":8080/"));


            picUrl = strPicUrl + ":8080/proxyservice/PicServlet";
        }


        Map<String, Object> map = new HashMap<>();
        // Sends the server-reported area image address for the service to resolve into a picture
        // address.
        map.put("picUrl", url);


        GreenTreeNetworkUtil.getInstance().doPost(picUrl, 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String pic = jsonObject.getString("picUrl");


                    // An empty picUrl leaves both the cache and the image unchanged. Either way,
                    // routing follows after two seconds, one second longer than the other welcome
                    // paths.
                    if (!pic.equals("")) {
                        SharedPreferencesUtils.setParam(context, HomeUtil.mWELIMAGErul1, url);
                        SharedPreferencesUtils.setParam(context, HomeUtil.mWELIMAGErul2, pic);


                        MyApplication.getApp().getImageLoader().displayImage(pic, imageView, getDisplayImageOptions(true, R.mipmap.homepage_icon));
                    }

                    getHandlerNew().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                touristEntry(context, token, chatToken, jumd);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable cause) {

                // A failed lookup still routes, immediately and with no welcome picture.
                StringUtil.getStringUtilNew().getExceptionCode(context, cause.toString());
                try {
                    touristEntry(context, token, chatToken, jumd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Routes after guest login by jumd. 0 opens the login prompt when token is the text null,
     * otherwise saves it and opens home. 1 always opens the prompt and 2 always opens home. Each
     * of these finishes context, which must be an Activity; other values do nothing.
     */
    private void touristEntry(Context context, String token, String chatToken, int jumd) throws JSONException {
        if (jumd == 0) {

            ((Activity) context).finish();

            if (token.equals("null")) {
                JumpActivityUtils.jumpEntryPrompt(context);

            } else {
                SharedPreferencesUtils.setParam(context, mTokenDB, token); //将token保存
                JumpActivityUtils.jumpHome(context, "");
            }

            // chatToken is stored only when non-empty, so an empty value keeps the previous one.
            // The chat login then reads from the IM data store and runs only when status is
            // nonzero.
            if (!"".equals(chatToken))
                SharedPreferencesUtils.setParam(context, mChatToken, chatToken);

            if (MyApplication.getApp().getStatus() != 0) {
                String id = ImSPDatasUtil.getInstance().getLocalUserid(context);
                String chattoken = ImSPDatasUtil.getInstance().getLocalChattoken(context);
                LoginRongImUtil.getInstance().loginRIM(context, chattoken, id);
            }
        } else if (jumd == 1) {

            JumpActivityUtils.jumpEntryPrompt(context);
            ((Activity) context).finish();
        } else if (jumd == 2) {
            JumpActivityUtils.jumpHome(context, "");
            ((Activity) context).finish();
        }

    }
}
