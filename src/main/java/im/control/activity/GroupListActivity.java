/*
 * Shows the groups the user created, joined and manages as an always-expanded list, and opens a
 * chat for a tapped group after checking membership with the server. onCreate builds the header
 * and reads the local user id, then posts for the group list. The header's select button opens a
 * popup leading to the create-group and search-group screens. A response with code 1 is split into
 * sections held in mDatas, which the adapter shares, so later changes only need
 * notifyDataSetChanged. Results from those two screens patch mDatas in place: a new group is
 * appended to the created section, or the whole list is reloaded, and an exited group is removed.
 */
package im.control.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.View.pop.Popview;
import im.bean.GroupBean;
import im.bean.MeGroupListBean;
import im.control.adapter.GroupListAdapter;
import im.model.AltairIM;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.GroupListResponseBean;
import im.server.response.GroupResponseBean;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.ImUseOtherAPI;
import im.utils.data.ImSPDatasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组列表界面
 */
public class GroupListActivity extends ImBaseActivity {

    /**
     * Sections in display order, each holding its GroupBean list; click handlers index into it by
     * group and child position. It stays null until a load with code 1.
     */
    private List<MeGroupListBean> mDatas;
    private GroupListAdapter mAdapter;
    /**
     * Local user id as stored text; sent as userid in the membership check.
     */
    private String mLoginId;
    /**
     * Response codes: 1 means success and 0 means failure; -1 is compared as a literal.
     */
    private static final int CODE_0 = 0;
    private static final int CODE_1 = 1;
    /**
     * Action names GroupListReceiver compares against.
     */
    public static final String ACTION_GROUPLIST_ADD = "action_grouplist_add";
    public static final String ACTION_GROUPLIST_DELETE = "action_grouplist_delete";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate",AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_conversation);
        initView();
        initDatas();
        // Runs after initView so showGroupList can find the list view.
        requestIMServerGroupList();
    }

    private void initDatas() {
        mLoginId = ImSPDatasUtil.getInstance().getLocalUserid(this);
    }


    //网络获取群组数据
    private void requestIMServerGroupList() {
        // Also called from refreshNewCreateGroup; each success replaces mDatas and builds a new
        // adapter.
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_loading));
        String loginid = ImSPDatasUtil.getInstance().getLocalUserid(this);
        String url = "http://203.0.113.1:8080/altair_chat/groupapi/grouplist.do";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", loginid);
        AltairIMRequest.getInstance().doPostIm(GroupListActivity.class, url, params, new AltairIMClient.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                GroupListResponseBean glrb =
                        ImParseResponseDatas.getInstance().parseObject(response,
                                GroupListResponseBean.class);
                int code = glrb.getCode();
                if (CODE_1 == code) {
                    mDatas = getDatas(glrb);
                    showGroupList();
                } else if (CODE_0 == code) {
                    toast(getString(R.string.im_loading_failure));
                } else if (-1 == code) {
                    // For -1 the server's own message is shown.
                    toast(glrb.getMsg());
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
     * 返回数据
     */
    private List<MeGroupListBean> getDatas(GroupListResponseBean glrb) {
        List<MeGroupListBean> list = new ArrayList<MeGroupListBean>();
        List<GroupResponseBean> createGroupList = glrb.getCreatelist();
        List<GroupResponseBean> joinGroupList = glrb.getMemberlist();
        // Section order follows the call order below, not the type numbers. Example: two created,
        // none joined, one managed gives two sections, CREATE then MANAGE.
        List<GroupResponseBean> manageGroupList = glrb.getManagelist();

        //解析数据：0创建，1管理，2加入
        analyzeDatas(createGroupList, list, 0);
        analyzeDatas(joinGroupList, list, 2);
        analyzeDatas(manageGroupList, list, 1);
        return list;
    }

    private void analyzeDatas(List<GroupResponseBean> datas, List<MeGroupListBean> list, int type) {
        // A null or empty source list adds no section, so section indexes shift with the data.
        if (datas != null && datas.size() > 0) {
            List<GroupBean> gbL = new ArrayList<GroupBean>();
            MeGroupListBean meGroupListBean = new MeGroupListBean();
            // Types 0, 1 and 2 map to CREATE, MANAGE and JOIN; any other value leaves the group
            // type unset.
            if (type == 0) {
                //我创建的群组
                meGroupListBean.setGroupType(MeGroupListBean.GroupType.CREATE);
            } else if (1 == type) {
                //我管理的群组
                meGroupListBean.setGroupType(MeGroupListBean.GroupType.MANAGE);
            } else if (2 == type) {
                //我加入的群组
                meGroupListBean.setGroupType(MeGroupListBean.GroupType.JOIN);
            }
            for (GroupResponseBean grb : datas) {
                // Only name, head image and id are copied into each GroupBean.
                GroupBean groupBean = new GroupBean();
                groupBean.setGroupname(grb.getGroup_name());
                groupBean.setGroupHeadurl(grb.getGroup_head());
                groupBean.setGroupid(grb.getId());
                gbL.add(groupBean);
            }
            meGroupListBean.setGroupList(gbL);
            list.add(meGroupListBean);
        }

    }

    private void initView() {
        HeaderView headerView = new HeaderView(this);
        headerView.initPageName(getResources().getString(R.string.im_group_conversation));
        headerView.initSelect();
        headerView.setHeaderViewSelectListener(new HeaderView.HeaderViewSelectListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every tap of the select button.
                Popview popview = new Popview(GroupListActivity.this);
                popview.showGroupConversationPop(view);
                popview.setCreateGroupListener(new Popview.CreateGroupListener() {
                    @Override
                    public void onClick() {
                        jumpToGroupCreateActivity();
                    }
                });
                popview.setSearchGroupListener(new Popview.SearchGroupListener() {
                    @Override
                    public void onClick() {
                        jumpToSearchGroupActivity();
                    }
                });
            }
        });
    }


    //跳转到群组查询界面
    private void jumpToSearchGroupActivity() {
        Intent i = new Intent(this, SearchGroupActivity.class);
        // Request code 1 routes the result to the search branch of onActivityResult.
        startActivityForResult(i, 1);
    }


    //跳转到创建群组界面
    private void jumpToGroupCreateActivity() {
        Intent intent = new Intent(this, GroupCreateActivity.class);
        // Request code 0 routes the result to the create branch of onActivityResult.
        startActivityForResult(intent, 0);
    }

    private void showGroupList() {
        ExpandableListView groupList = (ExpandableListView) findViewById(R.id.im_elv_group_list);
        mAdapter = new GroupListAdapter(this, mDatas);
        groupList.setAdapter(mAdapter);
        // Read before any group is expanded, when the flat list holds only section headers, so it
        // equals the section count.
        int groupCount = groupList.getCount();
        for (int i = 0; i < groupCount; i++) {
            groupList.expandGroup(i);
        }
        //屏蔽分组的点击，保持展开
        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so sections can never collapse.
                return true;
            }
        });
        //设置点击子项的事件
        groupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Positions map onto mDatas sections and their group lists in the same order the
                // adapter received them.
                GroupBean groupBean = mDatas.get(groupPosition).getGroupList().get(childPosition);
                int groupid = groupBean.getGroupid();
                final String groupname = groupBean.getGroupname();
                requestIMServerConfirmIsInGroup(groupid, groupname);
                return false;
            }
        });
    }

    //确认是否在群组中
    private void requestIMServerConfirmIsInGroup(final int groupid, final String groupname) {
        // Code 1 opens the group chat and closes this screen; -1 means the user is no longer a
        // member and removes the group locally; 0 shows a failure toast.
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_loading));
        String url = "http://203.0.113.1:8080/altair_chat/groupapi/ismember.do";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupid", groupid);
        // mLoginId is sent as text here, unlike the int group id.
        params.put("userid", mLoginId);
        AltairIMRequest.getInstance().doPostIm(GroupListActivity.class, url, params, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response, MsgBean.class);
                int code = bean.getCode();
                if (code == CODE_0) {
                    toast(getString(R.string.im_loading_failure));
                } else if (-1 == code) {
                    //已退群
                    //刷新界面
                    refreshExitOutGroup(groupid);
                } else if (CODE_1 == code) {
                    AltairIM.getInstance().startGroupChat(GroupListActivity.this, String.valueOf(groupid), groupname);
                    finish();
                }

            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                toast(getString(R.string.im_loading_failure));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored whatever its result code.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    //刷新，不需要刷新整个数据
                    GroupBean gb = data.getParcelableExtra("GroupBean");
                    if (gb == null) {
                        finish();
                        break;
                    }
                    refreshNewCreateGroup(gb);
                    break;
                case 1:
                    // From search: "send" true closes this screen; otherwise an "exit" flag with
                    // "groupId" removes that group from the list.
                    boolean isSend = data.getBooleanExtra("send", false);
                    if (isSend) {
                        finish();
                        break;
                    }
                    boolean isExit = data.getBooleanExtra("exit", false);
                    if (isExit) {
                        int groupId = data.getIntExtra("groupId", -1);
                        refreshExitOutGroup(groupId);
                    }
                    break;
            }
        }
    }

    /**
     * 退群刷新
     */
    private void refreshExitOutGroup(int groupId) {
        // -1 is the default used when no groupId extra came back; nothing is searched then, nor
        // before the first load.
        if (groupId != -1 && mDatas != null) {
            boolean isFound = false;
            int indexI = 0;
            int indexJ = 0;
            for (int i = 0; i < mDatas.size(); i++) {
                for (int j = 0; j < mDatas.get(i).getGroupList().size(); j++) {
                    GroupBean gb = mDatas.get(i).getGroupList().get(j);
                    if (gb.getGroupid() == groupId) {
                        isFound = true;
                        indexI = i;
                        indexJ = j;
                        break;
                    }
                }
            }

            if (isFound) {
                Log.i("hu_s", "indexI=" + indexI + "/" +
                        "-" + "-indexJ" + indexJ);
                // remove(int) drops by position, removing one matched entry from its section.
                mDatas.get(indexI).getGroupList().remove(indexJ);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 如果创建群组后刷新
     */
    private void refreshNewCreateGroup(GroupBean gb) {
        //手动创建，不需要访问网络
        if (mDatas != null && !mDatas.isEmpty() && MeGroupListBean.GroupType.CREATE.equals(mDatas.get(0).getGroupType())) {
            // Reached only when a created section exists and sits first, which getDatas ensures
            // whenever any created group exists. Otherwise the else branch reloads everything, for
            // example for the user's first created group.
            for (int i = 0; i < mDatas.size(); i++) {
                if (MeGroupListBean.GroupType.CREATE.equals(mDatas.get(i).getGroupType())) {
                    mDatas.get(i).getGroupList().add(gb);
                    break;
                }
            }
            // The adapter shares mDatas, so a redraw shows the appended group without a new
            // request.
            mAdapter.notifyDataSetChanged();
        } else {
            requestIMServerGroupList();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy",AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }

    /**
     * Compares the incoming Intent's action with the two action constants declared above.
     */
    private class GroupListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_GROUPLIST_ADD:
                    break;
                case ACTION_GROUPLIST_DELETE:
                    break;
            }
        }
    }

}
