/*
 * Lists a group's administrators, taken from the GroupBean intent extra, and manages them. The
 * user can revoke an admin through the server, add one through a member picker, and toggle an edit
 * mode that changes row behaviour. mDatas holds the members with identity 1 and is the one list
 * shared by the adapter, the title and the returned result. Server revocations, picker results and
 * member-detail results all end in removeGroupManager(int). Leaving by the header back button or
 * the back key returns the admin count and the number of admins removed from the group, with
 * result code 1.
 */
package im.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.control.adapter.SetGroupManagerAdapter;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.GroupUtil;
import im.utils.JumpToOtherPage;
import im.utils.data.ImSPDatasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 群管理员界面
 */

public class GroupSetManagerActivity extends ImBaseActivity implements View.OnClickListener {


    /**
     * Request code for the add-admin picker; onActivityResult matches it to append the chosen
     * member.
     */
    private static final int CODE_0 = 0;
    /**
     * 页头
     */
    private HeaderView mHeaderView;
    /**
     * 标题
     */
    private TextView mTitle;

    /**
     * 管理员列表
     */
    private ListView mGroupManagerList;
    /**
     * 添加管理员按钮
     */
    private LinearLayout mAddManagerClick;

    /**
     * 数据源
     */
    private ArrayList<GroupMemberBean> mDatas;
    /**
     * 删除数据源
     */
    private ArrayList<GroupMemberBean> mDeleteDatas;
    /**
     * 添加数据源
     */
    private ArrayList<GroupMemberBean> mAddDatas;
    /**
     * 适配器
     */
    private SetGroupManagerAdapter mAdapter;
    /**
     * 群实体
     */
    private GroupBean mGb;
    /**
     * 登录Id
     */
    private String mLoginId;
    /**
     * 被移出群的管理员数量
     */
    private int mRemoveNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry log; it relies on ImBaseActivity.onCreate having created mAltairIMLogUtil in the
        // super call above.
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);

        setContentView(R.layout.im_activity_group_set_manager);

        initView();

        // Must precede show(), which reads mGb and mDatas.
        initDatas();

        show();
    }

    private void show() {

        // The first title uses GroupUtil's count from mGb with a fixed "/10" suffix. Later updates
        // use mDatas.size() followed by the im_group_manager_num string.
        String managerNum = String.valueOf(GroupUtil.getInstance().getGroupManagerNum(mGb));
        String title = getString(R.string.im_manager)+"("+managerNum+"/10)";
        mTitle.setText(title);

        mAdapter = new SetGroupManagerAdapter(this, mDatas);

        //条目上移出群管理员监听
        mAdapter.setListener(new SetGroupManagerAdapter.CancelGroupManagerClickListener() {
            @Override
            public void onClick(final GroupMemberBean gmb, final int position) {

                // Sends the acting user, the group id and the admin being revoked.
                Map<String, Object> p = new HashMap<>();
                p.put("userid", mLoginId);
                p.put("number", mGb.getGroupid());
                p.put("setuserid", gmb.getUserid());
                AltairIMRequest.getInstance().doPostIm(GroupSetManagerActivity.class, "http://203.0.113.1:8080/altair_chat/groupapi/cancelmanage.do", p, new AltairIMClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response, MsgBean.class);
                        // Code 0 is a failure, -1 and -2 show the server's message, and -3 is a
                        // server error. Only code 1 removes the row, using the position captured
                        // when the row was clicked.
                        int code = bean.getCode();
                        if (code == 0) {//失败
                            toast(getString(R.string.im_send_failure));
                        } else if (-1 == code) {
                            toast(bean.getMsg());
                        } else if (-2 == code) {
                            toast(bean.getMsg());
                        } else if (-3 == code) {
                            toast(getString(R.string.im_server_error));
                        } else if (1 == code) {//成功
                            toast(bean.getMsg());
                            removeGroupManager(position);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        toast(getString(R.string.im_send_failure));
                    }
                });
            }
        });
        mGroupManagerList.setAdapter(mAdapter);
        mGroupManagerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Status 0 means normal mode, where a tap opens the member's detail page. In edit
                // mode every row is 1, so taps only turn list clicks off.
                if( mDatas.get(position).getChooiseStatue()==  0){
                    mGroupManagerList.setClickable(true);
                    //跳转到群成员详细信息界面
                    JumpToOtherPage.getInstance().jumpToGroupMemberPersonalInfoActivity(GroupSetManagerActivity.this,mGb,mDatas.get(position));
                }else{
                    mGroupManagerList.setClickable(false);
                }
            }
        });
    }


    /**
     * 初始化控件
     */
    private void initView() {

        mHeaderView = new HeaderView(this);
        mHeaderView.initPageName(getString(R.string.im_set_manager));
        mHeaderView.initRightTextView(getString(R.string.im_edit), new HeaderView.HeadViewOnClickListener() {
            @Override
            public void onClick() {

                // The right button's label tracks the mode. Showing the "edit" label means normal
                // mode, so a tap enters edit mode; any other label leaves it.
                if (getString(R.string.im_edit).equals(mHeaderView.mRightTextView.getText())) {
                    enterEditStatue();
                } else {
                    exitEditStatue();
                }
                // Needed so every row redraws with the chooiseStatue just written by the mode
                // switch.
                mAdapter.notifyDataSetChanged();
            }
        });
        //后退按钮
        mHeaderView.mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the result before finish() so the caller receives the counts.
                backDatas();
                finish();
            }
        });
        //添加管理员按钮点击事件
        mAddManagerClick = (LinearLayout) findViewById(R.id.im_ll_add_manager1);
        //群管理员列表
        mGroupManagerList = (ListView) findViewById(R.id.im_lv_group_manager_list1);
        mTitle = (TextView) findViewById(R.id.im_tv_title1);

        mAddManagerClick.setOnClickListener(this);
    }

    /**
     * 退出编辑状态
     */
    private void exitEditStatue() {

        mHeaderView.mRightTextView.setText(getString(R.string.im_edit));
        for (GroupMemberBean bean : mDatas) {
            // Returns every row to normal mode, where taps open member details.
            bean.setChooiseStatue(0);
        }
        //添加管理员按钮可点击
        mAddManagerClick.setClickable(true);

    }

    /**
     * 进入编辑状态
     */
    private void enterEditStatue() {

        // The button now shows "accomplish", so the next tap leaves edit mode.
        mHeaderView.mRightTextView.setText(getString(R.string.im_accomplish));
        for (GroupMemberBean bean : mDatas) {
            bean.setChooiseStatue(1);
        }
        //添加管理员按钮不可点击
        mAddManagerClick.setClickable(false);
    }

    private void initDatas() {

        mLoginId = ImSPDatasUtil.getInstance().getLocalUserid(this);
        //获取数据
        Intent intent = getIntent();
        // The caller must pass "GroupBean"; mGb is read without a null check.
        mGb = intent.getParcelableExtra("GroupBean");
        mDatas = new ArrayList<>();
        for (GroupMemberBean gmb:mGb.getMemberList()) {
            // Keeps only identity-1 members as admins. For example, identities [0, 1, 1, 2] give a
            // list of two.
            if( 1== gmb.getIdentity()){
                mDatas.add(gmb);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.im_ll_add_manager1:
                addGroupManagerMethod();
                break;
            default:
                break;
        }
    }

    /**
     * 添加群管理员方法
     */
    private void addGroupManagerMethod() {

        // Admins can be added only while the list holds fewer than 3; at 3 or more a limit tip is
        // shown.
        if (mDatas.size() < 3) {
            Intent intent = new Intent(this, GroupMemberActivity3.class);
            intent.putExtra("groupId",mGb.getGroupid());
            startActivityForResult(intent, CODE_0);
        } else {
            Toast.makeText(this, getString(R.string.im_group_manager_limit_tip), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 切换群管理权限携带数据返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case CODE_0://添加管理员

                // A null intent, such as the picker closing without a choice, changes nothing.
                // resultCode is not checked.
                if (data != null) {
                    GroupMemberBean gmb = data.getParcelableExtra("GroupMemberBean");
                    mDatas.add(gmb);
                    mAdapter.notifyDataSetChanged();
                    mTitle.setText(getString(R.string.im_manager)+"("+mDatas.size()+getString(R.string.im_group_manager_num)+")");
                }
                break;
            // Request code 8 carries results from a member's management page: a member removed
            // from the group and/or a member whose admin role changed.
            case 8://管理权限切换
                if (data != null) {
                    //被移出群的成员
                    GroupMemberBean removedGmb = data.getParcelableExtra("remove");
                    // An admin removed from the group is dropped from the list and counted in
                    // mRemoveNum.
                    if(removedGmb!=null){
                        removeOutGroup(removedGmb);
                    }
                    //切换为普通成员
                    GroupMemberBean changedGmb = data.getParcelableExtra("changeManager");
                    // A member whose identity is no longer 1 has been demoted, so the member is
                    // dropped from the list without being counted as removed from the group.
                    if(changedGmb!=null&&changedGmb.getIdentity()!=1){
                        //从管理员列表中移除
                        removeGroupManager(changedGmb);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 移出群
     *
     * @param gmb
     */
    private void removeOutGroup(GroupMemberBean gmb) {

        // Linear search by user id. index is used only when isFound is true, so its starting 0
        // never removes the first row by mistake.
        int index = 0;
        boolean isFound = false;
        for (int i = 0; i < mDatas.size(); i++) {
            GroupMemberBean manager = mDatas.get(i);
            if (gmb.getUserid() == manager.getUserid()) {
                index = i;
                isFound = true;
                break;
            }
        }
        if (isFound) {
            removeGroupManager(index);
            // Counts only members who were in the admin list; a removed member who was not an
            // admin adds nothing.
            ++mRemoveNum;
        }
    }


    /**
     * 除去群管理员（按位置）
     *
     * @param position
     */
    public void removeGroupManager(int position) {

        // Position must be a valid index into mDatas. Both removal paths pass either a row
        // position or an index found by search.
        mDatas.remove(position);
        mAdapter.notifyDataSetChanged();
        // Rebuilds the title from the current list size, so it stays consistent after each
        // removal.
        String title = getString(R.string.im_manager)+"("+mDatas.size()+getString(R.string.im_group_manager_num)+")";
        mTitle.setText(title);
    }

    /**
     * 除去群管理员（按对象）
     *
     * @param gmb
     */
    public void removeGroupManager(GroupMemberBean gmb) {

        // Same search as removeOutGroup, but this path does not touch mRemoveNum.
        int index = 0;
        boolean isFound = false;
        for (int i = 0; i < mDatas.size(); i++) {
            GroupMemberBean manager = mDatas.get(i);
            if (gmb.getUserid() == manager.getUserid()) {
                index = i;
                isFound = true;
                break;
            }
        }
        if (isFound) {
            removeGroupManager(index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Stores the result; the super call then runs the normal back handling, which closes
            // the screen.
            backDatas();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 数据回退
     */
    private void backDatas() {

        // When mDatas is null no result is set, and the caller gets the default result.
        if (mDatas != null) {
            Intent intent = new Intent();
            intent.putExtra("ManagerNum", mDatas.size());
            intent.putExtra("removeNum", mRemoveNum);
            // The caller reads "ManagerNum" (admins remaining) and "removeNum" (admins removed
            // from the group) under result code 1.
            setResult(1, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exit log, paired with the entry log in onCreate.
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
