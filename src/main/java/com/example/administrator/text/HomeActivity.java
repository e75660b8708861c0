/*
 * Runs the main screen: a title bar with a drop-down and hint icon, and up to five bottom tab
 * buttons whose titles, icons and types come from a signed POST request made in getData. When the
 * reply carries code 1, the tab list is sorted, setHomeButtons fills the buttons, and perform
 * clicks the tab whose type is "zhuye". Every tab click goes through getRadioGroupOrder, which
 * matches the clicked title to a type and sets mOrdinal, then either shows an EntryPromptDialog
 * when the app status is 0 or shows that tab's fragment and resets the other buttons. Two
 * receivers registered in init and unregistered in onDestroy update the hint icon or close the
 * activity, and onItemClick lets HomeUtil open the popup or click a button by index.
 */
package com.example.administrator.text;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.BaseActivity;
import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.text.Framgnet.FaultFragment;
import com.example.administrator.text.Framgnet.HomeFragment;
import com.example.administrator.text.Framgnet.WeFragment;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import data.SharedPreferencesUtils;

import entity.Home;

import im.control.fragment.LinkMainFragment;
import im.control.fragment.SessionListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.BReceiverUtil.NetWorkstateReceiver;
import util.BitmapUtil;
import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.HomeWiFiHint;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.listComparator.HomeBotton;
import util.listComparator.HomeBoxTap;

import view.HomeStateLLayout;
import view.MorePopWindow;
import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.EntryPromptDialog;
import view.diaLogView.HomeHintPopWindow;

/**
 * 首页的Activity
 */
public class HomeActivity extends BaseActivity implements HomeUtil.OnHomeUtilClickListener {

    //广播注册
    public static final String mAction = "altair";//广播类型
    //注册广播接收
    private IntentFilter mIntentFilter;
    /**
     * Created lazily in init, registered for connectivity changes there, and unregistered in
     * onDestroy; its callback refreshes the hint icon.
     */
    private NetWorkstateReceiver mNetWorkstateReceivern;
    //解析Json的集合
    private List<Home.BottomTabBarBean> mBottomTabBarBeen;
    /**
     * Both lists stay null until getData gets a reply that is not stopped early; while mBoxTap is
     * null showPopWindow does nothing, and while the tab list is null or empty getOrdinal returns
     * an empty type.
     */
    private List<Home.ComboBoxTapBarBean> mBoxTap;

    //Fragment的成员变量
    private HomeFragment mHomeFragment;
    /**
     * Each fragment is created the first time its tab is chosen and from then on is only shown or
     * hidden, so it keeps its state across tab switches.
     */
    private WeFragment mWeFragment;
    private FaultFragment mFaultFragment;
    private Fragment mSessionListFragment;
    private LinkMainFragment mLinkMainFragment;

    //底部按钮
    @Bind(R.id.view_homestate1)
    HomeStateLLayout mHomeButton0;
    /**
     * Entry i of the sorted tab list fills button mHomeButton i, and mOrdinal selects among these
     * five fields by the same index.
     */
    @Bind(R.id.view_homestate2)
    HomeStateLLayout mHomeButton1;
    @Bind(R.id.view_homestate3)
    HomeStateLLayout mHomeButton2;
    @Bind(R.id.view_homestate4)
    HomeStateLLayout mHomeButton3;
    @Bind(R.id.view_homestate5)
    HomeStateLLayout mHomeButton4;
    //控件按钮
    @Bind(R.id.image_home_we)
    ImageView mImageView;
    /**
     * Shown with the niu_true image once a "wifiok" broadcast arrives; clicking it runs homeHint.
     */
    @Bind(R.id.image_home_hint)
    ImageView mIVHint;
    /**
     * Passed to HomeUtil getStatusBar in init to size the top bar.
     */
    @Bind(R.id.frame_home)
    FrameLayout mFrameLoayout;
    /**
     * Anchor under which the hint popup drops down.
     */
    @Bind(R.id.linear_home_wiflhint)
    LinearLayout mLinearLayout;
    /**
     * Shows the app name from the reply; clicking it clears the "WiFiFWQ" preference.
     */
    @Bind(R.id.text_home_name)
    TextView mTVProject;
    /**
     * Made visible after a failed or short reply, with a click that calls getData again; hidden
     * only after a reply with code 1.
     */
    @Bind(R.id.iv_home_fail)
    ImageView mIVfail;

