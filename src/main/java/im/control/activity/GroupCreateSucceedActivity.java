/*
 * Shows the group that was just created. It reads the group id passed in the intent, asks the
 * server for the group's member list, and then fills in the header, head image, name, member count
 * and a horizontal member list. The header's right action opens the group chat. Back, from either
 * the header button or the key, returns the current GroupBean to the caller with result code 1.
 * Tapping a member opens that member's info page, but an entry whose user id is -1 opens the
 * invite page instead.
 */
package im.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.View.HeaderView;
import im.View.SpaceItemDecoration;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.control.adapter.GroupMemberAdapter;
import im.model.AltairIM;
import im.model.AltairIMClient;
import im.utils.AltairIMLogUtil;
import im.utils.GroupUtil;
import im.utils.ImUseOtherAPI;
import im.utils.JumpToOtherPage;

import util.HomeUtil;

public class GroupCreateSucceedActivity extends ImBaseActivity implements View.OnClickListener {


    private HeaderView mHeaderView;

    /**
     * 群头像
     */
    private ImageView mGroupHead;
    /**
     * 群名称
     */
    private TextView mGroupName;
    /**
     * 群成员数
     */
    private TextView mGroupMemberNum;
    /**
     * 群成员头像，显示RecyclerView
     */
    private RecyclerView mGroupMember;
    /**
     * At first it holds only the group id from the intent. The server's GroupBean replaces it on
     * success, and it is handed to every page opened from here.
     */
    private GroupBean mGb;
    /**
     * Output of furtherAnalyzeDatas on the fetched group, used only to feed the member adapter; a
     * null value leaves the page unfilled.
     */
    private GroupBean mDatas;
    private GroupMemberAdapter mAdapter;
    /**
     * Request code for the member info page, matched in onActivityResult.
     */
    private static final int CODE_0=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);

        setContentView(R.layout.im_activity_group_create_succeed);
        initView();
        initDatas();
        // Has to run after initDatas, because it reads the group id that initDatas sets.
        requestIMServerGroupDatas();

    }

    /**
     * 请求服务数据（获得群组成员信息）
     */
    private void requestIMServerGroupDatas() {
        final Dialog dialog= ImUseOtherAPI.getInstance().useDialog(this,getString(R.string.im_loading));

        // The int id becomes a string by concatenation, so 25 is sent as "25".
        GroupUtil.getInstance().requestIMServerGroupMemberList(this, mGb.getGroupid() + "", new AltairIMClient.ResultCallback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean group) {
                mGb=group;
                mDatas= GroupUtil.getInstance().furtherAnalyzeDatas(mGb);
                dialog.dismiss();
                // Header, details and member list are shown only when analysis yields data. The
                // dialog is dismissed either way.
                if(null!=mDatas){
                    show();
                    showRC();
                }
            }

            @Override
            public void onError(GroupBean error) {
                dialog.dismiss();
                toast(getString(R.string.im_loading_failure));
            }




        });
    }

    private void initDatas() {
        Intent intent=getIntent();
        mGb=new GroupBean();
        // Reads the id that GroupCreateActivity sent as a string. parseInt throws
        // NumberFormatException if the extra is missing or not numeric.
        mGb.setGroupid(Integer.parseInt(intent.getStringExtra("groupId")));
    }

    private void initView() {
        mHeaderView=new HeaderView(this);
        mGroupMemberNum=(TextView)findViewById(R.id.im_tv_group_member_num2);
        mGroupMember=(RecyclerView)findViewById(R.id.im_activity_create_group_succeed_rv);
        mGroupName=(TextView)findViewById(R.id.im_activity_create_group_succeed_groupname);
        mGroupHead=(ImageView)findViewById(R.id.im_activity_create_group_succeed_grouphead);

        RelativeLayout perfect=(RelativeLayout)findViewById(R.id.iagcs_perfect_group_datas);
        perfect.setOnClickListener(this);

    }

    /**
     * 显示群组信息
     */
    private void show() {
        // The header's title, colour and actions are set only here, after the fetch, rather than
        // in initView.
        if(mGb!=null){
            mHeaderView.initPageName(getResources().getString(R.string.im_create_succeed));
            mHeaderView.initHeaderView(R.color.im_headerview);
            mHeaderView.initRightTextView(getResources().getString(R.string.im_accomplish), new HeaderView.HeadViewOnClickListener() {
                @Override
                public void onClick() {
                    /**
                     * 进入群聊界面
                     */
                    Intent intent=new Intent();
                    // The empty intent still counts as data for GroupCreateActivity, which
                    // forwards it with code 1 and finishes before the chat opens.
                    setResult(1, intent);
                    AltairIM.getInstance().startGroupChat(GroupCreateSucceedActivity.this,String.valueOf(mGb.getGroupid()),mGb.getGroupname());
                    finish();
                }
            });
            //返回按钮
            mHeaderView.mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backDatas();
                }
            });

            /**
             * 图片加载用的第三方
             */
            DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true,R.mipmap.ic_launcher);
            ImageLoader.getInstance().displayImage(mGb.getGroupHeadurl(), mGroupHead, op);
            mGroupName.setText(mGb.getGroupname());
            // The member list size is followed by a unit string, so three members show as 3 and
            // then that string.
            String num=mGb.getMemberList().size()+getString(R.string.im_man);
            mGroupMemberNum.setText(num);
        }
    }

    private void backDatas() {
        Intent intent=new Intent();
        // Returns the GroupBean as last fetched so the caller receives the group, then closes this
        // page.
        intent.putExtra("GroupBean",mGb);
        setResult(1, intent);
        finish();
    }

    /**
     * 显示群成员列表
     */
    private void showRC(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGroupMember.setLayoutManager(linearLayoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(15);
        mGroupMember.addItemDecoration(decoration);

        // The adapter is built from the analysed mDatas, while the click handler below passes mGb
        // on to other pages.
        mAdapter=new GroupMemberAdapter(this,mDatas);
        mAdapter.setGroupHeadOnClickListener(new GroupMemberAdapter.GroupHeadOnClickListener() {
            @Override
            public void onClick(GroupMemberBean bean) {
                int uid=bean.getUserid();
                // A user id of -1 opens the invite page; any other id opens that member's info
                // page.
                if(-1==uid){
                    /**
                     * 跳转到 添加群成员Activity
                     */
                    JumpToOtherPage.getInstance().jumpToGroupInviteNewMemberActivity(GroupCreateSucceedActivity.this,mGb);
                }else{
                    /**
                     * 跳转到 群成员信息Activity
                     */
                    jumpToGroupMemberPersonalInfoActivity(mGb,bean);
                }

            }
        });
        mGroupMember.setAdapter(mAdapter);
    }

    /**
     * 跳转到 群成员信息Activity
     */
    private void jumpToGroupMemberPersonalInfoActivity(GroupBean gb,GroupMemberBean gmb) {
        Intent intent=new Intent(this,GroupMemberPersonalInfoActivity.class);
        intent.putExtra("GroupBean",gb);
        intent.putExtra("GroupMemberBean",gmb);
        // Started with CODE_0 so the member page can ask this page to close through its exit
        // extra.
        startActivityForResult(intent,CODE_0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iagcs_perfect_group_datas:
                //进入编辑群资料页面;
                JumpToOtherPage.getInstance().jumpToGroupDatasEditActivity(this,mGb);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // The back key returns the group data before the default key handling runs.
            backDatas();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理群成员信息界面返回的数据
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent are ignored for every request code.
        if(null!=data){
            switch (requestCode){
                case CODE_0:
                    // When the member page sets exit, its data goes up with result code 1, so
                    // GroupCreateActivity's CODE_2 branch closes that page as well.
                    boolean isExit = data.getBooleanExtra("exit", false);
                    if(isExit){
                        setResult(1,data);
                        finish();
                    }

                    break;
            }
        }
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the IN entry logged in onCreate.
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
