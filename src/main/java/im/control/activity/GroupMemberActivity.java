/*
 * Fetches a group's members from the server by the group id in the launching Intent and shows them
 * in an expandable list. An owner or manager can switch every group into a selection mode and
 * remove ticked members from the group (kick.do). Each GroupMemberListBean is one expandable group
 * whose statue is 0 in browse mode and 1 in selection mode. Removals are counted in removeNum and
 * returned as the "removenum" extra when the screen closes. Results from the member info page can
 * remove a member or move one between groups.
 */
package im.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.View.pop.Pop;
import im.View.pop.Pop3;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.bean.GroupMemberListBean;
import im.control.adapter.GroupMemberListAdapter;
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

public class GroupMemberActivity extends ImBaseActivity{
    private String mGroupId;
    private HeaderView mHeaderView;
    private ExpandableListView mGroupMemberList;
    private GroupMemberListAdapter mAdapter;
    /**
     * Grouped member lists built by GroupUtil from the server result. removeDatas and
     * managerIdentityChange treat index 0 as the list for identities 0 and 1, and index 1 as the
     * list for every other identity.
     */
    private ArrayList<GroupMemberListBean> mDatas;
    private GroupBean mGb;
    /**
     * Members ticked in selection mode, in tick order. The list is cleared on every exit from
     * selection mode, so a later delete never acts on earlier choices.
     */
    private ArrayList<GroupMemberBean> mDeleteDatas = new ArrayList<GroupMemberBean>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_member);
        initView();
        initDatas();
        // initView and initDatas must run first, because the callback's show uses mHeaderView and
        // the request needs mGroupId. Nothing is shown until the request succeeds.
        requestIMServerGroupDatas(mGroupId);

    }

    /**
     * 请求服务器获取群成员信息
     * @param groupId
     */
    private void requestIMServerGroupDatas(String groupId) {
        GroupUtil.getInstance().requestIMServerGroupMemberList(this, groupId, new AltairIMClient.ResultCallback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean gb) {
                mGb = gb;
                // A null group or null grouped data leaves the screen empty with no message; only
                // onError shows a toast.
                if(mGb!=null){
                    mDatas = GroupUtil.getInstance().furtherAnalyzeDatas(GroupMemberActivity.this,mGb);
                    if(mDatas!=null){
                        show();
                    }
                }
            }

            @Override
            public void onError(GroupBean gb) {
                toast(getString(R.string.im_loading_failure));
            }
        });
    }

    private void show() {
        mHeaderView.initPageName(getString(R.string.im_group_member));
        mHeaderView.initRightImageViewClick(R.mipmap.ic_launcher, new HeaderView.HeadViewOnClickListener() {
            @Override
            public void onClick() {
                popMethod();
            }
        });
        mHeaderView.initRightTextView(getString(R.string.im_delete), new HeaderView.HeadViewOnClickListener() {
            @Override
            public void onClick() {
                requestIMServerDeleteGroupMember();
            }
        });
        mHeaderView.mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDeleteMemberMethod();
            }
        });
        // The delete button starts hidden; enterDeleteStatue shows it in place of the menu icon.
        mHeaderView.mRightTextView.setVisibility(View.GONE);
        // The stored user id must be a decimal integer string, or parseInt throws
        // NumberFormatException and setup stops here.
        int uid = Integer.parseInt(ImSPDatasUtil.getInstance().getLocalUserid(this));
        if(GroupUtil.getInstance().confirmIsGroupOwnerOrManager(uid,mGb)){
            mHeaderView.mRightImageView.setVisibility(View.VISIBLE);
        }else{
            mHeaderView.mRightImageView.setVisibility(View.GONE);
        }

        mAdapter = new GroupMemberListAdapter(this,mDatas,mGb.getGroupid());
        mGroupMemberList.setAdapter(mAdapter);

        // Every group is expanded once. The group click listener below returns true, which
        // consumes the click so groups can't be collapsed.
        for (int i = 0;i<mDatas.size();i++){
            mGroupMemberList.expandGroup(i);
        }
        mGroupMemberList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        mGroupMemberList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A group's statue decides what a child tap does: 0 opens the member's info page,
                // and any other value toggles the member's tick.
                if(mDatas.get(groupPosition).getStatue()==0){
                    // The manager count passed along is the size of group 0 less one; with 4
                    // members in group 0 it is set to 3.
                    mGb.setManagerNum(mDatas.get(0).getGroupMemberBeanList().size()-1);
                    JumpToOtherPage.getInstance().jumpToGroupMemberPersonalInfoActivity(GroupMemberActivity.this,mGb,mDatas.get(groupPosition).getGroupMemberBeanList().get(childPosition));
                }else{
                    changeChooiseStatue(groupPosition,childPosition);
                }
                return false;
            }
        });
    }

    /**
     * 移除勾选的群成员并退出删除状态
     */
    private void requestIMServerDeleteGroupMember() {
        // Each ticked member is removed on the server (kick.do). exitDeleteStatue then clears the
        // ticks, restores browse mode and refreshes the adapter, which also redraws the removed rows.
        for (GroupMemberBean gmb : mDeleteDatas) {
            Map<String, Object> p = new HashMap<>();
            p.put("userid", ImSPDatasUtil.getInstance().getLocalUserid(this));
            p.put("kicked", gmb.getUserid());
            p.put("groupnumber", mGb.getGroupid());
            AltairIMRequest.getInstance().doPostIm(GroupMemberActivity.class, "http://203.0.113.1:8080/altair_chat/groupapi/kick.do", p, new AltairIMClient.ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    MsgBean bean = ImParseResponseDatas.getInstance().parseObject(result, MsgBean.class);
                    if (1 != bean.getCode()) toast(bean.getMsg());
                }

                @Override
                public void onError(String error) {
                    toast(getString(R.string.im_delete_failure));
                }
            });
        }
        removeDatas(mDeleteDatas);
        exitDeleteStatue();
    }

    /**
     * 改变勾选状态
     * @param groupPosition
     * @param childPosition
     */
    private void changeChooiseStatue(int groupPosition, int childPosition) {
        if(mDatas==null){
            return;
        }
        if(mDatas.get(groupPosition)==null){
            return;
        }
        ArrayList<GroupMemberBean> gmbL = mDatas.get(groupPosition).getGroupMemberBeanList();
        if(gmbL!=null){
            GroupMemberBean gmb = gmbL.get(childPosition);
            if(gmb==null){
                return;
            }
            // Members with identity 0 can never be ticked, so they never reach mDeleteDatas or
            // removeDatas.
            if(gmb.getIdentity()==0){
                return;
            }
            // The tick toggles between 0 and 1, and mDeleteDatas is updated in step so it holds
            // the ticked members.
            if(gmb.getChooiseStatue()==0){
                gmb.setChooiseStatue(1);
                mDeleteDatas.add(gmb);
            }else{
                gmb.setChooiseStatue(0);
                mDeleteDatas.remove(gmb);
            }
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
            if(mHeaderView.mRightTextView!=null){
                // The delete label shows the ticked count; for example, two ticked members give
                // the label followed by "(2)".
                String deleteStr = getString(R.string.im_delete)+"("+ mDeleteDatas.size()+")";
                mHeaderView.mRightTextView.setText(deleteStr);
            }
        }
    }

    private void popMethod() {
        // The Pop3 menu can invite new members or enter selection mode; its cancel callback does
        // nothing.
        new Pop3(GroupMemberActivity.this,R.id.im_ll_root1, new Pop.Pop3ItemOnClickListener() {
            @Override
            public void inviteNewMember() {
                JumpToOtherPage.getInstance().jumpToGroupInviteNewMemberActivity(GroupMemberActivity.this, mGb);
            }

            @Override
            public void deleteGroupMember() {
                enterDeleteStatue();
            }

            @Override
            public void cancelOnClick() {

            }
        });
    }

    /**
     * 从adapter所持有的数据集合中移除数据
     */
    private int removeNum;
    /**
     * Removes each chosen member from group 0 if its identity is 0 or 1, otherwise from group 1,
     * and raises removeNum once per chosen member. It always returns true and doesn't refresh the
     * adapter itself.
     */
    private boolean removeDatas(ArrayList<GroupMemberBean> deleteDatas){
        for (GroupMemberBean gmb :deleteDatas) {
            if(gmb.getIdentity()==0 || 1 == gmb.getIdentity()){
                mDatas.get(0).getGroupMemberBeanList().remove(gmb);
            }else{
                if(mDatas.get(1)!=null){ mDatas.get(1).getGroupMemberBeanList().remove(gmb); }
            }
            removeNum++;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When exitDeleteStatue returns true, selection mode has just been left, so the key is
        // consumed and the screen stays open. Otherwise the removal count is returned and the
        // screen finishes before the default handling runs.
        if(keyCode== android.view.KeyEvent.KEYCODE_BACK){
            if(exitDeleteStatue()){
                return true;
            }
            backDeleteMemberMethod();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backDeleteMemberMethod() {
        Intent intent = new Intent();
        // The caller reads the number of removed members from "removenum"; result code 1 is used
        // whether or not anything was removed.
        intent.putExtra("removenum",removeNum);
        setResult(1, intent);
        finish();
    }

    /**
     * 进入删除状态
     */
    private boolean enterDeleteStatue(){
        // Returns false when there is no grouped data, or when group 0 is already in selection
        // mode, so picking the menu item again does nothing.
        if(mDatas==null || mDatas.size()<=0){
            return false;
        }
        if(mDatas.get(0).getStatue()==1){
            return false;
        }
        mHeaderView.mRightImageView.setVisibility(View.GONE);
        mHeaderView.mRightTextView.setVisibility(View.VISIBLE);
        for (GroupMemberListBean gmlb:mDatas) {
            gmlb.setStatue(1);
        }
        mAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * 退出删除状态
     */
    private boolean exitDeleteStatue(){
        // The ticked list is cleared first, even when the method then returns false because the
        // screen is already in browse mode.
        if(mDeleteDatas!=null){ mDeleteDatas.clear(); }
        if(mDatas!=null && mDatas.size()>0){
            for (GroupMemberListBean gmlb:mDatas) {
                if(gmlb==null){
                    return false;
                }
                // The first group found in browse mode ends the method with false; onKeyDown
                // relies on this to tell the two modes apart.
                if(gmlb.getStatue()==0){
                    return false;
                }
                for (GroupMemberBean gmb:gmlb.getGroupMemberBeanList()) {
                    gmb.setChooiseStatue(0);
                }
            }
        } else { // Without loaded members (request pending or failed) the screen is in browse mode.
            return false;
        }
        // This point is reached only when every group was in selection mode. All groups go back to
        // browse mode and the menu icon is shown again.
        for (GroupMemberListBean gmlb:mDatas) {
            gmlb.setStatue(0);
        }
        mHeaderView.mRightImageView.setVisibility(View.VISIBLE);
        if(mHeaderView.mRightTextView!=null){
            mHeaderView.mRightTextView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        return true;
    }

    private void initDatas() {
        mGroupId = getIntent().getStringExtra("groupId");
    }

    private void initView() {
        mHeaderView = new HeaderView(this);
        mGroupMemberList = (ExpandableListView) findViewById(R.id.im_group_member_list1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            switch (requestCode){
                // Only request code 8 is handled; its result may carry the "exit", "remove" and
                // "changeManager" extras.
                case 8:
                    boolean isExitGroup = data.getBooleanExtra("exit",false);
                    if(isExitGroup){
                        // 已退出群，带结果返回上一界面
                        setResult(1,data);
                        finish();
                    }else{
                        // 可能移除了一个群成员
                        GroupMemberBean gmb = data.getParcelableExtra("remove");
                        if(gmb!=null){
                            removeDatas(gmb);
                        }
                        // 修改了一个群成员身份
                        GroupMemberBean changedGmb = data.getParcelableExtra("changeManager");
                        // managerIdentityChange ignores a null member, so no check is needed here.
                        managerIdentityChange(changedGmb);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void managerIdentityChange(GroupMemberBean srcgmb){
        if(srcgmb!=null){
            // Finds the member by user id across all groups and records its group and child
            // positions in index1 and index2.
            int index1 = 0,index2 = 0;
            boolean isFound =false;
            for(int i = 0;i<mDatas.size();i++){
                GroupMemberListBean gmlb = mDatas.get(i);
                for(int j = 0;j<gmlb.getGroupMemberBeanList().size();j++){
                    GroupMemberBean gmb = gmlb.getGroupMemberBeanList().get(j);
                    if(srcgmb.getUserid() == gmb.getUserid()){
                        index1 = i; index2 = j;
                        isFound = true;
                        break;
                    }
                }
            }
            if(isFound){
                GroupMemberBean gmb = mDatas.get(index1).getGroupMemberBeanList().get(index2);
                // Only a changed identity moves the member. It is removed from its current group,
                // and the incoming bean is appended to group 0 for identity 1 or to group 1
                // otherwise. For example, a member in group 1 whose identity becomes 1 ends up
                // last in group 0.
                if(gmb.getIdentity()!=srcgmb.getIdentity()){
                    mDatas.get(index1).getGroupMemberBeanList().remove(index2);
                    if(srcgmb.getIdentity()==1){
                        mDatas.get(0).getGroupMemberBeanList().add(srcgmb);
                    }else{
                        if(mDatas.size()<2){
                            GroupMemberListBean gmlb = new GroupMemberListBean();
                            gmlb.setIdentity(getString(R.string.im_group_ordinary_member));
                            gmlb.setGroupMemberBeanList(new ArrayList<GroupMemberBean>());
                            mDatas.add(gmlb);
                            mGroupMemberList.expandGroup(1);
                        }
                        mDatas.get(1).getGroupMemberBeanList().add(srcgmb);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Matches by user id, so the bean passed in need not be the same object as the one held in the
     * list.
     */
    private void removeDatas(GroupMemberBean gmb) {
        int index1 = 0,index2 = 0;
        boolean isFound =false;
        for(int i = 0;i<mDatas.size();i++){
            GroupMemberListBean gmlb = mDatas.get(i);
            for(int j = 0;j<gmlb.getGroupMemberBeanList().size();j++){
                GroupMemberBean gmb2 = mDatas.get(i).getGroupMemberBeanList().get(j);
                if(gmb.getUserid() == gmb2.getUserid()){
                    index1 = i; index2 = j;
                    isFound = true;
                    break;
                }
            }
        }
        // removeNum rises only when a match is found, unlike the list version above, which counts
        // every chosen member.
        if(isFound){
            mDatas.get(index1).getGroupMemberBeanList().remove(index2);
            mAdapter.notifyDataSetChanged();
            removeNum++;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }


}
