/*
 * Shows two lists of camera entries fetched from the server. onCreate inflates the layout, binds
 * the views through ButterKnife, hands the header frame to HomeUtil's status-bar setup, and calls
 * init. init gives both RecyclerViews vertical linear layouts and then calls initData. initData
 * reads the stored user id and token, builds a signed request for url_cameraUrl and posts it while
 * a loading dialog is showing. On a response with code 1, the comm and indoor lists each get their
 * own adapter, any other code shows a toast, and a failed request goes to the shared exception
 * handler.
 */
package com.example.administrator.text;

import adapter.VideoMoitorAdapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import data.SharedPreferencesUtils;

import entity.VideoMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.LogUtil;
import util.RequestDataCallback;
import util.StringUtil;

import view.diaLogView.UploadDialog;

public class VideoMonitorActivity extends AppCompatActivity {

    @Bind(R.id.recycler_video1)
    RecyclerView mRVVideo1;
    @Bind(R.id.recycler_video2)
    RecyclerView mRVVideo2;
    @Bind(R.id.frame_video_monitor)
    FrameLayout mFrameLayout;
    @Bind(R.id.image_video_account)
    LinearLayout mImageView;
    /**
     * Adapter 1 is built in mode 1 with only the comm list, and adapter 2 in mode 2 with only the
     * indoor list.
     */
    private VideoMoitorAdapter mVideoMoitorAdapter1;
    private VideoMoitorAdapter mVideoMoitorAdapter2;
    private List<VideoMonitor.CommBean> mCommBeen;
    private List<VideoMonitor.IndoorBean> mIndoorBeen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_monitor);
        // Must come before init, because init calls methods on the bound RecyclerViews and would
        // hit null fields otherwise.
        ButterKnife.bind(this);
        HomeUtil.getHemeUtilNew().getStatusBar(this, mFrameLayout);
        init();
    }
    @OnClick(R.id.image_video_account)
    void getReturn(){
        finish();
    }
    private void init() {

        //创建线性解析器
        LinearLayoutManager linearLayoutManagaer = new LinearLayoutManager(this);
        // Each RecyclerView needs its own LayoutManager, because one instance cannot be attached
        // to two RecyclerViews.
        LinearLayoutManager linearLayoutManagaer1 = new LinearLayoutManager(this);
        linearLayoutManagaer1.setOrientation(LinearLayoutManager.VERTICAL);
        //设置垂直 RecyclerView
        linearLayoutManagaer.setOrientation(LinearLayoutManager.VERTICAL);
        //设置解析器
        mRVVideo1.setLayoutManager(linearLayoutManagaer);
        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip relayout of itself.
        mRVVideo1.setHasFixedSize(true);
        mRVVideo2.setLayoutManager(linearLayoutManagaer1);
        mRVVideo2.setHasFixedSize(true);
        initData();
    }

    private void initData() {
        // Both values default to empty strings when nothing is stored, and the request is still
        // built and sent with them.
        String id = (String) SharedPreferencesUtils.getParam(this, "userid", "");
        String token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        // The dialog is dismissed in both callbacks; on success this happens before the response
        // is parsed.
        final UploadDialog uploadDialog = new UploadDialog(this, "加载中");
        uploadDialog.show();
        // The parameter map stays empty, so the JSON body has no fields. The endpoint name, token,
        // id and timestamp feed the signature and the outer request map.
        HashMap<String, Object> map = new HashMap<>();
        String json = StringUtil.getStringUtilNew().hashMapToJson(map);
        long time = StringUtil.getStringUtilNew().getTimeCurrent();
        String sign = StringUtil.getStringUtilNew().getSign("url_cameraUrl", json, token, id, time);
        Map<String, Object> mapResult = StringUtil.getStringUtilNew().getMapNew(json, token, id, "url_cameraUrl", sign, time);
        GreenTreeNetworkUtil.getInstance().doPost(MyApplication.getApp().getFWQString(), 1, mapResult, new RequestDataCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.eE("", result);
                Gson gson = new Gson();
                uploadDialog.dismiss();
                // Gson throws on malformed JSON here, and by then the dialog is already gone.
                VideoMonitor videoMonitor = gson.fromJson(result, VideoMonitor.class);
                if (videoMonitor.getCode() == 1){
                    mIndoorBeen = videoMonitor.getIndoor();
                    mCommBeen = videoMonitor.getComm();
                    mVideoMoitorAdapter1 = new VideoMoitorAdapter(VideoMonitorActivity.this,1,mCommBeen,null);
                    mVideoMoitorAdapter2 = new VideoMoitorAdapter(VideoMonitorActivity.this,2,null,mIndoorBeen);
                    // The swap is deliberate to the code: recycler_video1 shows the indoor list
                    // through adapter 2, and recycler_video2 shows the comm list through adapter
                    // 1.
                    mRVVideo1.setAdapter(mVideoMoitorAdapter2);
                    mRVVideo2.setAdapter(mVideoMoitorAdapter1);
                }else {
                    // With any code other than 1, no adapter is set, so both lists stay empty.
                    Toast.makeText(VideoMonitorActivity.this, getString(R.string.FWQ), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                uploadDialog.dismiss();
                // Only the exception's toString text reaches the handler, not the Throwable
                // itself.
                StringUtil.getStringUtilNew().getExceptionCode(VideoMonitorActivity.this, error.toString());
            }
        });
    }
}
