/*
 * Lists the groups found by a search and routes each tap according to whether the user is a
 * member. The list comes from the intent extra keyed "ArrayList<GroupBean>" and is bound to a
 * SearchGroupResultAdapter. A tap posts the group id and the local user id to the server's
 * membership check. The response code decides what comes next: the non-member profile in
 * SearchGroupDatasctivity, the user's own group page through JumpToOtherPage, or a failure toast.
 * A result coming back under request code 10 with "send" or "exit" is handed up with result code
 * 1, and this screen closes.
 */
package im.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.GroupBean;
import im.control.adapter.SearchGroupResultAdapter;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.ImUseOtherAPI;
import im.utils.JumpToOtherPage;
import im.utils.data.ImSPDatasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchGroupResultActivity extends ImBaseActivity {
    private String mLoginId;
    /**
     * The same list backs both the adapter and the click handler, so ListView positions index
     * straight into it.
     */
    private ArrayList<GroupBean> mDatas;
    private ListView mSearchResult;
    private SearchGroupResultAdapter mAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_search_group_result);
        initDatas();
        initView();
        show();
    }

    private void show() {
        mAdapter = new SearchGroupResultAdapter(this,mDatas);
        mSearchResult.setAdapter(mAdapter);
        mSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(SearchGroupResultActivity.this,
                        getString(R.string.im_loading));
                Map<String,Object> p = new HashMap<>();
                p.put("groupid", mDatas.get(position).getGroupid());
                p.put("userid",mLoginId);
                AltairIMRequest.getInstance().doPostIm(SearchGroupResultActivity.class,
                        "http://203.0.113.1:8080/altair_chat/groupapi/ismember.do"
                        , p, new AltairIMClient.ResultCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                dialog.dismiss();
                                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response,MsgBean.class);
                                // Code -1 opens the non-member profile page. Code 1 opens the
                                // member's group page, passing 0 and the group id as a string.
                                // Code 0 or any other value shows the loading-failure toast.
                                int code = bean.getCode();
                                if(code == 0){
                                    toast(getString(R.string.im_loading_failure));
                                }else if (-1 == code){
                                    jumpToSearchGroupDatasctivity(mDatas.get(position));
                                }else if (1 == code){
                                    JumpToOtherPage.getInstance().jumpToMeGroupDatasActivity(SearchGroupResultActivity.this
                                            ,0,String.valueOf(mDatas.get(position).getGroupid()));
                                }else {
                                    toast(getString(R.string.im_loading_failure));
                                }
                            }

                            @Override
                            public void onError(String response) {
                                dialog.dismiss();
                                toast(getString(R.string.im_loading_failure));
                            }
                        });
            }
        });
    }
    /**
     * 初始化数据
     */
    private void initDatas() {
        mLoginId = ImSPDatasUtil.getInstance().getLocalUserid(this);
        // The key is the literal text "ArrayList<GroupBean>", so the sender must use exactly that
        // string.
        mDatas = getIntent().getParcelableArrayListExtra("ArrayList<GroupBean>");
    }
    /**
     * 初始化控件
     */
    private void initView() {
        HeaderView headerView = new HeaderView(this);
        mSearchResult = (ListView) findViewById(R.id.iasgr_lv_group_result);
        // The header title is fixed to the search-result string rather than taken from the data.
        headerView.initPageName(getString(R.string.im_search_result));
    }

    /**
     * 跳转到搜索的结果页面
     */
    private void jumpToSearchGroupDatasctivity(GroupBean groupBean) {
        // Starts the profile page with the group under the "GroupBean" key, which
        // SearchGroupDatasctivity reads in initDatas.
        Intent i = new Intent(this,SearchGroupDatasctivity.class);
        i.putExtra("GroupBean",groupBean);
        startActivity(i);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 10:
                // data is checked only inside case 10. As on the group profile page, "send" takes
                // priority over "exit", and both forward the intent with result code 1.
                if(data != null){
                    boolean isSend = data.getBooleanExtra("send",false);
                    if(isSend){
                        setResult(1,data);
                        finish();
                        break;
                    }
                    boolean isExit = data.getBooleanExtra("exit",false);
                    if(isExit){
                        setResult(1,data);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
