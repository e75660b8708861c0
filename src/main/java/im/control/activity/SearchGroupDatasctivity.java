/*
 * Shows the profile of a group reached from search and lets the user apply to join it. onCreate
 * reads the group passed under the "GroupBean" extra and the local user id, finds the views and
 * wires their clicks, then asks GroupUtil for the group's full data. The callback replaces mGb
 * with the server copy and fills the header, texts, avatar and the horizontal member strip. Clicks
 * open the manager or member pages with whatever mGb holds at that moment, or post a join request
 * whose response code picks the toast. Results that come back under request code 0 carrying "send"
 * or "exit" are passed up with result code 1, and then this screen closes.
 */
package im.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.View.HeaderView;
import im.View.SpaceItemDecoration;
import im.bean.GroupBean;
import im.control.adapter.GroupMemberAdapter;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.GroupUtil;
import im.utils.ImUseOtherAPI;
import im.utils.data.ImSPDatasUtil;

import java.util.HashMap;
import java.util.Map;

import util.HomeUtil;

public class SearchGroupDatasctivity extends ImBaseActivity implements View.OnClickListener{//实现接口，为了设置点击事件监听
    /**
     * Request code that onActivityResult reacts to; every other request code is ignored.
     */
    private static final int CODE_0 = 0;
    private String mLoginId;
    /**
     * Group being shown: first the copy from the intent, then the server copy once the member
     * request succeeds; each click handler uses whichever is current.
     */
    private GroupBean mGb;
    private TextView mGroupAccount;
    private TextView mGroupIntroduce;
    private TextView mGroupCreateIntroduce;
    private HeaderView mHeaderView;

    private RecyclerView mManager;
    private LinearLayout mManagerClick;

    private GroupMemberAdapter mAdapter;

