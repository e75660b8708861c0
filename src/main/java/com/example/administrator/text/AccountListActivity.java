/*
 * Shows the list of bound area accounts and returns the chosen one to the caller. onCreate binds
 * the views and calls initData, which shows a loading dialog, signs a binding_areaList request
 * with the stored token and user id, and posts it to an address chosen by network type. On success
 * the reply fills mAreaInfoBeen and the recycler adapter, and tapping a row puts that entry's
 * fields into the result intent under the key constants and finishes. On failure the error image
 * is shown, and tapping it reruns initData.
 */
package com.example.administrator.text;

import adapter.RecyclerHome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.BaseActivity;
import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import data.SharedPreferencesUtils;

import entity.Account;

import java.util.List;
import java.util.Map;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.NetUtils;
import util.RequestDataCallback;
import util.StringUtil;
import util.Url;

import view.diaLogView.CrowdRetunDialog;
import view.diaLogView.UploadDialog;

public class AccountListActivity extends BaseActivity {
    @Bind(R.id.recyler_accountlist)
    RecyclerView mRecyclerView;

    @Bind(R.id.iv_accountlist_fail)
    ImageView mImageView;

    @Bind(R.id.enter_accountlist)
    FrameLayout mFrameLayout;

    RecyclerHome mRecyclerHome;
    /**
     * Filled only when the response code is 1; for any other code it keeps its previous value,
     * null on the first load, and that value is still handed to the adapter.
     */
    List<Account.AreaInfoBean> mAreaInfoBeen;

    /**
     * Extra keys of the result intent. The caller must read them under these exact strings,
     * including the mixed-case values of PWDNAME and ACCOUNTNAME.
     */
    public static final String AREAID = "AREAID";
    public static final String AREIDEN = "AREIDEN";
    public static final String AREANAME = "AREANAME";
    public static final String AREAPIC = "AREAPIC";
    public static final String PWDNAME = "pwdName";
    public static final String ACCOUNTNAME = "accountName";

    /**
     * A new loading dialog is created on each initData call; onDestroy dismisses only the latest
     * one.
     */
    UploadDialog mUploadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountlist);
        // Binding must come before getStatusBar, which reads mFrameLayout, and before initData's
        // callbacks touch mImageView and mRecyclerView.
        ButterKnife.bind(this);
        initData();
        HomeUtil.getHemeUtilNew().getStatusBar(this,mFrameLayout);
    }

    @OnClick(R.id.image_accountlist)
    void getReturn() {
        finish();
    }

    private void initData() {
        // The request payload is an empty JSON object, signed together with the action name,
        // token, user id and time.
        String stringJson = "{}";
        mUploadDialog = new UploadDialog(AccountListActivity.this, "加载中");
        mUploadDialog.show();
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        String id = (String) SharedPreferencesUtils.getParam(this, "userid", "");
        //生成sign
        String stirngSign = StringUtil.getStringUtilNew().getSign("binding_areaList", stringJson, token, id, time);
        //生成getMapNew
        Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, token, id, "binding_areaList", stirngSign, time);
        String url;
        // A result of 0 from getNetWorkTeyt selects the fixed app IP from Url; any other value
        // uses the server string held by MyApplication.
        if (NetUtils.getNetWorkTeyt(AccountListActivity.this) == 0) {
            //ip
            url = Url.getUrlNew().getAppIP();
        } else {
            url = MyApplication.getApp().getFWQString();
        }
        getLogger().info("initData()--->账号列表--fwq--" + url + "stirngSign" + stirngSign);
        GreenTreeNetworkUtil.getInstance().doPost(url,1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                LogUtil.eE("JSON", "initData" + response);
                getLogger().info("initData()--->onSuccess()--String" + response);
                mUploadDialog.dismiss();
                // Any successful reply hides the error image, even when the code is neither 1 nor
                // -2.
                mImageView.setVisibility(View.GONE);
                Account account = gson.fromJson(response, Account.class);
                if (account.getCode() == 1) {
                    mAreaInfoBeen = account.getAreaInfo();
                } else if (account.getCode() == -2) {
                    CrowdRetunDialog dialog = new CrowdRetunDialog(AccountListActivity.this);
                    dialog.show();
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(AccountListActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(layoutManager);
                // A new adapter and click listener are created on every successful reply,
                // replacing the previous ones.
                mRecyclerHome = new RecyclerHome(AccountListActivity.this, null, null, mAreaInfoBeen, 3);
                mRecyclerView.setAdapter(mRecyclerHome);
                mRecyclerHome.setOnItemClickListener(new RecyclerHome.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(int position, String packageName) {
                        Intent intent = new Intent();
                        // position indexes mAreaInfoBeen directly, so the adapter rows must follow
                        // that list's order.
                        intent.putExtra(AREAID, mAreaInfoBeen.get(position).getBindingareaid());
                        intent.putExtra(AREIDEN, mAreaInfoBeen.get(position).getAreaiden());
                        intent.putExtra(AREANAME, mAreaInfoBeen.get(position).getAreaName());
                        intent.putExtra(AREAPIC, mAreaInfoBeen.get(position).getAreaPic());
                        intent.putExtra(PWDNAME, mAreaInfoBeen.get(position).getPwdName());
                        intent.putExtra(ACCOUNTNAME, mAreaInfoBeen.get(position).getAccountName());
                        // This is the only place a result is set; leaving through getReturn
                        // finishes without one.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                mUploadDialog.dismiss();
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying runs the whole load again, with a fresh loading dialog and
                        // request.
                        initData();
                    }
                });
                StringUtil.getStringUtilNew().getExceptionCode(AccountListActivity.this, error.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUploadDialog != null) {
            mUploadDialog.dismiss();
        }
        // Skipped when no code-1 reply ever arrived, because the list is then still null.
        if (mAreaInfoBeen != null) {
            mAreaInfoBeen.clear();
        }
    }
}
