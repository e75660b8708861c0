/*
 * Shows the signed-in user's bound internet accounts in a vertical list and offers rows that lead
 * to phone binding, membership purchase or balance recharge, plus a close button. onCreate
 * inflates the layout, binds the views and calls init, which requests the list from the server and
 * then registers a receiver for mAction. That receiver repeats the same request, so the list
 * reloads after each matching broadcast. The request is built from the stored user id and token
 * with a computed sign and timestamp, then posted to an address chosen by network type. Its
 * callback fills or hides the list or reacts to the server's error code, and onDestroy dismisses
 * the dialog, clears the list and unregisters the receiver.
 */
package com.example.administrator.text;

import adapter.RecyclerWeWiFiAccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.BaseActivity;
import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import data.SharedPreferencesUtils;

import entity.WeWiFiAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.JumpActivityUtils;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.SpaceItemDecoration;
import util.StringUtil;
import util.Url;

import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.UploadDialog;

public class WeWiFiAccountActivity extends BaseActivity {
    @Bind(R.id.recycler_wewifi)
    RecyclerView mRecyclerView;        //上网账号展示
    @Bind(R.id.frame_wewifi)
    FrameLayout mFrameLayout;
    private RecyclerWeWiFiAccount mRecyclerWeWiFiAccount;
    /**
     * Holds bindingInfo from the last successful response; the item click handler reads the tapped
     * position from it and onDestroy clears it.
     */
    private List<WeWiFiAccount.BindingInfoBean> mWeWiFiList = null;
    private UploadDialog mUploadDialog;
    @Bind(R.id.text_wewifi_memberhint)
    TextView mTVMemberhint;            //用户升级VIP提示
    @Bind(R.id.text_wewifl_money)
    TextView mTVMoney;                //用户账户剩余的钱
    @Bind(R.id.tv_wewifl_networkinghint)
    TextView mTVNetworkinghint;        //查看网络使用量时的提示
    /**
     * 接收绑定手机号的广播
     */
    public final static String mAction = "WIFICCOUNT-OK";
    private IntentFilter mIntentFilter;