    private RelativeLayout mGroupMemberClick;
    private TextView mMemberNum;
    private Button mApplyForJoin;
    private ImageView mGroupHead;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_search_group_datas);
        // initDatas has to run first because the server request reads the group id from mGb, and
        // the views must be found before the callback fills them.
        initDatas();
        initStrangeGroupView();
        requestIMServerGroupDatas();
    }

    private void requestIMServerGroupDatas() {
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this,getString(R.string.im_loading));
        GroupUtil.getInstance().requestIMServerGroupMemberList(this,String.valueOf(mGb.getGroupid()), new AltairIMClient.ResultCallback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean group) {
                dialog.dismiss();
                // mGb takes the callback's value as it is, but the views are only filled when that
                // value is non-null.
                mGb = group;
                if(mGb != null){
                    showStrangeGroupView();
                }
            }
            @Override
            public void onError(GroupBean group) {
                dialog.dismiss();
                toast(getString(R.string.im_loading_failure));
            }
        });
    }


    private void showStrangeGroupView() {
        mGb.getGroupname();
        String groupAccount = mGb.getGroupAccount();
        String groupIntroduce = mGb.getGroupIntroduce();
        String groupHeadurl = mGb.getGroupHeadurl();
        // The count text is the member list size followed by the im_men string; for example, 12
        // members gives "12" followed by that suffix. getMemberList must return a list here.
        String memberNum = mGb.getMemberList().size()+getString(R.string.im_men);
        mHeaderView.initPageName(mGb.getGroupname());
        mGroupAccount.setText(String.valueOf(groupAccount));
        mGroupIntroduce.setText(groupIntroduce);
        // The creation line is the im_group_introduce_content label with the creation time value
        // appended directly after it.
        String createTime = getString(R.string.im_group_introduce_content)
                +mGb.getGroupGroupCreateTime();
        mGroupCreateIntroduce.setText(createTime);
        DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher);
        ImageLoader.getInstance().displayImage(groupHeadurl,mGroupHead,op);
        mMemberNum.setText(memberNum);

        // Members scroll sideways. A fresh layout manager, a decoration with a spacing of 15 and
        // an adapter built from the refreshed group are attached on each call, so a second call
        // would add a second decoration on top of the first.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mManager.setLayoutManager(linearLayoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(15);
        mManager.addItemDecoration(decoration);
        mAdapter = new GroupMemberAdapter(this,mGb);
        mManager.setAdapter(mAdapter);
    }
    private void initStrangeGroupView() {
        // Finds the views that showStrangeGroupView later fills, and routes the three clickable
        // ones to this activity's onClick.
        mHeaderView = new HeaderView(this);
        mGroupAccount = (TextView) findViewById(R.id.iasgd_tv_group_account);
        mGroupIntroduce = (TextView) findViewById(R.id.iasgd_tv_group_introduce);
        mGroupCreateIntroduce = (TextView) findViewById(R.id.im_tv_group_create_introduce2);
        mManager = (RecyclerView) findViewById(R.id.iasgd_rc_group_manager);
        mManagerClick = (LinearLayout) findViewById(R.id.iasgd_ll_group_manager_click);
        mGroupHead = (ImageView) findViewById(R.id.iasgd_tv_grouphead);
        mApplyForJoin = (Button)findViewById(R.id.iasgd_bt_group_apply_for_join);
        mGroupMemberClick = (RelativeLayout) findViewById(R.id.iasgd_bt_group_member_click);
        mMemberNum = (TextView) findViewById(R.id.iasgd_bt_group_member_num);

        mManagerClick.setOnClickListener(this);
        mGroupMemberClick.setOnClickListener(this);
        mApplyForJoin.setOnClickListener(this);
    }
    /**
     * 初始化数据
     */
    private void initDatas() {
        mLoginId = ImSPDatasUtil.getInstance().getLocalUserid(this);
        // Callers must put a group under the "GroupBean" key, because requestIMServerGroupDatas
        // reads its id right after this.
        mGb = getIntent().getParcelableExtra("GroupBean");
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id: the manager row and the member row each open another
        // page with mGb, and the button posts a join application.
        switch (v.getId()) {
            case R.id.iasgd_ll_group_manager_click:
                jumpToGroupManagerAcitity(mGb);
                break;
            case R.id.iasgd_bt_group_member_click:
                jumpToGroupMemberActivity2(mGb);
                break;
            case R.id.iasgd_bt_group_apply_for_join:
                requestIMServerApplyForJoin();
                break;
            default:
                break;

        }
    }

    private void requestIMServerApplyForJoin() {
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this,getString(R.string.im_send_loading));
        Map<String,Object> p = new HashMap<>();
        // The group id is sent under the key "groupnumber", together with the local user id read
        // in initDatas.
        p.put("groupnumber", mGb.getGroupid());
        p.put("userid",mLoginId);
        AltairIMRequest.getInstance().doPostIm(SearchGroupDatasctivity.class,
                "http://203.0.113.1:8080/altair_chat/groupapi/applygroup.do"
                , p,
                new AltairIMClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        dialog.dismiss();
                        // The response code picks the message: 1 shows the sent text, 2 shows the
                        // already-in-this-group text, and 0 or any other value shows the
                        // send-failure text.
                        MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response, MsgBean.class);
                        int code = bean.getCode();
                        if(code == 0){
                            toast(getString(R.string.im_send_failure));
                        }else if (1 == code){
                            toast(getString(R.string.im_send_succeed));
                        }else if (2 == code){
                            toast(getString(R.string.im_in_this_group));
                        }else {
                            toast(getString(R.string.im_send_failure));
                        }

                    }
                    @Override
                    public void onError(String response) {
                        dialog.dismiss();
                        toast(getString(R.string.im_send_failure));
                    }
                });

    }

    /**
     * 跳转到群成员页面
     * @param gb
     */
    private void jumpToGroupManagerAcitity(GroupBean gb) {
        // Passes the group under the same "GroupBean" key that this activity reads for itself.
        Intent i = new Intent(this,GroupManagerAcitity.class);
        i.putExtra("GroupBean",gb);
        startActivity(i);
    }
    /**
     * 跳转到查看成员的页面
     * @param mGb
     */
    private void jumpToGroupMemberActivity2(GroupBean mGb) {
        Intent i = new Intent(this,GroupMemberActivity2.class);
        i.putExtra("GroupBean",mGb);
        startActivity(i);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent skips all handling, whatever the request code.
        if(data != null){
            switch (requestCode){
                case CODE_0:

                    // "send" is checked first. When it is true, the break leaves the switch, so
                    // "exit" is read only when "send" is false or missing. Either flag forwards
                    // the same intent upward with result code 1 and closes this page.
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
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
