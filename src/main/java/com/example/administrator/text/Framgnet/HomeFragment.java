/*
 * Shows the home screen: posts a signed home-page request, sorts the five returned lists, and
 * builds a banner pager, a four-column icon grid, pages of hot-site blocks and an ad list from
 * them. onCreate reads the server address and token from the arguments, onViewCreated calls
 * initData, and a code of 1 runs the four init methods in a fixed order. Tapping a "shangwang"
 * icon on network type 1 starts a server search: getJudgeIP(0) probes the saved WiFiFWQ server; if
 * none is saved or the probe fails, a hidden WebView loads a page while judgeWebView waits six
 * seconds. A script callback then leads to getJudgeIP(1), or the timer leads to loopIP, which
 * tries each address in R.array.FWQ in turn using mIpIndex. mAwaitingAddress is shared by the
 * WebView client, the script callback and the timer; the first of the two to proceed clears it so
 * the other skips.
 */
package com.example.administrator.text.Framgnet;

import adapter.RecyclerHome;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.administrator.text.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import data.SharedPreferencesUtils;

import entity.HomeZhuYe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;
import util.listComparator.HomeZhuYeButonn;
import util.listComparator.HomeZhuYeButonnImage;
import util.listComparator.HomeZhuYeHeadImage;
import util.listComparator.HomeZhuYeHeadText;
import util.listComparator.HomeZhuYeMiddle;

import view.CustomViewPager;
import view.HomeBottonLLayout;
import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.RetunDialog;
import view.diaLogView.UploadDialog;

/**
 * 这是首页
 */