    //全局变量
    private int mOrdinal;
    //地址中的数据
    private String mId, mToken;
    /**
     * Replaced on every prompt, so only the most recent dialog is dismissed in onDestroy.
     */
    private EntryPromptDialog mEntryPromptDialog;//进入提示

    /**
     * When the activity was recreated this is non-null, and every tab switch method then performs
     * no fragment transaction at all.
     */
    private Bundle mSavedInstanceState;//判断savdinstatus的是否为空
    /**
     * Built on first use and reused afterwards, both from showPopWindow and from onItemClick.
     */
    private MorePopWindow mMorePopWindow;//popwindow
    /**
     * 通过广播连接各个按能
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered for the action mAction in init. A missing or empty "wifi" extra closes
            // this activity, "wifiok" switches the hint icon to niu_true, and any other value is
            // ignored.
            String string = intent.getStringExtra("wifi");
            LogUtil.eE("string", "进来");
            if (string == null || string.equals("")) {
                HomeActivity.this.finish();
            } else {
                if (string.equals("wifiok")) {
                    mIVHint.setImageDrawable(context.getResources().getDrawable(R.mipmap.niu_true));
                }

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before init so that the tab switch methods, which run later from the request
        // callback, can tell whether the activity was recreated.
        mSavedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_home);

        LogUtil.eE("onCreate", "      onCreate 进来             ");
        // Must follow setContentView, because the views are looked up in the layout just set, and
        // must come before init, which attaches listeners to those views.
        ButterKnife.bind(this);

        init();

        mTVProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes an empty string to the "WiFiFWQ" preference and toasts "ok".
                SharedPreferencesUtils.setParam(HomeActivity.this, "WiFiFWQ", "");
                getToast("ok");
            }
        });


    }

    /**
     * 模拟pc端 下拉按钮
     */
    @OnClick(R.id.image_home_we)
    void showPopWindow() {
        //该控件点击事件
        if (mBoxTap != null) {
            //得到当前输入状态
            if (MyApplication.getApp().getStatus() == 0) {
                // Status 0 shows a prompt instead of the popup. The dialog is given
                // HomeUtil.XIALA, the same value for which onItemClick opens this popup.
                setReplyState();//设置选择回复中的样式
                mEntryPromptDialog = new EntryPromptDialog(this, "ENTRYHINT", HomeUtil.XIALA);
                mEntryPromptDialog.show();
            } else {
                //判断是否有值
                if (mMorePopWindow == null) {
                    // mBoxTap is handed over only when the popup is first built; getData later
                    // assigns a new list to the field.
                    mMorePopWindow = new MorePopWindow(this, mBoxTap);
                    mMorePopWindow.showPopupWindow(mImageView);

                } else {
                    mMorePopWindow.showPopupWindow(mImageView);
                }
            }

        }


    }

    /**
     * 二维码跳转页面提示
     */
    @OnClick(R.id.image_home_hint)
    void homeHint() {
        LogUtil.eE("", "进来");
        // The popup appears only when NetUtils.getNetWorkTeyt returns nonzero, and a new one is
        // built on every click.
        if (NetUtils.getNetWorkTeyt(this) != 0) {
            HomeHintPopWindow mHintPopWindow = new HomeHintPopWindow(this);
            mHintPopWindow.showAsDropDown(mLinearLayout);
        }
    }

