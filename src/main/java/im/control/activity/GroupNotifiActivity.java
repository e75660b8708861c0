/*
 * Shows the logged-in user's group notices and lets the user accept an invitation or approve a
 * join request. On create it binds the views, reads the local user id and requests the notices. A
 * success response is mapped into GroupNotifiBean items, and the senders' ids go to a user-info
 * lookup. Nicknames and avatars are merged in, and only then is the adapter built and attached.
 * One loading dialog is passed down this chain and dismissed at whichever step ends it. An accept
 * or approve click posts a second request, and on code 1 or 2 marks the item as status 1 and
 * refreshes the list.
 */
package im.control.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.GroupNotifiBean;
import im.control.adapter.GroupNotifiAdapter;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.GroupNotifyResponseBean;
import im.server.response.MsgBean;
import im.server.response.UserInfoListBean;
import im.utils.ImUseOtherAPI;
import im.utils.data.ImSPDatasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：群通知界面
 */

public class GroupNotifiActivity extends ImBaseActivity {

    /**
     * 页头
     */
    private HeaderView mHeaderView;
    /**
     * 登录id
     */
    private String mLoginId;
    /**
     * 群通知列表
     */
    private ListView mGroupNotifiLv;
    /**
     * 数据源
     */
    private ArrayList<GroupNotifiBean> mDatas;
    /**
     * 适配器
     */
    private GroupNotifiAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_activity_group_notifi);

        initView();

        // Must run before the notice request below, because that request sends mLoginId as the
        // user id.
        initDatas();

        requestIMServerGroupNotifiDatas();
    }


    /**
     * 初始化数据
     */
    private void initDatas() {
        mLoginId = ImSPDatasUtil.getInstance().getLocalUserid(this);
    }

    /**
     * 显示
     */
    private void show() {

        // The adapter is built only here, after sender info is merged, so mAdapter stays unset
        // until the notice and user-info requests have both succeeded; the accept callbacks rely
        // on it being set.
        mAdapter = new GroupNotifiAdapter(this, mDatas);
        //同意按钮点击监听
        mAdapter.setAgreeListener(new GroupNotifiAdapter.AgreeListener() {
            @Override
            public void onClick(int position, int statue) {
                GroupNotifiBean gnb = mDatas.get(position);
                // Statuses are the local codes from analyzeDatas: 0 comes from server status 1 and
                // goes to invite acceptance; 3 comes from server status 4 and goes to join-request
                // approval. Any other status ignores the click.
                if (statue == 0) {
                    requestIMServerAgreeGroupInvite(gnb);
                } else if (3 == statue) {
                    requestIMServerAgreeGroupApplyForJoin(gnb);
                }
            }
        });

        mGroupNotifiLv.setAdapter(mAdapter);

    }

    /**
     * 允许入群申请
     *
     * @param gnb
     */
    private void requestIMServerAgreeGroupApplyForJoin(final GroupNotifiBean gnb) {

        // Shown before the post and dismissed in both callbacks, so every outcome clears it.
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_send_loading));

        Map<String, Object> p = new HashMap<>();
        p.put("groupnumber", gnb.getGroupId());
        p.put("groupname", gnb.getGroupName());
        // Sends the applicant's id (the notice's sender), not the login id, because the logged-in
        // user is approving someone else.
        p.put("userid", gnb.getSendId());

        AltairIMRequest.getInstance().doPostIm(GroupNotifiActivity.class, "http://203.0.113.1:8080/altair_chat/groupapi/allowtogroup.do", p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();

                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response, MsgBean.class);
                // Code 0 means send failure and -1 means server error. Code 2 shows the server's
                // message but still marks the notice handled, as 1 does. Any other code changes
                // nothing after the dialog closes.
                int code = bean.getCode();
                if (code == 0) {
                    toast(getString(R.string.im_send_failure));
                } else if (-1 == code) {
                    toast(getString(R.string.im_server_error));
                } else if (2 == code) {
                    toast(bean.getMsg());
                    // Status 1 is the local "handled" state, the same one server status 2 maps to;
                    // notifyDataSetChanged redraws the row.
                    gnb.setStatue(1);
                    mAdapter.notifyDataSetChanged();
                } else if (1 == code) {//成功
                    gnb.setStatue(1);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                toast(getString(R.string.im_send_failure));
            }
        });

    }

    private void requestIMServerAgreeGroupInvite(final GroupNotifiBean gnb) {

        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_send_loading));

        Map<String, Object> p = new HashMap<>();
        p.put("groupnumber", gnb.getGroupId());
        p.put("groupname", gnb.getGroupName());
        // Unlike the approval request, the user joining here is the logged-in user, so mLoginId is
        // sent instead of the sender id.
        p.put("userid", mLoginId);

        AltairIMRequest.getInstance().doPostIm(GroupNotifiActivity.class, "http://203.0.113.1:8080/altair_chat/groupapi/agreetogroup.do", p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response, MsgBean.class);
                // Same handling as the approval request, except that code -1 has no branch here.
                int code = bean.getCode();
                if (code == 0) {
                    toast(getString(R.string.im_send_failure));
                } else if (2 == code) {
                    toast(bean.getMsg());
                    gnb.setStatue(1);
                    mAdapter.notifyDataSetChanged();
                } else if (1 == code) {//成功
                    gnb.setStatue(1);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                toast(getString(R.string.im_send_failure));
            }
        });
    }


    /**
     * 请求群通知数据
     */
    private void requestIMServerGroupNotifiDatas() {

        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_loading));

        Map<String, Object> p = new HashMap<>();
        p.put("userid",mLoginId);

        AltairIMRequest.getInstance().doPostIm(GroupNotifiActivity.class, "http://203.0.113.1:8080/altair_chat/groupapi/allgroupnotice.do", p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // On code 0 or -1 the dialog is dismissed here. On code 1 it is handed on and
                // stays visible through parsing and the user-info request.
                GroupNotifyResponseBean grb = ImParseResponseDatas.getInstance().parseObject(response, GroupNotifyResponseBean.class);
                int code = grb.getCode();
                //查询群通知失败
                if(code == 0){
                    dialog.dismiss();
                    toast(getString(R.string.im_loading_failure));
                }
                else if(-1==code){
                    dialog.dismiss();
                    toast(grb.getMsg());
                }
                //成功
                else if(1==code){
                    //解析数据
                    analyzeDatas(grb, dialog);
                }
            }
            @Override
            public void onError(String error) {
                dialog.dismiss();
                toast(getString(R.string.im_loading_failure));
            }
        });

    }

    /**
     * 解析数据
     *
     * @param grb     业务数据
     * @param dialog  加载框
     */
    private void analyzeDatas(GroupNotifyResponseBean grb, final Dialog dialog) {

        // Each successful load replaces the whole list rather than appending to it.
        mDatas = new ArrayList<>();
        final ArrayList<String> userIdList = new ArrayList<>();

        for (GroupNotifyResponseBean.ListBean lb : grb.getList()) {
            GroupNotifiBean gnb = new GroupNotifiBean();
            gnb.setGroupId(String.valueOf(lb.getGroup_member()));
            gnb.setGroupName(lb.getGroupname());
            gnb.setGroupHeadurl(lb.getGrouphead());
            // Server status 1→0, 2→1, 3→2 and 4→3. For example, a server status of 4 becomes local
            // 3, which show() routes to approval. Any other value leaves the bean's status unset.
            int statue = lb.getStatus();
            if (1 == statue) {
                gnb.setStatue(0);
            } else if (2 == statue) {
                gnb.setStatue(1);
            }else if (3 == statue) {
                gnb.setStatue(2);
            }else if (4 == statue) {
                gnb.setStatue(3);
            }
            // The sender id is stored as a string so furtherAnalyzeDatas can match it against
            // user-info ids converted the same way.
            gnb.setSendId(String.valueOf(lb.getSend_userid()));
            // One id is added per notice, so a sender with several notices appears several times
            // in the lookup list.
            userIdList.add(String.valueOf(lb.getSend_userid()));
            mDatas.add(gnb);
        }

        requestUserInfoUserinfo(userIdList, dialog);
    }

    private void requestUserInfoUserinfo(ArrayList<String> userIdList, final Dialog dialog) {

        AltairIMRequest.getInstance().requestUserInfo(userIdList, new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object data) {
                // The dialog is closed before parsing. A null parse result shows a load-failure
                // toast and leaves the list unattached.
                dialog.dismiss();
                List<UserInfoListBean.UserinfoBean> datas = ImParseResponseDatas.getInstance().parseUserInfoListBean(data);
                if(datas==null){
                    dialog.dismiss();
                    toast(getString(R.string.im_loading_failure));
                }else{
                    furtherAnalyzeDatas(datas);
                }
            }
            @Override
            public void onFailure(String error) {
                dialog.dismiss();
                toast(getString(R.string.im_loading_failure));
            }
        });
    }

    private void furtherAnalyzeDatas(List<UserInfoListBean.UserinfoBean> datas) {

        // Each returned user is compared with every notice by sender id. A sender with three
        // notices gets the avatar and nickname copied onto all three, and a notice with no
        // matching user keeps empty sender fields.
        for(UserInfoListBean.UserinfoBean	uub:datas){
            for(GroupNotifiBean	gnb:mDatas){
                if(gnb.getSendId().equals(""+uub.getUserid())){
                    gnb.setSendHeadUrl(uub.getHeadurl());
                    gnb.setSendNickName(uub.getNickname());
                }
            }
        }
        // Called only after the merge, so the adapter's first draw already has nicknames and
        // avatars.
        show();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Built after setContentView in onCreate, since the header works on the inflated layout.
        mHeaderView = new HeaderView(this);
        mHeaderView.initPageName(getString(R.string.im_group_notifi));

        mGroupNotifiLv = (ListView) findViewById(R.id.im_lv_group_notifi);

    }
}