    /**
     * Read from the "account" intent extra in init; when it equals mAccount, list items do nothing
     * on tap.
     */
    private String mAccountMode;
    public static final String mAccount = "Account";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wewifi_account);
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.wewifi_image_about)
    void getReturn() {
        finish();
    }

    @OnClick(R.id.linear_wewifi_account)
    void wewifiAccount() {
        // Opens the phone-binding screen with three empty values and the mode string ACCOUNT; when
        // an mAction broadcast later arrives, this screen reloads its list.
        JumpActivityUtils.jumpWeBinDingPhone(this, "", "", "", "ACCOUNT");
    }

    @OnClick(R.id.linear_wewifi_member)
    void member() {
        // The title passed here is one of the two titles for which WebViewActivity sends the
        // stored user id to the page after loading.
        JumpActivityUtils.jumpWebView(WeWiFiAccountActivity.this, "http://203.0.113.40:8080/internet/tovip/vipbalance.do", "会员购买");


    }

    @OnClick(R.id.linear_wewifl_money)
    void money() {
        // money and recharge open the same charge screen, so the balance row and the recharge text
        // behave alike.
        JumpActivityUtils.jumpChargeMoney(this);
    }

    @OnClick(R.id.text_wewifl_recharge)
    void recharge() {
        JumpActivityUtils.jumpChargeMoney(this);
    }

    @OnClick(R.id.linear_wewifl_networking)
    void networking() {
    }


    private void init() {
        mAccountMode = getIntent().getStringExtra("account");
        Log.e("mWBDAABanding", mAccountMode + "");
        HomeUtil.getHemeUtilNew().getStatusBar(WeWiFiAccountActivity.this, mFrameLayout);
        LinearLayoutManager linearLayoutManagaer = new LinearLayoutManager(WeWiFiAccountActivity.this);
        linearLayoutManagaer.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManagaer);
        // Tells the RecyclerView that adapter changes won't alter its own size, so it can skip
        // re-measuring itself on updates.
        mRecyclerView.setHasFixedSize(true);
        // The first request starts before the receiver is registered, so a broadcast can only
        // cause a later, second request.
        getRecyclerView();
        /**
         * 注册广播 实例化过滤器并设置要过滤的广播
         */
        mIntentFilter = new IntentFilter();
        // Only mAction is accepted, and onDestroy holds the matching unregisterReceiver call, so
        // each registration here is undone once.
        mIntentFilter.addAction(mAction);
        /**
         * 注册广播
         */
        registerReceiver(broadcastReceiver, mIntentFilter);
    }

    private void getRecyclerView() {
        // A new loading dialog is built and shown on every call, including receiver-triggered
        // refreshes; the field points to the newest, which both callbacks dismiss.
        mUploadDialog = new UploadDialog(WeWiFiAccountActivity.this, "加载中");
        mUploadDialog.show();
        mMap = new HashMap<>();
        String id = (String) SharedPreferencesUtils.getParam(WeWiFiAccountActivity.this, "userid", "");
        String token = (String) SharedPreferencesUtils.getParam(WeWiFiAccountActivity.this, "token", "");
        // Only the user id goes into the JSON body; the token is used only in the sign and in the
        // outer request map.
        mMap.put("userid", id);
        /**
         * 处理网络请求的数据
         */
        String stringJson = StringUtil.getStringUtilNew().hashMapToJson(mMap);

        // One timestamp feeds both getSign and getMapNew, as does the method name
        // binding_bindingList, so the sign is computed over the same values that are sent.
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String stirngSign = StringUtil.getStringUtilNew().getSign("binding_bindingList", stringJson, token, id, time);
        LogUtil.eE("Gson", MyApplication.getApp().getFWQString());
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, token, id, "binding_bindingList", stirngSign, time);
        String url = null;
        // When getNetWorkTeyt returns 0 the fixed app address from Url is used; any other value
        // uses the server string held by MyApplication.
        if (NetUtils.getNetWorkTeyt(this) == 0) {
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, map,
                new RequestDataCallback() {
                    @Override
                    public void onSuccess(String backResult) {
                        LogUtil.eE("Gson", backResult);
                        Gson gson = new Gson();
                        // The dialog is closed before parsing, so it goes away whatever the
                        // response contains.
                        mUploadDialog.dismiss();
                        WeWiFiAccount wewifi = gson.fromJson(backResult, WeWiFiAccount.class);
                        // Code 1 carries data: an empty bindingInfo hides the list, otherwise a
                        // new adapter is set. Code -1 shows the FWQ string as a toast, -2 shows a
                        // CrowdRetunDialog, and any other code only closes the dialog.
                        if (wewifi.getCode() == 1) {
                            mWeWiFiList = wewifi.getBindingInfo();
                            if (mWeWiFiList.size() == 0) {
                                mRecyclerView.setVisibility(View.GONE);
                            } else {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mRecyclerWeWiFiAccount = new RecyclerWeWiFiAccount(WeWiFiAccountActivity.this, mWeWiFiList);
                                mRecyclerView.setAdapter(mRecyclerWeWiFiAccount);
                                /**
                                 * 添加item之间的分割线
                                 */
                                if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SpaceItemDecoration(WeWiFiAccountActivity.this, LinearLayoutManager.VERTICAL, 15, R.color.wewifi_ba));
                                mRecyclerWeWiFiAccount.setOnItemClickListener(new RecyclerWeWiFiAccount.OnRecyclerViewItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // In Account mode rows are display-only; in any other mode
                                        // the tapped row's account and binding id are passed to
                                        // jumpRelieveDing.
                                        if (!mAccountMode.equals(mAccount)) {
                                            String account = mWeWiFiList.get(position).getAccount();
                                            String bindingid = mWeWiFiList.get(position).getBindingid();
                                            JumpActivityUtils.jumpRelieveDing(WeWiFiAccountActivity.this, account, bindingid);
                                        }
                                    }
                                });
                                mRecyclerWeWiFiAccount.notifyDataSetChanged();
                            }
                        } else if (wewifi.getCode() == -1) {
                            Toast.makeText(WeWiFiAccountActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                        } else if (wewifi.getCode() == -2) {
                            CrowdRetunDialog crowdRetunDialog = new CrowdRetunDialog(WeWiFiAccountActivity.this);
                            crowdRetunDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        mUploadDialog.dismiss();
                        StringUtil.getStringUtilNew().getExceptionCode(WeWiFiAccountActivity.this, error.toString());

                    }
                });
    }

    /**
     * 收到绑定成功的广播后刷新账号列表
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each mAction broadcast reruns the whole request, with a new loading dialog and a new
            // adapter.
            getRecyclerView();


        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-open loading dialog from outliving the activity's window.
        if (mUploadDialog != null) {
            mUploadDialog.dismiss();
        }
        if (mWeWiFiList != null) {
            mWeWiFiList.clear();
        }
        if (broadcastReceiver != null) {
            WeWiFiAccountActivity.this.unregisterReceiver(broadcastReceiver);
        }

    }
}
