/*
 * Shows the account page. onCreateView inflates the layout, binds the views with ButterKnife and
 * calls init, which reads the saved head image url, login value and nickname from shared
 * preferences to fill the header. Clicks on the menu rows open other screens, a log-upload dialog
 * or a share panel. The account row starts its screen for a result, and onActivityResult re-runs
 * init on any RESULT_OK, whatever the request code, so profile edits show straight away.
 */
package com.example.administrator.text.Framgnet;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.administrator.text.ModifyInformationActivity;
import com.example.administrator.text.R;
import com.example.administrator.text.WeInformationActivity;

import data.SharedPreferencesUtils;

import util.BitmapUtil;
import util.JumpActivityUtils;
import util.LogUtil;

import view.ViewLinearLayout;
import view.diaLogView.UploadLogDialog;

/**
 * 账号页面
 */
public class WeFragment extends Fragment {

    /**
     * Request code used when opening the account information screen; onActivityResult does not
     * compare against it.
     */
    public static final int ACCOUNT_REQUEST_CODE = 1;

    private String mFWQ, mToken, mSessionId, mId;

    private ViewLinearLayout mViewLinearLayout;
    //页面
    private Fragment mFragment;

    private View mView;

    @Bind(R.id.image_we_head)
    ImageView mIVHead;
    @Bind(R.id.text_we_nickname)
    TextView mTVNickname;
    @Bind(R.id.text_we_nickname1)
    TextView mTNickname1;
    @Bind(R.id.text_wefragment_phone)
    TextView mTVPhone;


    /**
     * Stores the three strings under fixed keys that onCreate reads back, so both places must use
     * the same key strings.
     */
    public static WeFragment newInstance(String FWQString, String token, String id) {
        WeFragment fragment = new WeFragment();
        Bundle args = new Bundle();
        args.putString("mFWQString", FWQString);
        args.putString("TOKEN", token);
        args.putString("ID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFWQ = getArguments().getString("mFWQString");
            mToken = getArguments().getString("TOKEN");
            mId = getArguments().getString("ID");
        }

        mFragment = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_we, container, false);
        mViewLinearLayout = (ViewLinearLayout) view.findViewById(R.id.view_account);

        // Binding has to come before init, because init writes into the bound view fields and
        // would meet null views if called earlier.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    /**
     * 初始化
     */
    private void init() {
        // Each preference read falls back to an empty string when nothing has been saved under
        // that key.
        String headUrl = (String) SharedPreferencesUtils.getParam(getActivity(), ModifyInformationActivity.WEHEAD, "");

        //获取登录方式：电话、id
        String selfsom = (String) SharedPreferencesUtils.getParam(getActivity(), ModifyInformationActivity.SELFSOM, "");

        //昵称
        String nicKname = (String) SharedPreferencesUtils.getParam(getActivity(), ModifyInformationActivity.NICKNAME, "");

        BitmapUtil.newBitmap().showBitmap(getActivity(), headUrl, mIVHead, R.mipmap.weaccount_head, null);

        // An empty login value shows only the second nickname view. Otherwise, the first nickname
        // view and the phone view are shown, the phone view holding the saved login value.
        if (selfsom.equals("")) {
            mTVNickname.setVisibility(View.GONE);
            mTNickname1.setVisibility(View.VISIBLE);
            mTVPhone.setVisibility(View.GONE);
            mTNickname1.setText(nicKname);
        } else {
            mTNickname1.setVisibility(View.GONE);
            mTVNickname.setVisibility(View.VISIBLE);
            mTVPhone.setVisibility(View.VISIBLE);
            mTVNickname.setText(nicKname);
            mTVPhone.setText(selfsom);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    //账号信息
    @OnClick(R.id.linear_we_account)
    void account() {
        Intent intent = new Intent(getActivity(), WeInformationActivity.class);
        // Starting the activity from the fragment routes its result back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, ACCOUNT_REQUEST_CODE);
    }

    //我的wifi账号
    @OnClick(R.id.view_account)
    void weAccount() {

        JumpActivityUtils.jumpWeWiFiAccount(getActivity(), "");

    }

    //合作伙伴
    @OnClick(R.id.view_cooperation)
    void weCooperation() {
        JumpActivityUtils.jumpCooperation(getActivity());
    }

    //关于
    @OnClick(R.id.linear_we_about)
    void weAbout() {

        JumpActivityUtils.jumpAbout(getActivity());

    }

    //网络日志
    @OnClick(R.id.linear_we_journal)
    void Journal() {

        LogUtil.eE("", "联网成功后的ip..." + MyApplication.getApp().getFWQString());

        // The upload dialog is given this fixed server address, not the one logged on the line
        // above.
        String serverUrl = "http://api.service.example:8080";

        UploadLogDialog uploadLogDialog = new UploadLogDialog(getActivity(), serverUrl);
        uploadLogDialog.show();
    }

    //分享
    @OnClick(R.id.linear_we_share)
    void share() {
        // Builds the share panel with a fixed title, text, comment, site name and links, then
        // shows it over the current activity.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        //分享
        oks.setTitle(getString(R.string.share));// 分享标题
        oks.setTitleUrl("http://sharesdk.cn");// 分享跳转链接
        oks.setText("我是分享文本");// 分享文本
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://sharesdk.cn");
        oks.show(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.eE("", "onActivityResult");
        // Any result other than RESULT_OK, such as a cancel, leaves the displayed account info as
        // it was.
        if (resultCode == getActivity().RESULT_OK) {
            //更新信息
            init();
        }
    }
}
