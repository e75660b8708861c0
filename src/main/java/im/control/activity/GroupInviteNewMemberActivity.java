/*
 * Lets the user pick friends to invite into a group, then submits the picks. onCreate builds the
 * header and list, reads the local user id and the GroupBean extra, and only if a group is present
 * loads friends in two steps: first friend ids, then their profiles. Each profile becomes a
 * BaseUserBean with choose 0, and these rows are bound to the list. Each tap flips a row between 0
 * and 1, keeps mInviteDatas in step, and updates the header button's clickability and count label.
 * Tapping that button posts the group id, the operator id and the chosen ids joined by commas,
 * then closes the screen.
 */
package im.control.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.BaseUserBean;
import im.bean.GroupBean;
import im.control.adapter.GroupInviteFriendListAdapter;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.server.response.UserInfoListBean;
import im.utils.AltairIMLogUtil;
import im.utils.ImUseOtherAPI;
import im.utils.data.ImSPDatasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *邀请新成员界面
 */

public class GroupInviteNewMemberActivity extends ImBaseActivity {

    /**
     * Its right text view is the commit button; it starts unclickable and becomes clickable once
     * at least one friend is chosen.
     */
    private HeaderView mHeaderView;

    private ListView mFriendList;

    /**
     * Local user id parsed to int; sent as the friend-list userid and as the operator when
     * committing.
     */
    private int mLoginId;

    /**
     * Rows backing the adapter, in profile-result order; list click positions index straight into
     * it, so it must stay in the adapter's order.
     */
    private ArrayList<BaseUserBean> mDatas;

    /**
     * Group from the launching Intent; the commit request reads its id.
     */
    private GroupBean mGb;

    /**
     * Friends currently chosen, in tap order; the commit joins their ids in this order.
     */
    private ArrayList<BaseUserBean> mInviteDatas = new ArrayList<BaseUserBean>();