public class HomeFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; ARG_PARAM1 carries the server
     * address that initData posts to.
     */
    public static final String ARG_PARAM1 = "mFWQString";
    public static final String TOKEN = "TOKEN";
    public static final String ID = "ID";

    /**
     * Fields filled by ButterKnife.bind in onCreateView and set back to null by the matching
     * binder's unbind.
     */
    @Bind(R.id.viewpager_home)
    CustomViewPager mCustomViewPager;           //广告轮播图
    @Bind(R.id.recyler_home)
    RecyclerView mRecyclerView;                 // 中间模块
    @Bind(R.id.linear_home_botton)
    LinearLayout mLinearLayoutButton;
    @Bind(R.id.recyler_home_botton)
    RecyclerView mRecyclerViewBotton;
    @Bind(R.id.iv_fragment_fail)
    ImageView mIVfail;                          // 加载失败图片

    @Bind(R.id.textView_fragment)
    TextView mTextView;
    @Bind(R.id.webview_homeFragment)
    WebView mWebView;

    private RetunDialog mRetunDialog;                   // 返回对话框
    private UploadDialog mUploadDialog;                 // 加载等待框

    private FragmentManager mFragmentManager;           // 获得fragment 的管理器
    private LocalBroadcastManager mBroadcastManager;         // 动态广播

    private RecyclerHome mRecyclerHome;                 // 适配器
    private RecyclerHome mRecyclerHomeButton;

    /**
     * Set true by portalUUrl at the start of each attempt; while true, redirects are scanned for
     * usermac and the script callback or timer may still continue.
     */
    private boolean mAwaitingAddress = true;                       // 本次定位是否还在等地址
    /**
     * Replaced on each successful load and emptied in onDestroy.
     */
    private List<HomeZhuYe.BannerModelsBean.TextModelsBean> mTextModels ;
    private List<HomeZhuYe.BannerModelsBean.PicModelsBean> mPicModels ;
    private List<HomeZhuYe.FeatureModelsBean> mFetureModelsBean ;
    private List<HomeZhuYe.HotSiteModelsBean> mHotSitModelsBean ;
    private List<HomeZhuYe.AdModelsBean> mAdModelsBean ;
    /**
     * Holds one page of at most 15 hot sites; a new list is made for each page, so after the loop
     * it refers only to the last page.
     */
    private List<HomeZhuYe.HotSiteModelsBean> mGridaButton ;

    private HashMap<String, Object> mMap;

    private String mFWQString;    //   服务器地址
    private String mId;           //  userid
    private String mToken;

    /**
     * Position in the R.array.FWQ address list; advanced on each failed probe and reset to 0 once
     * the list is used up.
     */
    private int mIpIndex = 0;
    private int mTeg;
    private HomeBottonLLayout mHomeBottonLLayout;
    /**
     * Number of 15-item hot-site pages, set only when there are 15 or more items;
     * setHomeBttonImageView also uses it as the number of leading ads to skip.
     */
    private int mType;                                  // 热点页数
    private View mView;

    private Logger mLogger=Logger.getLogger(HomeFragment.class);

    public HomeFragment() {

    }

    /**
     * Packs the three strings into arguments so they survive re-creation of the fragment; onCreate
     * reads them back.
     */
    public static HomeFragment newInstance(String fwqString, String token, String userid) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, fwqString);
        args.putString(TOKEN, token);
        args.putString(ID, userid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null, and initData would post to a null address.
        if (getArguments() != null) {
            mFWQString = getArguments().getString(ARG_PARAM1);
            mToken = getArguments().getString(TOKEN);
            mId = getArguments().getString(ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here because the fragment manager adds the returned view
        // itself.
        mView =inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must happen here, before onViewCreated and initData touch any bound view.
        ButterKnife.bind(this,mView);
        return mView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts before the receiver is registered; the receiver's onReceive has an empty
        // body.
        HomeUtil.getHemeUtilNew().getStatusBar(getActivity(), null);   // 修改状态栏颜色
        initData();     // 加载数据
        mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("TOKEN");
        // Paired with the unregister in onDestroy.
        mBroadcastManager.registerReceiver(broadcastReceiver, mIntentFilter);
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Kept in a field because getJudgeIP and judgeWebView reuse or dismiss this same dialog
        // later.
        mUploadDialog = new UploadDialog(getActivity(), "加载中");  //网路加载对话框
        mUploadDialog.show();
        mMap = new HashMap<>();
        // The user id comes from SharedPreferences (empty string if unset), not from the mId
        // argument; the token comes from the arguments.
        String id = (String) SharedPreferencesUtils.getParam(getActivity(), "userid", "");
        mMap.put("userid", id);
        mMap.put("token", mToken);
        mMap.put("areaid",MyApplication.getApp().getSiteAreaid());
        // The parameter map is turned into JSON and signed under the name "url_pageHome"; the same
        // time value is passed to getSign and getMapNew.
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("url_pageHome", stringJson, mToken, id, time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, mToken, id, "url_pageHome", stirngSign, time);
        GreenTreeNetworkUtil.getInstance().doPost(mFWQString, 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                LogUtil.eE("Gson",response);
                // The failure image is hidden as soon as any response arrives, before it is
                // parsed.
                mIVfail.setVisibility(View.GONE);
                HomeZhuYe homezhuye;
                try {
                    homezhuye = gson.fromJson(response, HomeZhuYe.class);
                } catch (JsonParseException e) {
                    // A body that Gson cannot parse goes through onFailure, so the user gets the
                    // retry image and the dialog is dismissed.
                    onFailure(e);//不是JSON(如portal页面)时同连不上
                    return;
                }
                mUploadDialog.dismiss();
                // 1 fills the page, -1 shows a server message, -2 opens a CrowdRetunDialog; any
                // other code only dismisses the dialog.
                int code = homezhuye.getCode();
                if (code == 1) {
                    mTextModels = homezhuye.getBannerModels().getTextModels();
                    mPicModels = homezhuye.getBannerModels().getPicModels();
                    mFetureModelsBean = homezhuye.getFeatureModels();
                    mHotSitModelsBean = homezhuye.getHotSiteModels();
                    mAdModelsBean = homezhuye.getAdModels();
                    // Sorting happens before any view is built, so every section shows items in
                    // comparator order.
                    Collections.sort(mTextModels, new HomeZhuYeHeadText());
                    Collections.sort(mPicModels, new HomeZhuYeHeadImage());
                    Collections.sort(mFetureModelsBean, new HomeZhuYeMiddle());
                    Collections.sort(mHotSitModelsBean, new HomeZhuYeButonn());
                    Collections.sort(mAdModelsBean, new HomeZhuYeButonnImage());
                    initViewPagerHead();             // 初始化轮播图
                    initViewPagerMiddle();           // 初始化中间图标
                    // initViewPagerBotton must run before setHomeBttonImageView, because it sets
                    // the mType value that decides which ads the list skips.
                    initViewPagerBotton();
                    setHomeBttonImageView();

                } else if (code == -1) {
                    Toast.makeText(getActivity(), getString(R.string.FWQ), Toast.LENGTH_SHORT).show();

                } else if (code == -2) {
                    CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(getActivity());
                    crowdRetunDialog.show();
                }

            }

            @Override
            public void onFailure(Throwable error) {
                // Tapping the failure image calls initData again, which creates and shows a fresh
                // loading dialog.
                mIVfail.setVisibility(View.VISIBLE);
                mUploadDialog.dismiss();
                mIVfail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
                // The error's text is passed to getExceptionCode along with the activity.
                StringUtil.getStringUtilNew().getExceptionCode(getActivity(), error.toString());
            }
        });

    }

    /**
     * Registered in onViewCreated for the "TOKEN" action; received intents are not handled.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Must be called before a successful load, otherwise initViewPagerHead hands the pager a null
     * manager.
     */
    public void getFManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    /**
     * 初始化轮播图
     */
    public void initViewPagerHead() {
        mCustomViewPager.setFragmentManager(mFragmentManager);                      //设置ViewPager管理器
        mCustomViewPager.setAutoPlay(true);                                          //设置是否需要轮播
        mCustomViewPager.loadDatas(mTextModels, mPicModels);   // 设置值
    }

    /**
     * 初始化中间图标
     */
    public void initViewPagerMiddle() {
        // Four columns; adapter type 1 receives only the feature list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerHome = new RecyclerHome(getActivity(), mFetureModelsBean, null, null, 1);
        mRecyclerView.setAdapter(mRecyclerHome);
        mRecyclerHome.setOnItemClickListener(new RecyclerHome.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                // Only the "shangwang" type reacts; network codes 0 and 3 open RetunDialog modes 2
                // and 1, code 1 starts the server search, and -1, 2 and 4 do nothing.
                if (type.equals("shangwang")) {
                       switch (NetUtils.getNetWorkTeyt(getActivity())){
                           case -1:
                               break;
                           case 0:
                               // 没有网络
                               mRetunDialog = new RetunDialog(getActivity(), "", 2,true);
                               mRetunDialog.show();
                               break;
                           case 1:
                               // 判断联网服务器是否可用
                               String urlString = MyApplication.getApp().getFWQString();
                               // Both branches call getJudgeIP(0), so the saved WiFiFWQ server is
                               // always tried first.
                               if (urlString.equals(Url.getUrlNew().getAppIP())) {
                                   getJudgeIP(0);
                               } else {
                                   getJudgeIP(0);
                               }
                               break;
                           case 2:
                               break;
                           case 3:
                               // 手机网络
                               mRetunDialog = new RetunDialog(getActivity(), "", 1,true);
                               mRetunDialog.show();
                               break;
                           case 4:
                               break;
                       }
                }
            }
        });
    }

    public void initViewPagerBotton() {
        // Pages hold 15 items each. Example: 32 items gives 32/15 = 2 with a remainder, so mType =
        // 3 and the pages hold 15, 15 and 2 items; exactly 30 items gives mType = 2.
        if (mHotSitModelsBean.size() >= 15) {
            if (mHotSitModelsBean.size() % 15 == 0) {
                mType = mHotSitModelsBean.size() / 15;
            } else {
                mType = (mHotSitModelsBean.size() / 15) + 1;
            }
            // grid runs across all pages, so each page continues where the last one stopped; the
            // break ends the final, shorter page early.
            int grid = 0;
            for (int i = 0; i < mType; i++) {
                mGridaButton = new ArrayList<>();
                mHomeBottonLLayout = new HomeBottonLLayout(getActivity());
                for (int j = 0; j < 15; j++) {
                    if (grid <= mHotSitModelsBean.size() - 1) {
                        mGridaButton.add(mHotSitModelsBean.get(grid));
                        grid++;
                    } else {
                        break;
                    }
                }
                // Every page receives the full ad list together with its slice of hot sites.
                mHomeBottonLLayout.setViewData(mGridaButton, mAdModelsBean);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mHomeBottonLLayout.setLayoutParams(layoutParams);
                mLinearLayoutButton.addView(mHomeBottonLLayout);
            }
        } else {
            // Fewer than 15 items go into a single block, and mType keeps its previous value.
            mHomeBottonLLayout = new HomeBottonLLayout(getActivity());
            mHomeBottonLLayout.setViewData(mHotSitModelsBean, mAdModelsBean);
            mLinearLayoutButton.addView(mHomeBottonLLayout);
        }
        // With no hot sites an empty block is still added, and only the text view is hidden.
        if (mHotSitModelsBean.size() == 0) {
            mTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a vertical list of the ads left after skipping the leading ones. With 1 to 15 hot
     * sites only the first ad is skipped; with more than 15, the first mType ads are skipped (32
     * sites, so mType = 3, keeps ads from index 3 on); with none, the list stays empty.
     */
    private void setHomeBttonImageView() {
        List list = new ArrayList<HomeZhuYe.AdModelsBean>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerViewBotton.setLayoutManager(linearLayoutManager);
        if (mHotSitModelsBean.size() <= 15 && mHotSitModelsBean.size()!=0) {
            for (int i = 0; i < mAdModelsBean.size(); i++) {
                    if (i > 0) {
                        list.add(mAdModelsBean.get(i));
                    }
            }
        } else if (mHotSitModelsBean.size() > 15) {
            for (int i = 0; i < mAdModelsBean.size(); i++) {
                if (i >= mType) {
                    list.add(mAdModelsBean.get(i));
                }
            }
        }
        // Adapter type 2 receives both the feature list and the filtered ads.
        mRecyclerHomeButton = new RecyclerHome(getActivity(), mFetureModelsBean, list, null, 2);
        mRecyclerViewBotton.setAdapter(mRecyclerHomeButton);
    }

    /**
     * Shared by the judgeWebView timer and the delayed dismiss in getJudge; onDestroy removes
     * every pending callback so none runs after the fragment is gone.
     */
    private Handler mHandlerHome=new Handler();
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandlerHome != null) {
            mHandlerHome.removeCallbacksAndMessages(null);
        }
        // The lists are emptied in place; each is null if no load ever succeeded, hence the
        // checks.
        if(mGridaButton!=null){
            mGridaButton.clear();
        }
        if(mTextModels!=null){
            mTextModels.clear();
        }
        if(mPicModels!=null){
            mPicModels.clear();
        }
        if(mHotSitModelsBean!=null){
            mHotSitModelsBean.clear();
        }
        if(mAdModelsBean!=null){
            mAdModelsBean.clear();
        }
        mCustomViewPager.getOnDestroy();
        if(mRetunDialog!=null){
            mRetunDialog.dismiss();
        }
        // Null if onViewCreated never ran; otherwise this undoes its registration.
        if(mBroadcastManager!=null){
            mBroadcastManager.unregisterReceiver(broadcastReceiver);
        }

    }

    /**
     * 获得IP
     */
    public void getJudgeIP(int type) {
        // Probes a server with the "version_isAlive" request, an empty JSON body, token "null" and
        // id "0". Type 0 uses the saved WiFiFWQ address and goes straight to the WebView path if
        // none is saved; type 1 uses the application's current address, which startFunction has
        // just set.
        String stringJson = "{}";
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("version_isAlive", stringJson, "null", "0", time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "version_isAlive", stirngSign, time);
        // Stored in a field because the success callback saves mFwq as read at that moment.
        mFwq = (String) SharedPreferencesUtils.getParam(getActivity(), "WiFiFWQ", "");
        if (type == 0) {
            if (mFwq.equals("")) {
                portalUUrl();
                judgeWebView();
                return;
            }

        } else {
            mFwq = MyApplication.getApp().getFWQString();
        }
        LogUtil.eE("fwq", "" + mFwq);
        GreenTreeNetworkUtil.getInstance().doPost(mFwq, 1000, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        // Code 1 renames the dialog, remembers this server as WiFiFWQ so the next
                        // type-0 call tries it first, and hands the dialog to getNetworking.
                        mUploadDialog.getStringShow("联网中");
                        SharedPreferencesUtils.setParam(getActivity(), "WiFiFWQ", mFwq);
                        HomeUtil.getHemeUtilNew().getNetworking(getActivity(), mUploadDialog, HomeUtil.ZHUYE);
                    } else {
                        mUploadDialog.dismiss();
                        Toast.makeText(getActivity(), getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A body that is not JSON, or that has no "code", is treated like an
                    // unreachable server.
                    onFailure(e);//不是JSON(如portal页面)时按连不上处理
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed saved server leads to the WebView path; a failed address from the page
                // leads to the address list.
                if (type == 0) {
                    portalUUrl();
                    judgeWebView();

                } else if (type == 1) {
                    loopIP();           // 判断可否的服务器
                }
            }
        });
    }

    /**
     * 判断网络是否可用
     */
    public void getJudge() {

        // Reuses the dialog when one exists, changing its text, so only one loading dialog is in
        // use.
        if (mUploadDialog == null) {
            mUploadDialog = new UploadDialog(getActivity(), "连接中");
            mUploadDialog.show();
        } else {
            mUploadDialog.getStringShow("连接中");
            mUploadDialog.show();
        }

        String stringJson = "{}";
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("version_isAlive", stringJson, "null", "0", time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "version_isAlive", stirngSign, time);
        LogUtil.eE("", StringUtil.getStringUtilNew().getTimeInstance());
        mLogger.info("判断网络是否可用--->"+"stringJson--"+stringJson+"fwq"+"http://203.0.113.10:8080/wifi/TransferServlet");
        // Probes a fixed endpoint; on code 1 a mode-5 RetunDialog shows for one second, other
        // codes leave the dialog as is, and failure falls back to getJudgeIP(0).
        GreenTreeNetworkUtil.getInstance().doPost("http://203.0.113.10:8080/wifi/TransferServlet", 1000, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    mLogger.info("判断网络是否可用--->"+"String--"+response);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        mUploadDialog.dismiss();
                        final RetunDialog retunDialog = new RetunDialog(getActivity(), "", 5,true);
                        retunDialog.show();
                        // Posted on mHandlerHome so onDestroy can cancel the pending dismiss.
                        mHandlerHome.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retunDialog.dismiss();
                            }
                        }, 1000);

                    }

                } catch (JSONException e) {
                    onFailure(e);//不是JSON时按不可用处理
                }
            }
            @Override
            public void onFailure(Throwable error) {
                mLogger.info("判断网络是否可用--->结果是———不可用");
                getJudgeIP(0);
            }
        });
    }

    /**
     * 画面 定位接口
     */
    class WelComeWebView {
        /**
         * Called from page script with JSON such as {"url": "..."}; the address is stored on every
         * call, but only the first call while mAwaitingAddress is set probes it with
         * getJudgeIP(1). An empty string is ignored, and malformed JSON is only printed.
         */
        @JavascriptInterface
        public void startFunction(String json) {
            if (!json.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String url = jsonObject.getString("url");
                    MyApplication.getApp().setFWQString(url);
                    if (mAwaitingAddress) {
                        mAwaitingAddress = false;
                        getJudgeIP(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Also used by portalUUrl as the name under which this object is visible to page script.
         */
        @JavascriptInterface
        public String getInterface() {
            return "sendUrl";
        }
    }

    /**
     * 定位门户网站
     */
    private void portalUUrl() {
        // Reset on every attempt so each new page load and timer start waiting again.
        mAwaitingAddress = true;//每次定位都等portal页面或定时器
        // The page loads invisibly; JavaScript is enabled and the interface added so the page can
        // call startFunction.
        mWebView.setVisibility(View.GONE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("http://baidu.com");
        WelComeWebView welComeWebView = new WelComeWebView();
        mWebView.addJavascriptInterface(welComeWebView, welComeWebView.getInterface());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mAwaitingAddress) {
                    if (url.contains("/MobileAltair/")) {
                        String query = url.substring(url.indexOf("?") + 1, url.length());
                        if (query.contains("usermac=") && query.contains("&uservlan")) {
                            String usermac = query.substring(query.indexOf("usermac=") + 8, query.indexOf("&uservlan"));
                            MyApplication.getApp().setMac(usermac);
                        }
                    }

                }
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 判断WebView
     */
    private void judgeWebView() {
        // After six seconds, if no address has come from the page, the flag is cleared and the
        // address list is tried; the dialog is dismissed either way.
        mHandlerHome.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mAwaitingAddress) {
                    mAwaitingAddress = false;
                    loopIP();           // 判断可否的服务器
                }
                if (mUploadDialog != null) {
                    mUploadDialog.dismiss();
                }

            }
        }, 6000);

    }

    /**
     * Reloaded from resources on each loopIP call.
     */
    private String[] mProjectIP;                          //  保存可IP
    /**
     * Server under test in getJudgeIP; read again in its success callback.
     */
    public String mFwq;                                  //  当前检测的服务器

    /**
     * Tries one address per call. Each failure advances mIpIndex and calls loopIP again from the
     * callback, so the addresses are probed one after another asynchronously. Code 1 saves the
     * address and starts networking with a new dialog; another code only shows a toast, and
     * mIpIndex keeps its value, so a later call resumes from that address.
     */
    private void loopIP() {
        mProjectIP = getResources().getStringArray(R.array.FWQ);
        String stringJson = "{}";
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("version_isAlive", stringJson, "null", "0", time);
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "version_isAlive", stirngSign, time);
        if (mIpIndex < mProjectIP.length) {
            // The application address is set before the request, so it always names the address
            // being probed.
            MyApplication.getApp().setFWQString(mProjectIP[mIpIndex]);
            LogUtil.eE("FWQ", MyApplication.getApp().getFWQString());
            GreenTreeNetworkUtil.getInstance().doPost(mProjectIP[mIpIndex], 1000, map, new RequestDataCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            // mIpIndex still points at this address here, because only onFailure
                            // advances it.
                            SharedPreferencesUtils.setParam(getActivity(), "WiFiFWQ", mProjectIP[mIpIndex]);
                            HomeUtil.getHemeUtilNew().getNetworking(getActivity(), new UploadDialog(getActivity(), getActivity().getString(R.string.Networking)), HomeUtil.ZHUYE);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        onFailure(e);//不是JSON时试下一个地址
                    }
                }
                @Override
                public void onFailure(Throwable error) {
                    mIpIndex = mIpIndex + 1;
                    loopIP();
                }
            });
        } else {
            // Every address has failed: the dialog closes, a mode-1 RetunDialog opens, and the
            // index is reset so the next search starts from the first address.
            if (mUploadDialog != null) {
                mUploadDialog.dismiss();
            }
            mRetunDialog = new RetunDialog(getActivity(), "", 1,false);
            mRetunDialog.show();
            mIpIndex = 0;
        }
    }

}