    //实现模拟home键的退出

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background, so the activity is not finished and keeps
        // its fragments.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            //home键 处理代码
            moveTaskToBack(true);

        }
        // Every key, Back or not, is reported as handled and never passed to super.
        return true;
    }

    /**
     * 进行一些初始化界面操作
     */
    private void init() {

        // Listeners go on the buttons before getData starts, because perform clicks a button from
        // the request callback and that click has to reach getRadioGroupOrder.
        setOnClick();

        //初始化ToolBar高度
        HomeUtil.getHemeUtilNew().getStatusBar(this, mFrameLoayout);

        // Read before getData, which sends mToken; getData reads "userid" again into a local for
        // the request itself.
        mId = (String) SharedPreferencesUtils.getParam(this, "userid", "");
        mToken = (String) SharedPreferencesUtils.getParam(this, "token", "");
        //得到请求的数据
        getData();

        mIntentFilter = new IntentFilter();

        mIntentFilter.addAction(mAction);

        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(broadcastReceiver, mIntentFilter);
        //新wifi连接的广播

        if (mNetWorkstateReceivern == null) {
            mNetWorkstateReceivern = new NetWorkstateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // System broadcast sent when network connectivity changes.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        registerReceiver(mNetWorkstateReceivern, filter);

        // On each callback the hint icon is recomputed through HomeWiFiHint from the current
        // network.
        mNetWorkstateReceivern.setReceiverClickListener(new NetWorkstateReceiver.OnReceiverClickListener() {
            @Override
            public void onClick(String type) {
                LogUtil.eE("Receiver", type);
                //判断当前二维码的值
                HomeWiFiHint.getHomeWiFiHintNew().getHomeWiFiHint(HomeActivity.this, mIVHint);
            }
        });

        // Registers this activity with HomeUtil so that onItemClick receives its callbacks.
        HomeUtil.setOnHomeUtilClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //撒销activty
        if (mWeFragment != null) {
            // Only mWeFragment gets a direct onDetach call; the other fragments are left to the
            // FragmentManager.
            mWeFragment.onDetach();
        }
        if (mMorePopWindow != null) {
            mMorePopWindow.dismiss();
        }

        if (mEntryPromptDialog != null) {
            mEntryPromptDialog.dismiss();
        }

        // Clears whatever BitmapUtil holds before the activity goes away.
        BitmapUtil.newBitmap().getClear();

        // Both receivers were registered in init, so both are removed here.
        unregisterReceiver(broadcastReceiver);

        unregisterReceiver(mNetWorkstateReceivern);


    }

    /**
     * 设置控件的点击事件
     */
    private void getShouYeOnClick() {

        // Shows the home fragment and hides the other four, each in its own transaction. Like
        // every switch method, it does nothing when mSavedInstanceState is non-null.
        if (mSavedInstanceState == null) {

            if (mHomeFragment == null) {
                // Created with the server string, token and user id, then given the support
                // FragmentManager through getFManager before it is added to framelayout_home.
                mHomeFragment = HomeFragment.newInstance(MyApplication.getApp().getFWQString(), mToken, mId);

                mHomeFragment.getFManager(getSupportFragmentManager());
                //Fragment加载
                getFragmentManager().beginTransaction().add(R.id.framelayout_home, mHomeFragment).commitAllowingStateLoss();

            } else {
                getFragmentManager().beginTransaction().show(mHomeFragment).commitAllowingStateLoss();
            }
            //隐藏其他碎片
            if (mWeFragment != null) {
                getFragmentManager().beginTransaction().hide(mWeFragment).commitAllowingStateLoss();
            }
            if (mFaultFragment != null) {
                getFragmentManager().beginTransaction().hide(mFaultFragment).commitAllowingStateLoss();
            }
            if (mSessionListFragment != null) {
                getFragmentManager().beginTransaction().hide(mSessionListFragment).commitAllowingStateLoss();
            }
            if (mLinkMainFragment != null) {

                getFragmentManager().beginTransaction().hide(mLinkMainFragment).commitAllowingStateLoss();
            }
        }

    }

    /**
     * Shows the fault fragment and hides the other four. On first use it is built from the URL of
     * the tab at mOrdinal, so getOrdinal must have matched the clicked title just before this
     * runs.
     */
    private void getBaoZhangOnClick() {

        if (mSavedInstanceState == null) {

            //隐藏其他碎片
            if (mHomeFragment != null) {
                getFragmentManager().beginTransaction().hide(mHomeFragment).commitAllowingStateLoss();
            }
            if (mWeFragment != null) {
                getFragmentManager().beginTransaction().hide(mWeFragment).commitAllowingStateLoss();
            }

            if (mFaultFragment == null) {
                //Fragment加载
                LogUtil.eE("Gson", mBottomTabBarBeen.get(mOrdinal).getUrl());
                mFaultFragment = FaultFragment.newInstance(MyApplication.getApp().getFWQString(), mBottomTabBarBeen.get(mOrdinal).getUrl());
                getFragmentManager().beginTransaction().add(R.id.framelayout_home, mFaultFragment).commitAllowingStateLoss();

            } else {
                getFragmentManager().beginTransaction().show(mFaultFragment).commitAllowingStateLoss();
            }

            if (mSessionListFragment != null) {
                getFragmentManager().beginTransaction().hide(mSessionListFragment).commitAllowingStateLoss();
            }
            if (mLinkMainFragment != null) {

                getFragmentManager().beginTransaction().hide(mLinkMainFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 对话列表点击
     */
    private void getConversationOnClick() {

        if (mSavedInstanceState == null) {

            //隐藏其他碎片
            if (mHomeFragment != null) {
                getFragmentManager().beginTransaction().hide(mHomeFragment).commitAllowingStateLoss();
            }
            if (mWeFragment != null) {
                getFragmentManager().beginTransaction().hide(mWeFragment).commitAllowingStateLoss();
            }
            if (mFaultFragment != null) {
                getFragmentManager().beginTransaction().hide(mFaultFragment).commitAllowingStateLoss();
            }
            if (mSessionListFragment == null) {

                // Taken from SessionListFragment.getInstance instead of being constructed here.
                mSessionListFragment = SessionListFragment.getInstance();
                //Fragment加载
                getFragmentManager().beginTransaction().add(R.id.framelayout_home, mSessionListFragment).commitAllowingStateLoss();

            } else {
                getFragmentManager().beginTransaction().show(mSessionListFragment).commitAllowingStateLoss();
            }
            if (mLinkMainFragment != null) {

                getFragmentManager().beginTransaction().hide(mLinkMainFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 联系人列表
     */
    private void getContactsOnClick() {
        if (mSavedInstanceState == null) {


            if (mHomeFragment != null) {

                getFragmentManager().beginTransaction().hide(mHomeFragment).commitAllowingStateLoss();
            }
            if (mWeFragment != null) {
                getFragmentManager().beginTransaction().hide(mWeFragment).commitAllowingStateLoss();
            }
            if (mFaultFragment != null) {
                getFragmentManager().beginTransaction().hide(mFaultFragment).commitAllowingStateLoss();
            }
            if (mSessionListFragment != null) {
                getFragmentManager().beginTransaction().hide(mSessionListFragment).commitAllowingStateLoss();
            }
            if (mLinkMainFragment == null) {
                // Built with the plain constructor, with no arguments from this activity.
                mLinkMainFragment = new LinkMainFragment();

                //Fragment加载
                getFragmentManager().beginTransaction().add(R.id.framelayout_home, mLinkMainFragment).commitAllowingStateLoss();

            } else {
                getFragmentManager().beginTransaction().show(mLinkMainFragment).commitAllowingStateLoss();
            }

        }
    }

    /**
     * 设置个人中心界面
     */
    private void getWeOnClick() {

        if (mSavedInstanceState == null) {

            //隐藏其他碎片
            if (mHomeFragment != null) {

                getFragmentManager().beginTransaction().hide(mHomeFragment).commitAllowingStateLoss();
            }
            if (mFaultFragment != null) {
                getFragmentManager().beginTransaction().hide(mFaultFragment).commitAllowingStateLoss();
            }
            if (mWeFragment == null) {
                // Built with the same server string, token and user id as the home fragment.
                mWeFragment = WeFragment.newInstance(MyApplication.getApp().getFWQString(), mToken, mId);
                //Fragment加载
                getFragmentManager().beginTransaction().add(R.id.framelayout_home, mWeFragment).commitAllowingStateLoss();

            } else {
                getFragmentManager().beginTransaction().show(mWeFragment).commitAllowingStateLoss();
            }
            if (mSessionListFragment != null) {
                getFragmentManager().beginTransaction().hide(mSessionListFragment).commitAllowingStateLoss();
            }
            if (mLinkMainFragment != null) {

                getFragmentManager().beginTransaction().hide(mLinkMainFragment).commitAllowingStateLoss();
            }
        }
    }

    /**获取数据*/
    private void getData() {
        // The request body holds userid, token and areaid and is turned into JSON; the sign is
        // computed from "url_getlinks", that JSON, the token, the id and the current time. The
        // same time value goes into getMapNew, so the sign and the sent map carry one timestamp.
        mMap = new HashMap<>();
        String id = (String) SharedPreferencesUtils.getParam(this, "userid", "");

        mMap.put("userid", id);
        mMap.put("token", mToken);
        mMap.put("areaid", MyApplication.getApp().getSiteAreaid());
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("url_getlinks", stringJson, mToken, id, time);

        Map<String, Object> map1 = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, id, "url_getlinks", stirngSign, time);
        LogUtil.eE("", "areaid" + MyApplication.getApp().getSiteAreaid() + "userid" + id);
        getLogger().info("首页--getData*()---->fwq--" + MyApplication.getApp().getSiteAreaid());
        // Posted to the server string from MyApplication with 1 as the second argument; the
        // callback below handles the reply text or the error.
        GreenTreeNetworkUtil.getInstance().doPost(MyApplication.getApp().getFWQString(), 1, map1, new RequestDataCallback() {
            @Override
            public void onSuccess(String regular) {
                LogUtil.eE("", regular);

                // 得到一条记录
                Gson gson = new Gson();
                // Replies shorter than 80 characters show the retry icon. If such a reply parses
                // as JSON with code -1, a toast is shown and the callback stops; otherwise,
                // including a JSONException, processing goes on below.
                if (regular.length() < 80) {
                    getLogger().info("getData*()---->onSuccess()--String--" + regular);
                    mIVfail.setVisibility(View.VISIBLE);
                    mIVfail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData();
                        }
                    });
                    //解析验证
                    try {
                        JSONObject objectRegular = new JSONObject(regular);
                        objectRegular.getInt("code");
                        if (objectRegular.getInt("code") == -1) {
                            Toast.makeText(HomeActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // The lists are replaced before parsing, so a reply that fails to parse or has a
                // code other than 1 leaves them empty, not null.
                mBottomTabBarBeen = new ArrayList<>();
                mBoxTap = new ArrayList<>();


                Home home;
                try {
                    home = gson.fromJson(regular, Home.class);
                } catch (JsonParseException e) {
                    // Passing the error to this callback's own onFailure gives a non-JSON reply
                    // the same retry icon and error handling as a network failure.
                    onFailure(e);//不是JSON(如portal页面)时同连不上
                    return;
                }
                //服务器端没有返回错误消息
                if (home.getCode() == 1) {
                    mIVfail.setVisibility(View.GONE);
                    // The tab list is sorted with HomeBotton before setHomeButtons, because button
                    // i is filled from entry i, so the sort order decides which button each tab
                    // lands on.
                    mBottomTabBarBeen = home.getBottomTabBar();
                    mBoxTap = home.getComboBoxTapBar();
                    //进行集合的排序
                    Collections.sort(mBottomTabBarBeen, new HomeBotton());
                    mTVProject.setText(home.getAppname());
                    //设置底部按钮
                    setHomeButtons();
                    //设置头部按钮
                    setHomeTop();

                    // mBoxTap is sorted in place with HomeBoxTap only after the buttons are set
                    // up.
                    Collections.sort(mBoxTap, new HomeBoxTap());

                } else if (home.getCode() == -1) {
                    //服务器出现异常
                    Toast.makeText(HomeActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();

                } else if (home.getCode() == -2) {
                    //用户被挤下线
                    CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(HomeActivity.this);
                    // Code -2 shows CrowdRetunDialog; any other code besides 1, -1 and -2 produces
                    // no toast or dialog and leaves mIVfail as it was.
                    crowdRetunDialog.show();
                }

            }

            @Override
            public void onFailure(Throwable e) {

                // The retry icon is shown and set to call getData again, and the exception text
                // goes to StringUtil getExceptionCode.
                mIVfail.setVisibility(View.VISIBLE);
                mIVfail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData();
                    }
                });
                StringUtil.getStringUtilNew().getExceptionCode(HomeActivity.this, e.toString());

            }
        });

    }

    /**
     * 设置底部控件的点击事件
     */
    private void setOnClick() {
        // Every button passes the string it reports to getRadioGroupOrder, where getOrdinal
        // compares it with each tab's title.
        mHomeButton0.setViewOnClickListener(new HomeStateLLayout.ViewOnClickListener() {
            @Override
            public void onViewClick(String string) {
                getRadioGroupOrder(string);
            }
        });
        mHomeButton1.setViewOnClickListener(new HomeStateLLayout.ViewOnClickListener() {
            @Override
            public void onViewClick(String string) {
                getRadioGroupOrder(string);
            }
        });
        mHomeButton2.setViewOnClickListener(new HomeStateLLayout.ViewOnClickListener() {
            @Override
            public void onViewClick(String string) {
                getRadioGroupOrder(string);
            }
        });
        mHomeButton3.setViewOnClickListener(new HomeStateLLayout.ViewOnClickListener() {
            @Override
            public void onViewClick(String string) {
                getRadioGroupOrder(string);
            }
        });
        mHomeButton4.setViewOnClickListener(new HomeStateLLayout.ViewOnClickListener() {
            @Override
            public void onViewClick(String string) {
                getRadioGroupOrder(string);
            }
        });
    }

    /**
     * 根据type显示来的Fragment号
     */
    private void getRadioGroupOrder(String rbName) {
        // getOrdinal runs again for each branch test, and each call sets mOrdinal to the matching
        // tab, so mOrdinal points at the clicked tab when a branch runs. Example: with sorted
        // titles A, B, C and rbName "B", every test yields B's type and mOrdinal becomes 1. A
        // title with no match yields "", so nothing happens and mOrdinal keeps its old value.
        LogUtil.eE("", rbName);
        //在这里控制按钮
        if (getOrdinal(rbName).equals("zhuye")) {

            // The "zhuye" tab switches without checking the app status, while the other four types
            // check it first.
            getShouYeOnClick();
            setViewhide();

        } else if (getOrdinal(rbName).equals("gerenzhongxin")) {
            // With status 0 the clicked button is marked through setReplyState, and the prompt
            // gets mOrdinal as text, for example "2" for the third button. onItemClick parses such
            // a number to click that button.
            if (MyApplication.getApp().getStatus() == 0) {
                setReplyState();
                mEntryPromptDialog = new EntryPromptDialog(this, "ENTRYHINT", "" + mOrdinal);
                mEntryPromptDialog.show();
            } else {
                getWeOnClick();
                setViewhide();
            }

        } else if (getOrdinal(rbName).equals("baozhang")) {
            if (MyApplication.getApp().getStatus() == 0) {
                setReplyState();
                mEntryPromptDialog = new EntryPromptDialog(this, "ENTRYHINT", "" + mOrdinal);
                mEntryPromptDialog.show();
            } else {

                getBaoZhangOnClick();
                setViewhide();
            }

        } else if (getOrdinal(rbName).equals("huihualiebiao")) {
            if (MyApplication.getApp().getStatus() == 0) {
                setReplyState();
                mEntryPromptDialog = new EntryPromptDialog(this, "ENTRYHINT", "" + mOrdinal);
                mEntryPromptDialog.show();
            } else {
                getConversationOnClick();
                setViewhide();
            }


        } else if (getOrdinal(rbName).equals("lianxiren")) {
            if (MyApplication.getApp().getStatus() == 0) {
                setReplyState();
                mEntryPromptDialog = new EntryPromptDialog(this, "ENTRYHINT", "" + mOrdinal);
                mEntryPromptDialog.show();
            } else {
                getContactsOnClick();
                setViewhide();
            }


        }
    }

    /**
     * 得到实体类的type值
     *
     * @return type
     */
    private String getOrdinal(String string) {

        // Linear search, so with duplicate titles the first one wins. A null list, an empty list
        // or no match returns "" and leaves mOrdinal unchanged.
        if (mBottomTabBarBeen != null && mBottomTabBarBeen.size() != 0) {
            for (int i = 0; i < mBottomTabBarBeen.size(); i++) {
                if (string.equals(mBottomTabBarBeen.get(i).getTitle())) {
                    mOrdinal = i;
                    return mBottomTabBarBeen.get(i).getType();
                }
            }
        }
        return "";
    }

    /**
     * 设置点击不同按钮,其他按钮的对象
     */
    private void setViewhide() {
        // Resets every button except the one at mOrdinal by calling setViewState and setFalseView
        // on it. For mOrdinal 2, buttons 0, 1, 3 and 4 are reset and mHomeButton2 keeps the state
        // its own click gave it. Values outside 0 to 4 reset nothing.
        if (mOrdinal == 0) {
            mHomeButton1.setViewState();
            mHomeButton2.setViewState();
            mHomeButton3.setViewState();
            mHomeButton4.setViewState();
            mHomeButton1.setFalseView();
            mHomeButton2.setFalseView();
            mHomeButton3.setFalseView();
            mHomeButton4.setFalseView();
        } else if (mOrdinal == 1) {

            mHomeButton0.setViewState();
            mHomeButton2.setViewState();
            mHomeButton3.setViewState();
            mHomeButton4.setViewState();
            mHomeButton0.setFalseView();
            mHomeButton2.setFalseView();
            mHomeButton3.setFalseView();
            mHomeButton4.setFalseView();

        } else if (mOrdinal == 2) {

            mHomeButton1.setViewState();
            mHomeButton0.setViewState();
            mHomeButton3.setViewState();
            mHomeButton4.setViewState();
            mHomeButton1.setFalseView();
            mHomeButton0.setFalseView();
            mHomeButton3.setFalseView();
            mHomeButton4.setFalseView();

        } else if (mOrdinal == 3) {

            mHomeButton1.setViewState();
            mHomeButton2.setViewState();
            mHomeButton0.setViewState();
            mHomeButton4.setViewState();
            mHomeButton1.setFalseView();
            mHomeButton2.setFalseView();
            mHomeButton0.setFalseView();
            mHomeButton4.setFalseView();

        } else if (mOrdinal == 4) {

            mHomeButton1.setViewState();
            mHomeButton2.setViewState();
            mHomeButton3.setViewState();
            mHomeButton0.setViewState();
            mHomeButton1.setFalseView();
            mHomeButton2.setFalseView();
            mHomeButton3.setFalseView();
            mHomeButton0.setFalseView();
        }
    }

    /**
     * 设置底部按钮的图片
     */
    private void setHomeButtons() {
        //当获取的按钮数量为3时
        if (mBottomTabBarBeen.size() == 3) {
            // Only a count of exactly three hides buttons, namely mHomeButton3 and mHomeButton4.
            mHomeButton3.setVisibility(View.GONE);
            mHomeButton4.setVisibility(View.GONE);
        }
        // No branch matches indexes above 4, so only the first five entries reach a button.
        for (int i = 0; i < mBottomTabBarBeen.size(); i++) {
            if (i == 0) {
                mHomeButton0.setTextStirng(mBottomTabBarBeen.get(i).getTitle());
                // The type picks a pair of built-in image ids, and then the entry's icon and
                // selectedIcon are applied to the same button.
                setHomeButtonBackground(mHomeButton0, mBottomTabBarBeen.get(i).getType());
                mHomeButton0.setImageBackground(mBottomTabBarBeen.get(i).getIcon(), mBottomTabBarBeen.get(i).getSelectedIcon());
            } else if (i == 1) {
                mHomeButton1.setTextStirng(mBottomTabBarBeen.get(i).getTitle());
                setHomeButtonBackground(mHomeButton1, mBottomTabBarBeen.get(i).getType());
                mHomeButton1.setImageBackground(mBottomTabBarBeen.get(i).getIcon(), mBottomTabBarBeen.get(i).getSelectedIcon());
            } else if (i == 2) {
                mHomeButton2.setTextStirng(mBottomTabBarBeen.get(i).getTitle());
                setHomeButtonBackground(mHomeButton2, mBottomTabBarBeen.get(i).getType());
                mHomeButton2.setImageBackground(mBottomTabBarBeen.get(i).getIcon(), mBottomTabBarBeen.get(i).getSelectedIcon());
            } else if (i == 3) {
                mHomeButton3.setTextStirng(mBottomTabBarBeen.get(i).getTitle());
                setHomeButtonBackground(mHomeButton3, mBottomTabBarBeen.get(i).getType());
                mHomeButton3.setImageBackground(mBottomTabBarBeen.get(i).getIcon(), mBottomTabBarBeen.get(i).getSelectedIcon());
            } else if (i == 4) {
                mHomeButton4.setTextStirng(mBottomTabBarBeen.get(i).getTitle());
                setHomeButtonBackground(mHomeButton4, mBottomTabBarBeen.get(i).getType());
                mHomeButton4.setImageBackground(mBottomTabBarBeen.get(i).getIcon(), mBottomTabBarBeen.get(i).getSelectedIcon());
            }
        }
        //首次进入
        perform();
    }

    /**
     * 首次焦点
     */
    private void perform() {
        // Asks each button whose tab type is "zhuye" to perform its click, so the first load goes
        // through getRadioGroupOrder like a user tap. If no entry has that type, no button is
        // clicked here.
        for (int i = 0; i < mBottomTabBarBeen.size(); i++) {

            if (mBottomTabBarBeen.get(i).getType().equals("zhuye")) {
                switch (i) {
                    case 0:
                        mHomeButton0.setPerformOnClick();
                        break;
                    case 1:
                        mHomeButton1.setPerformOnClick();
                        break;
                    case 2:
                        mHomeButton2.setPerformOnClick();
                        break;
                    case 3:
                        mHomeButton3.setPerformOnClick();
                        break;
                    case 4:
                        mHomeButton4.setPerformOnClick();
                        break;
                    default:
                        break;

                }
            }
        }

    }

    /**
     * 设置头部按钮
     */
    private void setHomeTop() {

    }

    /**
     * 设置底部按钮背景
     */
    private void setHomeButtonBackground(HomeStateLLayout button, String type) {


        // Each known type gets its _true mipmap first and its _false mipmap second; an unknown
        // type leaves the button's image ids untouched.
        if (type.equals("zhuye")) {
            button.setImageBackgroundId(R.mipmap.main_true, R.mipmap.main_false);

        } else if (type.equals("baozhang")) {
            button.setImageBackgroundId(R.mipmap.fault_true, R.mipmap.fault_false);
        } else if (type.equals("gerenzhongxin")) {
            button.setImageBackgroundId(R.mipmap.we_true, R.mipmap.we_false);
        } else if (type.equals("huihualiebiao")) {
            button.setImageBackgroundId(R.mipmap.huihua_true, R.mipmap.huihua_false);
        } else if (type.equals("lianxiren")) {
            button.setImageBackgroundId(R.mipmap.lianxiren_true, R.mipmap.lianxiren_false);
        }

    }

    /**
     * 得到当前输入状态
     */


    private void setReplyState() {
        // Calls getReplyState only on the button at mOrdinal, the one getOrdinal matched last;
        // values outside 0 to 4 do nothing.
        if (mOrdinal == 0) {

            mHomeButton0.getReplyState();

        } else if (mOrdinal == 1) {
            mHomeButton1.getReplyState();
        } else if (mOrdinal == 2) {
            mHomeButton2.getReplyState();
        } else if (mOrdinal == 3) {
            mHomeButton3.getReplyState();
        } else if (mOrdinal == 4) {
            mHomeButton4.getReplyState();
        }

    }

    /**
     * 接口回调
     */
    @Override
    public void onItemClick(String type) {
        //点击事件处理
        LogUtil.eE("TYPE", type);
        // An empty type is ignored. HomeUtil.XIALA opens the drop-down popup the same way
        // showPopWindow does. Any other value has to be a decimal integer, since Integer.parseInt
        // throws NumberFormatException otherwise.
        if (!type.equals("")) {
            if (type.equals(HomeUtil.XIALA)) {
                if (mMorePopWindow == null) {
                    mMorePopWindow = new MorePopWindow(this, mBoxTap);
                    mMorePopWindow.showPopupWindow(mImageView);
                } else {
                    mMorePopWindow.showPopupWindow(mImageView);
                }

            } else {
                // The number picks a button by index and clicks it, for example "3" clicks
                // mHomeButton3; numbers outside 0 to 4 do nothing.
                switch (Integer.parseInt(type)) {
                    case 0:

                        mHomeButton0.setPerformOnClick();

                        break;
                    case 1:
                        mHomeButton1.setPerformOnClick();
                        break;
                    case 2:
                        mHomeButton2.setPerformOnClick();
                        break;
                    case 3:
                        mHomeButton3.setPerformOnClick();
                        break;
                    case 4:
                        mHomeButton4.setPerformOnClick();
                        break;
                    default:
                        break;

                }
            }
        }

    }

    /**
     * 二维码数据返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and data and its extras have to be
        // non-null there. The "result" text goes to HomeUtil getSessionId together with the stored
        // user id and token.
        switch (requestCode) {

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String cid = data.getExtras().getString("result");

                    getLogger().debug("onActivityResult---->扫码--->成功" + cid);
                    HomeUtil.getHemeUtilNew().getSessionId(this, cid, mId, mToken);

                }

                break;

            default:
                break;
        }

    }
}
