/*
 * Shows the local user's incoming friend requests and lets the user accept them or open the
 * requester's page. onCreate registers a receiver and starts a two-step load: requestImServerDatas
 * posts the user id and collects the friend ids, then requestUserInfoDatas fetches profiles for
 * those ids. mergeDatas joins the two lists by id into mDatas, and setListViewShow builds a new
 * adapter over it. One loading dialog is handed through both requests and closed on each callback
 * path that ends the chain. An ACTION_REFRESH broadcast reruns the whole load, and onDestroy
 * unregisters the receiver.
 */
package im.control.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.AltairIMConversation;
import im.control.adapter.NewFriendsAdapter;
import im.model.AltairIM;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.server.response.NewFriendBean;
import im.server.response.NewFriendsResponseBean;
import im.server.response.UserInfoListBean;
import im.utils.AltairIMLogUtil;
import im.utils.ImUseOtherAPI;
import im.utils.JumpToOtherPage;
import im.utils.data.ImSPDatasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import view.diaLogView.UploadDialog;

/**
 * @describe 新的朋友页面
 */
public class NewFriendsActivity extends ImBaseActivity {

    /**
     * Any broadcast with this action, received while the activity is registered, reloads the whole
     * list through requestImServerDatas.
     */
    public static final String ACTION_REFRESH = "action_refresh";
    /**
     * Merged rows that the adapter shows; list and button positions index into this list, not into
     * mRequestDatas.
     */
    private List<NewFriendBean> mDatas;
    /**
     * Raw request rows from the first request, replaced wholesale by each successful parse.
     */
    private List<NewFriendsResponseBean.ListBean> mRequestDatas;
    /**
     * Profiles from the second request; mergeDatas matches them to request rows by user id.
     */
    private List<UserInfoListBean.UserinfoBean> mUserInfoDatas;
    private NewFriendsAdapter mAdapter;
    /**
     * Kept in a field so onDestroy unregisters the same instance that was registered.
     */
    private MyReceiver myReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_unconfirmed_msg);
        // Registered before the first request and paired with unRegistReceiver in onDestroy.
        registReceiver(this);
        initView();

        requestImServerDatas();
    }

    /**
     * 请求服务器，获取新的朋友列表
     */
    private void requestImServerDatas() {
        // The list is created only when null; a successful response replaces it anyway, so this
        // only guards reads before the first answer.
        if (mRequestDatas == null) {
            mRequestDatas = new ArrayList<>();
        }
        // This dialog is not closed here; it is passed on to requestUserInfoDatas, which closes it
        // when the chain ends.
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getResources().getString(R.string.im_loading));

        String id = ImSPDatasUtil.getInstance().getLocalUserid(this);

        Map<String, Object> p = new HashMap<>();
        p.put("userid", id);
        AltairIMRequest.getInstance().doPostIm(NewFriendsActivity.class, "http://203.0.113.2:8080/altair_chat/chat/toselInfo.do",
                p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                List<NewFriendsResponseBean.ListBean> result = ImParseResponseDatas.getInstance().parseNewFriendsBean(response);

                // A null parse result ends the chain: the dialog closes and the old lists and
                // adapter are left as they were.
                if (result == null) {
                    dialog.dismiss();
                } else {
                    mRequestDatas = result;
                    // Ids are sent as strings in the same order as the rows, e.g. friendid 42
                    // becomes "42".
                    List<String> friendIdList = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        friendIdList.add(result.get(i).getFriendid() + "");
                    }
                    //请求好友的用户信息
                    requestUserInfoDatas(friendIdList, dialog);
                }
            }

            @Override
            public void onError(String error) {
                toast(getString(R.string.im_loading_failure));
                dialog.dismiss();
            }
        });
    }

    /**
     * 再次请求服务器信息
     *
     * @param friendIdList
     * @param dialog
     */
    private void requestUserInfoDatas(List<String> friendIdList, final Dialog dialog) {
        // Created only when null; the success branch replaces it with the parsed list.
        if (mUserInfoDatas == null) {
            mUserInfoDatas = new ArrayList<>();
        }
        AltairIMRequest.getInstance().requestUserInfo(friendIdList, new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object o) {
                List<UserInfoListBean.UserinfoBean> result = ImParseResponseDatas.getInstance().parseUserInfoListBean(o);
                if (result == null) {
                    dialog.dismiss();
                } else {
                    // The local new-friend flag is cleared only after the profiles have been
                    // parsed, before the list is merged and shown.
                    ImSPDatasUtil.getInstance().setLocalNewFriendStatue(NewFriendsActivity.this, false);
                    mUserInfoDatas = result;
                    mergeDatas();
                    setListViewShow();
                    // The dialog closes only after the adapter is set, so it stays up during the
                    // rebuild.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
                dialog.dismiss();
                Toast.makeText(NewFriendsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 设置listview显示数据
     */
    private void setListViewShow() {
        // Looked up on each load; each call makes a new adapter with new listeners, so a refresh
        // replaces everything attached before.
        ListView mMsgAddFriendListShow = (ListView) findViewById(R.id.im_lv_msg_add_friend_show);
        //初始化适配器
        mAdapter = new NewFriendsAdapter(this, mDatas);

        //添加按钮的监听
        mAdapter.setAddFriendMsgShowOnclick(new NewFriendsAdapter.AddFriendMsgShowOnclick() {
            @Override
            public void onClick(int postion) {
                //点击添加
                sendAddFriendRequest(postion);
            }
        });
        // A row tap checks friendship, while the adapter's add button sends the accept request;
        // both pass the same mDatas position.
        mMsgAddFriendListShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmIsFriend(position);
            }
        });
        mMsgAddFriendListShow.setAdapter(mAdapter);
    }

    /**
     * 将两个集合合并
     */
    private void mergeDatas() {
        // The merge runs only when both lists exist; otherwise mDatas keeps its previous contents,
        // or stays null.
        if (mRequestDatas != null && mUserInfoDatas != null) {
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            // Cleared first so that a refresh rebuilds the rows instead of appending duplicates.
            mDatas.clear();
            int requestCount = mRequestDatas.size();
            int userInfoCount = mUserInfoDatas.size();

            // Each request row is matched against the profiles in order, and the first match wins
            // through the break. A request with no matching profile adds no row: friend ids [5, 7]
            // with a profile only for 7 give a single row, for 7.
            for (int i = 0; i < requestCount; i++) {
                NewFriendsResponseBean.ListBean request = mRequestDatas.get(i);

                NewFriendBean newFriend = new NewFriendBean();
                int friendId = request.getFriendid();

                for (int j = 0; j < userInfoCount; j++) {
                    UserInfoListBean.UserinfoBean userInfo = mUserInfoDatas.get(j);
                    int userId = userInfo.getUserid();
                    if (friendId == userId) {
                        newFriend.setUserid(request.getFriendid());

                        newFriend.setHeadurl(userInfo.getHeadurl());
                        newFriend.setNickname(userInfo.getNickname());

                        // Status 1 maps to isfriend false and any other status to true.
                        if (1 == request.getStatus()) {
                            newFriend.setIsfriend(false);
                        } else {
                            newFriend.setIsfriend(true);
                        }

                        mDatas.add(newFriend);
                        break;
                    }
                }
            }
        }
    }


    /**
     * 初始化标题栏的View
     */
    private void initView() {
        // The header's add-friend button opens the search page for new friends.
        HeaderView mHeadView = new HeaderView(this);
        mHeadView.initPageName(getResources().getString(R.string.im_new_friends));
        mHeadView.initAddFriend();
        mHeadView.setHeaderViewAddFriendListener(new HeaderView.HeaderViewAddFriendListener() {
            @Override
            public void onHeaderViewEvent() {
                JumpToOtherPage.jumpToSearchAddFriendsActivity(NewFriendsActivity.this);
            }
        });
    }


    /**
     * 判断是否为好友
     */
    private void confirmIsFriend(final int position) {
        // Each row tap makes its own dialog, which the callback closes.
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getResources().getString(R.string.im_loading));
        String id = ImSPDatasUtil.getInstance().getLocalUserid(this);
        // The target id is read when the row is tapped; nickname and head url are read later, in
        // the callback, from the same position.
        final int tid = mDatas.get(position).getUserid();
        AltairIMRequest.getInstance().requestConfirmIsFriend(id, tid + "", new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object o) {
                dialog.dismiss();

                String nickname = mDatas.get(position).getNickname();
                String headurl = mDatas.get(position).getHeadurl();

                AltairIMConversation conversation = new AltairIMConversation();
                conversation.setNickname(nickname);
                conversation.setHeadurl(headurl);
                conversation.setUserid(tid);
                //判断服务器返回的数据是0，还是1
                MsgBean msgBean = ImParseResponseDatas.getInstance().parseObject(String.valueOf(o), MsgBean.class);
                int code = msgBean.getCode();
                if (code == 0) {
                    JumpToOtherPage.jumpToFriendDatasActivity(NewFriendsActivity.this, conversation);
                } else if (1 == code) {
                    JumpToOtherPage.jumpToStrangerActivity(NewFriendsActivity.this, conversation);
                } else if (-1 == code) {

                } else if (-2 == code) {
                    toast(getString(R.string.im_loading_failure));
                }

            }

            @Override
            public void onFailure(String error) {
                dialog.dismiss();
                Toast.makeText(NewFriendsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 添加好友的请求
     *
     * @param postion
     */
    private void sendAddFriendRequest(final int postion) {
        // This request builds its dialog directly instead of using the useDialog helper, and both
        // callbacks close it.
        final Dialog dialog = new UploadDialog(this, getResources().getString(R.string.im_loading));
        String id = ImSPDatasUtil.getInstance().getLocalUserid(this);
        Map<String, Object> p = new HashMap<>();
        p.put("userid", id);
        // The friend id is sent as a string taken from the row at the tapped position.
        p.put("friendid", String.valueOf(mDatas.get(postion).getUserid()));
        AltairIMRequest.getInstance().doPostIm(NewFriendsActivity.class, "http://203.0.113.2:8080/altair_chat/chat/toagree.do",
                p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                // Only a true result updates the row; on false the dialog closes and no message is
                // shown.
                boolean agreeResult = ImParseResponseDatas.getInstance().parseMsgBean(response);
                if (agreeResult) {
                    Toast.makeText(NewFriendsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    // The row is changed in place and the adapter is notified, so the item redraws
                    // without a reload.
                    mDatas.get(postion).setIsfriend(true);
                    mAdapter.notifyDataSetChanged();

                    // notifyFriendlistAdd is called on the shared instance right after the local
                    // row changes.
                    AltairIM.getInstance().notifyFriendlistAdd(NewFriendsActivity.this);

                    //跳转到对方信息页面
                    String id = String.valueOf(mDatas.get(postion).getUserid());

                    String nickname = mDatas.get(postion).getNickname();
                    String headurl = mDatas.get(postion).getHeadurl();

                    AltairIMConversation conversation = new AltairIMConversation();
                    conversation.setUserid(Integer.parseInt(id));
                    conversation.setNickname(nickname);
                    conversation.setHeadurl(headurl);

                    JumpToOtherPage.jumpToFriendDatasActivity(NewFriendsActivity.this, conversation);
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
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before notifyNewFriendStatue runs, so no refresh can start
        // while the activity closes.
        unRegistReceiver(this);

        AltairIM.getInstance().notifyNewFriendStatue(this);
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }


    /**
     * 注册广播组件
     *
     * @param context 上下文
     */
    private void registReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH);
        myReceiver = new MyReceiver();
        context.registerReceiver(myReceiver, filter);
    }

    /**
     * 反注册广播组件
     *
     * @param context 上下文
     */
    private void unRegistReceiver(Context context) {
        // This guard skips unregistering when no receiver was created.
        if (myReceiver != null) {
            context.unregisterReceiver(myReceiver);
        }
    }

    /**
     * 自定义的广播组件
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A string switch on the intent action; only ACTION_REFRESH does anything, and it
            // reloads both requests.
            switch (action) {
                case ACTION_REFRESH:
                    requestImServerDatas();
                    break;
            }
        }
    }
}
