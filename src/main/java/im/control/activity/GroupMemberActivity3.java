/*
 * Lists a group's members so the user can pick one to make a group manager, sends that choice to
 * the server, and returns the chosen member to the caller on success. initDatas builds a GroupBean
 * that holds only the group id from the launching Intent. The member request then replaces it with
 * the server's full group, whose members GroupUtil flattens into mDatas for the list. A tap posts
 * the chosen user id along with the logged-in user id and the group id. Only a success code
 * finishes the screen with a result.
 */
package im.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.control.adapter.GroupMemberAdapter3;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.GroupDatasResponseBean;
import im.server.response.MemberResponseBean;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.GroupUtil;
import im.utils.ImUseOtherAPI;
import im.utils.data.ImSPDatasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberActivity3 extends ImBaseActivity {

    private GroupBean mGb;
    private HeaderView mHeaderView;
    private ListView mMemberList;
    private GroupMemberAdapter3 mAdapter;
    private ArrayList<GroupMemberBean> mDatas;
    /**
     * The logged-in user's id from local storage, sent as "userid" with each manager request.
     */
    private String mLoginId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_member3);
        initDatas();
        initView();
        // At this point mGb holds only the group id, so initDatas must have run first.
        requestIMServerGroupMember(mGb.getGroupid());
    }

    private void show() {
        mAdapter = new GroupMemberAdapter3(this,mDatas);
        mMemberList.setAdapter(mAdapter);
        mMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into mDatas, which is the same list given to the adapter.
                requestIMServerAddGroupManager(mDatas.get(position));
            }
        });
    }

    private void requestIMServerAddGroupManager(final GroupMemberBean groupMemberBean) {
        // A progress dialog is shown for the request and dismissed in both callbacks before the
        // response is handled.
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_commit_loading));
        Map<String,Object> params = new HashMap<String,Object>();
        // In the form fields, "userid" is the acting user, "number" is the group id and
        // "setuserid" is the member being set.
        params.put("userid",mLoginId);
        params.put("number",mGb.getGroupid());
        params.put("setuserid",groupMemberBean.getUserid());
        AltairIMRequest.getInstance().doPostIm(GroupMemberActivity3.class, "http://203.0.113.10:8080/altair_chat/groupapi/setmanage.do", params, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response,MsgBean.class);
                // Response codes: 1 is success, which returns the chosen member under
                // "GroupMemberBean" with result code 1 and closes the screen. 0 and -3 show fixed
                // failure messages. -1, -2 and 2 show the server's own message and keep the screen
                // open. Any other code does nothing.
                int code = bean.getCode();
                if(code==0){
                    toast(getString(R.string.im_commit_failure));
                }else if(-1 == code){
                    toast(bean.getMsg());
                }else if(-2 == code){
                    toast(bean.getMsg());
                }else if(-3 == code){
                    toast(getString(R.string.im_server_error));
                }else if(1 == code){
                    toast(bean.getMsg());
                    Intent intent = new Intent();
                    intent.putExtra("GroupMemberBean",groupMemberBean);
                    setResult(1,intent);
                    finish();
                }else if(2 == code){
                    toast(bean.getMsg());
                }
            }

            @Override
            public void onError(String response) {
                dialog.dismiss();
                toast(getString(R.string.im_commit_failure));
            }
        });

    }

    private void initDatas() {
        mLoginId = ImSPDatasUtil.getInstance().getLocalUserid(this);
        Intent intent = getIntent();
        mGb = new GroupBean();
        // A missing "groupId" extra gives -1, which is then sent as the group id.
        mGb.setGroupid(intent.getIntExtra("groupId",-1));
    }

    /**
     * 请求服务器获取群成员
     */
    private void requestIMServerGroupMember(int groupId) {
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_loading));
        // The id is sent as a string. On success mGb is replaced entirely, so later manager
        // requests use the server's group id.
        GroupUtil.getInstance().requestIMServerGroupMemberList(this, String.valueOf(mGb.getGroupid()), new AltairIMClient.ResultCallback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean gb) {
                dialog.dismiss();
                mGb = gb;
                mDatas = GroupUtil.getInstance().furtherAnalyzeDatas2(mGb);
                // A null result leaves the list empty with no message.
                if(mDatas!=null){
                    show();
                }
            }

            @Override
            public void onError(GroupBean gb) {
                dialog.dismiss();
                toast(getString(R.string.im_loading_failure));
            }
        });
    }


    /**
     * 群对象属性处理
     * @param gb
     * @param bean
     */
    private void setGroupInfo(GroupBean gb,GroupDatasResponseBean bean){
        // Copies the group's id, name, avatar, number, creation time and description from the
        // response and always sets the type to 0. The response's group must be non-null.
        gb.setGroupid(bean.getGroup().getId());
        gb.setGroupname(bean.getGroup().getGroup_name());
        gb.setGroupHeadurl(bean.getGroup().getGroup_head());
        gb.setGroupType(0);
        gb.setGroupAccount(bean.getGroup().getGroup_number());
        gb.setGroupGroupCreateTime(bean.getGroup().getCreate_time());
        gb.setGroupIntroduce(bean.getGroup().getGroup_description());
    }

    /**
     * 群成员业务逻辑与解析
     * @param bean
     * @param gmbL
     */
    private void analyzeMemberDatas(List<MemberResponseBean> bean,ArrayList<GroupMemberBean> gmbL) {
        // Builds one GroupMemberBean per response entry and appends it to gmbL. An empty nickname
        // leaves the bean's default, and GroupUtil sets the identity from the same entry.
        for (MemberResponseBean mrb:bean) {
            GroupMemberBean gmb = new GroupMemberBean();
            gmb.setUserid(mrb.getGroup_member_id());
            if(!TextUtils.isEmpty(mrb.getGroup_userid_name())){ gmb.setNickname(mrb.getGroup_userid_name()); }
            GroupUtil.getInstance().analyzeMemberIdentity(gmb,mrb);
            gmbL.add(gmb);
        }
    }


    private void initView() {
        mHeaderView = new HeaderView(this);
        // The page title is set during view setup, before any data arrives.
        mHeaderView.initPageName(getString(R.string.im_add_group));
        mMemberList = (ListView) findViewById(R.id.im_lv_ordinary_group_member);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