    private GroupInviteFriendListAdapter mAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView runs before initDatas because the load callbacks use mFriendList and the
        // header.
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate",AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_invite_new_member);
        initView();
        initDatas();
    }

    private void initDatas() {
        // Integer.parseInt throws NumberFormatException if the stored id is not numeric.
        mLoginId = Integer.parseInt(ImSPDatasUtil.getInstance().getLocalUserid(this));
        mGb = getIntent().getParcelableExtra("GroupBean");
        // Without a group, no request is made and only a toast appears, so the list stays empty
        // and commit stays unclickable.
        if (mGb != null) {
            requestIMServerFriendsList(mLoginId);
        } else {
            toast(getString(R.string.im_server_error));
        }
    }

    private void requestIMServerFriendsList(int loginid) {
        // Each call starts a fresh list, so rows from an earlier load are not kept.
        mDatas = new ArrayList<BaseUserBean>();
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, "正在加载");
        ImSPDatasUtil.getInstance().getLocalUserid(this);
        String url = "http://203.0.113.1:8080/altair_chat/chat/tofriendlist.do";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", loginid);
        AltairIMRequest.getInstance().doPostIm(GroupInviteNewMemberActivity.class, url, params, new AltairIMClient.ResultCallback<String>() {


            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                //解析数据
                List<String> data = ImParseResponseDatas.getInstance().parseFriendsListBean(response);
                // When parsing yields no id list, no profile request is made and the list stays
                // empty.
                if (data != null) {
                    AltairIMRequest.getInstance().requestUserInfo(data, new AltairIMRequest.ImRequestCallBack() {
                        @Override
                        public void onSucceed(Object object) {
                            dialog.dismiss();
                            List<UserInfoListBean.UserinfoBean> result = ImParseResponseDatas.getInstance().
                                    parseUserInfoListBean(object);
                            if (result != null) {
                                //遍历
                                for (UserInfoListBean.UserinfoBean ub : result) {
                                    BaseUserBean bub = new BaseUserBean();
                                    bub.setUserid(ub.getUserid());
                                    bub.setChoose(0);
                                    bub.setUserNickName(ub.getNickname());
                                    bub.setUserHeadurl(ub.getHeadurl());
                                    mDatas.add(bub);
                                }
                                // The adapter is bound only once all rows are added.
                                show();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            dialog.dismiss();
                            toast(getString(R.string.im_loading_failure));
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                toast(getString(R.string.im_loading_failure));
            }
        });
    }

    private void show() {
        mAdapter = new GroupInviteFriendListAdapter(this, mDatas);
        mFriendList.setAdapter(mAdapter);

        mFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeChooseStatue(position);

                // With three friends chosen the label reads the accomplish text followed by "(3)";
                // with one, the plain text. Dropping back to zero only makes it unclickable and
                // leaves the last text.
                int inviteCount = mInviteDatas.size();
                if (inviteCount > 0) {
                    mHeaderView.mRightTextView.setClickable(true);
                    if (inviteCount > 1) {
                        String title = getString(R.string.im_accomplish) + "(" + inviteCount + ")";
                        mHeaderView.mRightTextView.setText(title);
                    } else {
                        mHeaderView.mRightTextView.setText(R.string.im_accomplish);
                    }
                } else {
                    mHeaderView.mRightTextView.setClickable(false);
                }
            }
        });
    }

    private void changeChooseStatue(int position) {
        // position comes from the list click and maps one-to-one onto mDatas.
        BaseUserBean bub = mDatas.get(position);
        int choose = bub.getChoose();
        //已加入的条目(-1)不可选
        if (choose != -1) {
            if (choose == 0) {
                //如果此条目没有被选
                bub.setChoose(1);
                // The same instance is stored in both lists, so remove(bub) below finds it by
                // identity even without an equals override.
                mInviteDatas.add(bub);
            } else {
                //如果此条目已经被选
                bub.setChoose(0);
                mInviteDatas.remove(bub);
            }
            // Redraws so the row shows its new choose state.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mHeaderView = new HeaderView(this);
        mHeaderView.initRightTextView(getString(R.string.im_accomplish), new HeaderView.HeadViewOnClickListener() {
            @Override
            public void onClick() {
                // Reachable only after a selection, because the button is unclickable until then.
                requestIMServerCommitInvite();
            }
        });
        mHeaderView.mRightTextView.setClickable(false);
        mFriendList = ((ListView) findViewById(R.id.im_lv_invite_friends_list));
    }

    //将数据提交到服务器
    private void requestIMServerCommitInvite() {
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_commit));
        String url = "http://203.0.113.1:8080/altair_chat/groupapi/invitation.do";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("grounnumber", mGb.getGroupid());
        params.put("operator", mLoginId);
        // Example: chosen ids 12, 34, 56 give "12,34,56"; the comma is skipped after the last
        // entry.
        StringBuilder sb = new StringBuilder();
        int count = mInviteDatas.size();
        for (int i = 0; i < count; i++) {
            sb.append(mInviteDatas.get(i).getUserid());
            if (i != count - 1) {
                sb.append(",");
            }
        }
        params.put("userid", sb.toString());

        AltairIMRequest.getInstance().doPostIm(GroupInviteNewMemberActivity.class, url, params, new AltairIMClient.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                // Code 1 toasts success, 0 toasts the no-permission message, -1 toasts a server
                // error; the screen closes after any code.
                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response, MsgBean.class);
                int code = bean.getCode();
                if (1 == code) {
                    toast(getString(R.string.im_commit_success));
                    finish();
                } else if (0 == code) {
                    toast(getString(R.string.im_not_limits));
                } else if (-1 == code) {
                    toast(getString(R.string.im_server_error));
                }
                finish();
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                toast(getString(R.string.im_commit_failure));
                // A network error also closes the screen, so the user must reopen it to retry.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInviteDatas != null) {
            // Drops the chosen rows so the list no longer references them.
            mInviteDatas.clear();
        }
        mAltairIMLogUtil.logInfo("onDestroy",AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
