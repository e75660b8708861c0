/*
 * Shows the signed-in user's friend list, with a red dot for pending friend requests and links to
 * the new-friends and group-list screens. Once the activity exists it registers a receiver and
 * loads friends in two steps. requestFriendsList posts the user id to get friend ids, then
 * requestUserInfo fetches their profiles and setFriendListViewShow binds them to the list. One
 * loading dialog is handed along both steps and dismissed in each callback. Broadcasts for an
 * added or deleted friend rerun the whole load, while a new-request broadcast only rereads the
 * red-dot flag from shared preferences.
 */
package im.control.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.administrator.text.R;

import im.bean.AltairIMConversation;
import im.control.adapter.FriendsListAdapter;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.UserInfoListBean;
import im.utils.AltairIMLogUtil;
import im.utils.ImUseOtherAPI;
import im.utils.JumpToOtherPage;
import im.utils.data.ImSPDatasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkMainFragment extends AltairIMFragment implements View.OnClickListener {
    private ListView mHailFellowList;
    /**
     * Broadcast actions MyReceiver matches on; a broadcast must carry one of these exact strings
     * to be handled.
     */
    public static final String ACTION_NEW_FRIEND_REQUEST = "action_new_friend_request";
    public static final String ACTION_ADD_FRIEND = "action_add_friend";
    public static final String ACTION_DELETE_FRIEND = "action_delete_friend";
    private MyReceiver myReceiver;
    private FriendsListAdapter mFriendsListAdapter;
    /**
     * Friends currently bound to the list. A new profile list replaces it rather than being
     * appended, so a row position indexes straight into it.
     */
    private List<UserInfoListBean.UserinfoBean> mDatas = new ArrayList<>();
    private ImageView mRedDot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAltairIMLogUtil.logInfo("onCreateView", AltairIMLogUtil.PassagewayType.IN, new String[]{}, new String[]{});
        return inflater.inflate(R.layout.im_fragment_linkman, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout unConfiredMsgClick = (RelativeLayout) view.findViewById(R.id.im_rl_unconfired_msg_click);
        unConfiredMsgClick.setOnClickListener(this);
        // mRedDot must be found before showNewFriendStatue runs, since that method sets its
        // visibility.
        mRedDot = (ImageView) view.findViewById(R.id.im_iv_red_dot);
        showNewFriendStatue();
        RelativeLayout group = (RelativeLayout) view.findViewById(R.id.im_rl_group_conversation_click);
        group.setOnClickListener(this);
        // The list is only located here; its adapter and item click handler are attached once the
        // profiles have loaded.
        mHailFellowList = (ListView) view.findViewById(R.id.im_lv_hail_fellow_list);
    }

    /**
     * Reads the persisted new-friend flag on each call instead of caching it, so a broadcast can
     * refresh the dot just by calling this again.
     */
    private void showNewFriendStatue() {
        boolean hasNewFriend = ImSPDatasUtil.getInstance().getLocalNewFriendStatue(getActivity());
        if (hasNewFriend) {
            mRedDot.setVisibility(View.VISIBLE);
        } else {
            mRedDot.setVisibility(View.GONE);
        }
    }

    private void setFriendListViewShow() {
        // A fresh adapter is built on each successful load because mDatas has just been pointed at
        // a new list.
        mFriendsListAdapter = new FriendsListAdapter(getActivity(), mDatas);
        mHailFellowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDatas, which lines up with the adapter because both were set
                // from the same list in this method.
                UserInfoListBean.UserinfoBean bean = mDatas.get(position);
                AltairIMConversation conversation = new AltairIMConversation();
                conversation.setHeadurl(bean.getHeadurl());
                conversation.setUserid(bean.getUserid());
                conversation.setNickname(bean.getNickname());
                // Only head url, user id and nickname are copied into the conversation passed to
                // the friend details page.
                JumpToOtherPage.jumpToFriendDatasActivity(getActivity(), conversation);
            }
        });
        mHailFellowList.setAdapter(mFriendsListAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is removed again in onDestroy; onViewCreated has already run, so
        // mHailFellowList exists when the request completes.
        registReceiver(getActivity());
        requestFriendsList();
    }

    /*请求好友id列表*/
    private void requestFriendsList() {
        // One dialog spans both requests; every callback below, and those in requestUserInfo,
        // dismisses it.
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(getActivity(), "正在加载");
        String id = ImSPDatasUtil.getInstance().getLocalUserid(getActivity());
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("userid", id);
        AltairIMRequest.getInstance().doPostIm(LinkMainFragment.class, "http://203.0.113.10:8080/altair_chat/chat/tofriendlist.do", p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // A null parse result is treated as having no friends: the dialog closes and any
                // list already shown is emptied.
                List<String> data = ImParseResponseDatas.getInstance().parseFriendsListBean(response);
                if (data == null) {
                    dialog.dismiss();
                    // The adapter only exists after a successful earlier load, so before then
                    // there is nothing to clear or redraw.
                    if (mFriendsListAdapter != null) {
                        mDatas.clear();
                        mFriendsListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The dialog is passed on so it stays visible until the profile request
                    // finishes as well.
                    requestUserInfo(data, dialog);
                }
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                Toast.makeText(getActivity(), getString(R.string.im_loading_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*请求好友信息*/
    private void requestUserInfo(List<String> friendids, final Dialog dialog) {
        AltairIMRequest.getInstance().requestUserInfo(friendids, new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object o) {
                final List<UserInfoListBean.UserinfoBean> result = ImParseResponseDatas.getInstance().parseUserInfoListBean(o);
                // On a null profile list the previously shown friends stay on screen and only the
                // dialog closes.
                if (result == null) {
                    dialog.dismiss();
                } else {
                    mDatas = result;
                    setFriendListViewShow();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two header rows register this listener; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.im_rl_unconfired_msg_click:
                JumpToOtherPage.jumpToNewFriendsActivity(getActivity());
                break;
            case R.id.im_rl_group_conversation_click:
                JumpToOtherPage.jumpToGroupListActivity(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegistReceiver(getActivity());
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[]{}, new String[]{});
    }

    private void registReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DELETE_FRIEND);
        intentFilter.addAction(ACTION_ADD_FRIEND);
        intentFilter.addAction(ACTION_NEW_FRIEND_REQUEST);
        // Any earlier receiver is unregistered first, so a repeated call replaces the receiver
        // rather than adding a second one.
        unRegistReceiver(context);
        myReceiver = new MyReceiver();
        context.registerReceiver(myReceiver, intentFilter);
    }

    private void unRegistReceiver(Context context) {
        // Nothing to unregister until the first registration has assigned myReceiver.
        if (myReceiver != null)
            context.unregisterReceiver(myReceiver);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Add and delete both reload the full list from the server; a new request only updates
            // the red dot.
            switch (action) {
                case ACTION_DELETE_FRIEND:
                    requestFriendsList();
                    break;
                case ACTION_ADD_FRIEND:
                    requestFriendsList();
                    break;
                case ACTION_NEW_FRIEND_REQUEST:
                    showNewFriendStatue();
                    break;
            }
        }
    }
}
