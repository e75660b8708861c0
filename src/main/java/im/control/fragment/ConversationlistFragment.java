/*
 * Shows the signed-in user's conversation list. Once the activity exists, it registers a broadcast
 * receiver. If the IM connection status value is 0 and no list has been loaded yet, it posts the
 * local user id to the chat-list service. Private and notify rows then go through a user-info
 * lookup that fills in nickname and head url and saves each matched row per user in
 * ConversationlistDBManager; group rows take their name and head from the list response. mDatas is
 * the one list read by the adapter, the click handlers and the broadcast handlers, and each change
 * to it is followed by setConversationlistShow.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.administrator.text.R;

import im.View.pop.Popview;
import im.bean.AltairIMConversation;
import im.control.activity.GroupListActivity;
import im.control.activity.GroupNotifiActivity;
import im.control.adapter.ConversationListAdapter;
import im.model.AltairIM;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.ConversationlistResponseBean;
import im.server.response.GroupDatasResponseBean;
import im.server.response.GroupResponseBean;
import im.server.response.MsgBean;
import im.server.response.UserInfoListBean;
import im.utils.AltairIMLogUtil;
import im.utils.ImUseOtherAPI;
import im.utils.JudgeFriend;
import im.utils.data.ConversationlistDBManager;
import im.utils.data.ImSPDatasUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import view.diaLogView.UploadDialog;

/**
 * IM会话列表
 */

public class ConversationlistFragment extends AltairIMFragment{

    /**
     * Rows behind the list view; a clicked position is used directly as an index into this list.
     */
    private List<AltairIMConversation> mDatas;
    private ListView mConversationlist;
    private ConversationListAdapter mAdapter;
    /**
     * Becomes true once the user-info lookup succeeds; while it is true, getConversationlistDatas
     * shows the reload button instead of requesting again.
     */
    private boolean mIsRequestCL = false;
    /**
     * Shown when a load cannot start; tapping it hides the button and retries
     * getConversationlistDatas.
     */
    private Button mReload;
    /**
     * Receiver currently registered on the activity, or null before registReceiver has run.
     */
    private ConversationlistReceiver mReceiver;

    /**
     * Actions handled by ConversationlistReceiver: the new-conversation intent carries targetid,
     * lastmsgtime and type extras, and the clear intent carries only targetid.
     */
    public static final String ACTION_NEW_CONVERSATION = "action_new_conversation";
    public static final String ACTION_CLEAR_CONVERSATION = "action_delete_conversation";

    /**
     * Unregisters the receiver when the fragment is destroyed, so the activity stops delivering
     * list broadcasts to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegistReceiver();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }

    /**
     * Plain factory with no arguments bundle; the fragment reads the user id from local storage
     * instead.
     */
    public static ConversationlistFragment getInstance() {
        return new ConversationlistFragment();
    }

    /**
     * Only inflates the layout; the views inside it are looked up in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        return inflater.inflate(R.layout.im_fragment_conversationlist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list view must be wired here, before onActivityCreated starts loading, because
        // results are attached straight to mConversationlist.
        initConversationlist(view);
        mReload = (Button) view.findViewById(R.id.im_conversationlist_bt_reload);
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden first; getConversationlistDatas shows it again if the retry cannot start.
                mReload.setVisibility(View.GONE);
                getConversationlistDatas();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The receiver is registered before the first load, so new-conversation or clear
        // broadcasts that arrive while loading are still handled.
        registReceiver();
        getConversationlistDatas();
    }

    /**
     * 获取会话列表数据
     */
    private void getConversationlistDatas() {
        // Requests data only when the status value is 0 and mIsRequestCL is false. For example,
        // status 0 with no earlier load starts the request, while any other status, or a finished
        // load, only reveals the reload button.
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        if(status.getValue() == 0 && mIsRequestCL == false){
            requestIMServiceConversationlistDatas();
        } else {
            mReload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 向IM服务器请求会话列表数据
     */
    private void requestIMServiceConversationlistDatas() {
        // Created lazily so the broadcast handlers, which skip all work on a null list, have an
        // empty list to add rows to before the first response arrives.
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }

        // This dialog spans the whole load chain; it is dismissed when this request returns and
        // again by the later step that ends the chain, and calling dismiss twice on a Dialog is
        // harmless.
        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(getActivity(),"正在加载");
        String id = ImSPDatasUtil.getInstance().getLocalUserid(getActivity());
        Map<String,Object> params = new HashMap<>();
        params.put("userid", id);
        AltairIMRequest.getInstance().doPostIm(ConversationlistFragment.class, "http://203.0.113.10:8080/altair_chat/chatlist/togetchatlist.do", params, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                // Response code 1 means there are rows to parse. Code 0 shows the server's own
                // message, and any other value shows the generic loading failure.
                ConversationlistResponseBean crb = ImParseResponseDatas.getInstance().parseObject(result, ConversationlistResponseBean.class);
                int code = crb.getCode();
                if(1 == code){
                    analyzeDatas(crb,dialog);
                } else if(code == 0){
                    Toast.makeText(getActivity(), crb.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.im_loading_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                // After a network error mIsRequestCL stays false, so a later
                // getConversationlistDatas call will request the list again.
                dialog.dismiss();
                Toast.makeText(getActivity(), getString(R.string.im_loading_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 解析数据
     */
    private void analyzeDatas(ConversationlistResponseBean crb,Dialog dialog) {
        // A null list returns here without touching the view, so any rows already shown stay on
        // screen.
        List<ConversationlistResponseBean.ListBean> crblbList = crb.getList();
        if(crblbList != null) {
            ArrayList<AltairIMConversation> conversations = new ArrayList<>();
            for (int i = 0; i < crblbList.size(); i++) {
                AltairIMConversation altairimconversation = new AltairIMConversation();
                ConversationlistResponseBean.ListBean crblb = crblbList.get(i);
                // Server type 1 maps to PRIVATE, 2 to GROUP with the group name and head taken
                // from this response, and 3 to GROUPNOTIFY. A row of any other type is still
                // added, but with no type set.
                int type = crblb.getType();
                altairimconversation.setLastmsgtime(crblb.getCreate_time());
                if (1 == type) {
                    altairimconversation.setUserid(crblb.getChatid());
                    altairimconversation.setType(AltairIMConversation.ConversationType.PRIVATE);
                } else if(2 == type) {
                    altairimconversation.setUserid(crblb.getChatid());
                    altairimconversation.setNickname(crblb.getGroup_name());
                    altairimconversation.setHeadurl(crblb.getGroup_head());
                    altairimconversation.setType(AltairIMConversation.ConversationType.GROUP);
                } else if(3 == type) {
                    altairimconversation.setUserid(crblb.getChatid());
                    altairimconversation.setType(AltairIMConversation.ConversationType.GROUPNOTIFY);
                }
                conversations.add(altairimconversation);
            }
            // Only PRIVATE and GROUPNOTIFY rows are collected for the user-info lookup, because
            // GROUP rows already hold their name and head. For example, server types [1, 2, 3]
            // give two rows here.
            ArrayList<AltairIMConversation> userConversations = new ArrayList<>();
            for(int i = 0;i <conversations.size();i++){
                AltairIMConversation altairimconversation = conversations.get(i);
                AltairIMConversation.ConversationType type = altairimconversation.getType();
                if(type == AltairIMConversation.ConversationType.PRIVATE){
                    userConversations.add(altairimconversation);
                } else if(type == AltairIMConversation.ConversationType.GROUP){
                } else if(type == AltairIMConversation.ConversationType.GROUPNOTIFY){
                    userConversations.add(altairimconversation);
                }
            }
            // One string id is sent per collected row, in row order.
            ArrayList<String> idList = new ArrayList<>();
            for(AltairIMConversation a : userConversations) {
                idList.add(String.valueOf(a.getUserid()));
            }
            // With no ids to look up, the list is shown right away, because there is nothing to
            // merge.
            if(idList.size() > 0) {
                requestUserInfoServiceConversationlistDatas(idList, conversations, dialog);
            } else {
                dialog.dismiss();
                mDatas = conversations;
                setConversationlistShow();
            }
        }
    }

    /**
     * 向用户信息服务器请求数据
     */
    private void requestUserInfoServiceConversationlistDatas(ArrayList<String> idList, final ArrayList<AltairIMConversation> conversations, final Dialog dialog) {
        // The conversations list is filled in place by the merge and becomes mDatas only after
        // this lookup succeeds.
        AltairIMRequest.getInstance().requestUserInfo(idList, new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object object) {
                // Set before parsing, so even a null parse result counts as a completed load and
                // blocks later automatic requests.
                mIsRequestCL = true;
                dialog.dismiss();
                // A null parse result skips the merge, leaving mDatas and the view as they were.
                List<UserInfoListBean.UserinfoBean> userinfos = ImParseResponseDatas.getInstance().parseUserInfoListBean(object);
                if(userinfos != null){
                    mergeConversationlistData(userinfos,conversations);
                }
            }
            @Override
            public void onFailure(String error) {
                dialog.dismiss();
                // On failure the fetched conversations are dropped and mIsRequestCL stays false,
                // so a later load can try again.
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 将查询的到的信息合并到会话列表集合中中
     */
    private void mergeConversationlistData(List<UserInfoListBean.UserinfoBean> userinfos, ArrayList<AltairIMConversation> conversations) {
        // An empty user-info list skips both the merge and the view update.
        if(userinfos.size() >= 1) {
            String uid = ImSPDatasUtil.getInstance().getLocalUserid(getActivity());
            int count1 = conversations.size();
            int count2 = userinfos.size();
            // Each row is compared with every user-info entry by id. The first match copies head
            // and nickname, saves the row, and stops the inner loop. Rows with no match, and all
            // GROUP rows, keep only the data they already had.
            for (int i = 0; i < count1; i++) {
                for (int j = 0; j < count2; j++) {
                    AltairIMConversation conversation = conversations.get(i);
                    UserInfoListBean.UserinfoBean userinfo = userinfos.get(j);
                    AltairIMConversation.ConversationType type = conversation.getType();
                    if ((type == AltairIMConversation.ConversationType.PRIVATE || type == AltairIMConversation.ConversationType.GROUPNOTIFY) && conversation.getUserid() == userinfo.getUserid()) {
                        conversation.setHeadurl(userinfo.getHeadurl());
                        conversation.setNickname(userinfo.getNickname());
                        // A database manager is opened and closed for every matched row, so each
                        // row is saved on its own.
                        ConversationlistDBManager manager = new ConversationlistDBManager(getActivity(), uid);
                        manager.addConversationlist(conversation);
                        manager.closeDb();
                        break;
                    } else {
                        continue;
                    }
                }
            }
            // The whole list, group rows included, replaces mDatas; userinfos is then emptied, so
            // the caller's list is empty afterwards.
            mDatas = conversations;
            userinfos.clear();
            setConversationlistShow();
        }

    }

    /**
     * 设置Listview显示数据
     */
    private void setConversationlistShow(){
        // The first call builds the adapter from mDatas and attaches it; later calls only ask the
        // adapter to redraw.
        if(mAdapter == null) {
            mAdapter = new ConversationListAdapter(getActivity(), mDatas);
            mConversationlist.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化会话列表
     */
    private void initConversationlist(View view) {
        mConversationlist = (ListView) view.findViewById(R.id.im_conversationlist_lv_conversationlist);
        mConversationlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes mDatas directly, so it relies on mDatas matching
                // the rows the adapter shows.
                AltairIMConversation altairIMConversation = mDatas.get(i);
                AltairIMConversation.ConversationType type = altairIMConversation.getType();
                final String uid = ImSPDatasUtil.getInstance().getLocalUserid(getActivity());
                // The row's numeric id becomes a string for the IM and request calls, and it is
                // captured with the title as final values for the callbacks.
                final String tid = "" + altairIMConversation.getUserid();
                final String title = altairIMConversation.getNickname();
                // A private chat opens only after a friendship check; for a non-friend, the
                // helper's not-friends prompt is shown instead.
                if(type == AltairIMConversation.ConversationType.PRIVATE){
                    AltairIMRequest.getInstance().requestConfirmIsFriend(uid, tid, new AltairIMRequest.ImRequestCallBack() {
                        @Override
                        public void onSucceed(Object object) {
                            if(JudgeFriend.getInstance().isFriend(object)){
                                AltairIM.getInstance().startPrivateChat(getActivity(), tid, title);
                            } else {
                                JudgeFriend.getInstance().tipIsNotFriends(getActivity(), uid, tid);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(getActivity(),"请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if(type == AltairIMConversation.ConversationType.GROUP){
                    // A group chat first asks the server whether the user is still a member. Code
                    // 1 opens the chat, -1 removes the row through clearConversation, and 0 shows
                    // the loading failure; any other code only closes the dialog.
                    final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(getActivity(),getString(R.string.im_loading));
                    Map<String,Object> params = new HashMap<>();
                    params.put("groupid",tid);
                    params.put("userid",uid);
                    AltairIMRequest.getInstance().doPostIm(GroupListActivity.class, "http://203.0.113.10:8080/altair_chat/groupapi/ismember.do", params, new AltairIMClient.ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            dialog.dismiss();
                            MsgBean bean = ImParseResponseDatas.getInstance().parseObject(result, MsgBean.class);
                            int code = bean.getCode();
                            if(code == 0){
                                Toast.makeText(getActivity(), getActivity().getString(R.string.im_loading_failure), Toast.LENGTH_SHORT).show();
                            } else if (-1 == code){
                                clearConversation(tid);
                            } else if(1 == code){
                                AltairIM.getInstance().startGroupChat(getActivity(), tid, title);
                            }
                        }
                        @Override
                        public void onError(String error) {
                            dialog.dismiss();
                            Toast.makeText(getActivity(), getActivity().getString(R.string.im_loading_failure), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if(type == AltairIMConversation.ConversationType.GROUPNOTIFY){
                    // Notify rows open the group notification screen with no extras.
                    Intent intent = new Intent(getActivity(),GroupNotifiActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        mConversationlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // A long press offers to delete the row's IM messages. On success the dialog only
                // closes, and the row itself stays in mDatas.
                Popview popview = new Popview(getActivity());
                popview.setDeleteConversationlistItem(new Popview.DeleteConversationlistItem() {
                    @Override
                    public void onClick(PopupWindow v) {
                        // The dialog is dismissed when the delete finishes, either way; on error a
                        // failure toast follows.
                        final Dialog dialog = new UploadDialog(getActivity(), getString(R.string.im_loading));
                        AltairIM.getInstance().deleteMessages(getActivity(), mDatas.get(i).getUserid() + "", new AltairIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                dialog.dismiss();
                            }
                            @Override
                            public void onError(Boolean error) {
                                dialog.dismiss();
                                Toast.makeText(getActivity(),getResources().getString(R.string.im_loading_failure), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                popview.showConversationlistItemPop(mConversationlist);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Any earlier receiver is removed before a new one is registered, so a second call does not
     * leave two receivers handling the same broadcast.
     */
    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NEW_CONVERSATION);
        filter.addAction(ACTION_CLEAR_CONVERSATION);
        unRegistReceiver();
        mReceiver = new ConversationlistReceiver();
        // Registered on the hosting activity, so it receives broadcasts until unRegistReceiver
        // runs in onDestroy.
        getActivity().registerReceiver(mReceiver,filter);
    }

    private void unRegistReceiver() {
        // Does nothing if no receiver has been registered yet.
        if(mReceiver != null){
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    private class ConversationlistReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case ACTION_NEW_CONVERSATION:
                    String tid = intent.getStringExtra("targetid");
                    // Missing extras default to 0. With type 0, an existing row still moves to the
                    // top, but no new row is created, because no branch of stickConversation
                    // matches 0.
                    long lastmsgtime = intent.getLongExtra("lastmsgtime",0L);
                    int type = intent.getIntExtra("type",0);
                    stickConversation(tid, lastmsgtime, type);
                    break;
                case ACTION_CLEAR_CONVERSATION:
                    clearConversation(intent.getStringExtra("targetid"));
                    break;
            }
        }
    }

    /**
     * 删除会话
     */
    private void clearConversation(String tid) {
        // Acts only on the first row whose id, as a string, equals tid; a null tid, a null list or
        // no match does nothing.
        if(tid != null && mDatas != null) {
            int deletePosition = 0;
            boolean delete = false;
            for(int i = 0;i<mDatas.size();i++){
                AltairIMConversation b = mDatas.get(i);
                if(tid.equals("" + b.getUserid())){
                    deletePosition = i;
                    delete = true;
                    break;
                }
            }
            if(delete) {
                final int position = deletePosition;
                // PRIVATE and GROUP rows first have their IM messages cleared and leave the list
                // only if that succeeds; on error they stay and a toast is shown. Other rows, such
                // as notify rows, are removed at once.
                Conversation.ConversationType type = null;
                if(AltairIMConversation.ConversationType.PRIVATE == mDatas.get(position).getType()){
                    type = Conversation.ConversationType.PRIVATE;
                } else if(AltairIMConversation.ConversationType.GROUP == mDatas.get(position).getType()){
                    type = Conversation.ConversationType.GROUP;
                }
                if(type != null) {
                    AltairIM.getInstance().clearMessages(getActivity(), type, tid, new AltairIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            mDatas.remove(position);
                            setConversationlistShow();
                        }

                        @Override
                        public void onError(Boolean error) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.im_loading_failure), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    mDatas.remove(position);
                    setConversationlistShow();
                }
            }
        }
    }

    /**
     * 置顶会话
     */
    private void stickConversation(final String tid, final long lastmsgtime, final int type) {
        // If the id is already listed, that row gets the new time, is saved, and moves to index 0.
        // Otherwise the type decides how a new row is built: 1 makes a PRIVATE row from user info,
        // 3 makes a GROUP row from the group-info service, and 10 makes a GROUPNOTIFY row from
        // user info.
        final String uid = ImSPDatasUtil.getInstance().getLocalUserid(getActivity());
        boolean isHave = false;
        if(tid != null && mDatas != null) {
            // Removing row i and inserting it at 0 leaves the rows after i at their old indexes,
            // so the scan continues over them. For example, [A, B, C] with B matching at i = 1
            // becomes [B, A, C], and i = 2 still points at C.
            for(int i = 0;i<mDatas.size();i++){
                AltairIMConversation b = mDatas.get(i);
                if(tid.equals("" + b.getUserid())){
                    isHave = true;
                    mDatas.remove(i);
                    ConversationlistDBManager m = new ConversationlistDBManager(getActivity(),uid);
                    b.setLastmsgtime(lastmsgtime);
                    // A tid that is not numeric makes Integer.parseInt throw NumberFormatException
                    // here.
                    b.setUserid(Integer.parseInt(tid));
                    m.addConversationlist(b);
                    m.closeDb();
                    mDatas.add(0,b);
                    setConversationlistShow();
                }
            }
            if(!isHave){
                if(1 == type) {
                    List<String> idl = new ArrayList<String>();
                    idl.add(tid);
                    final AltairIMConversation cb = new AltairIMConversation();
                    AltairIMRequest.getInstance().requestUserInfo(idl, new AltairIMRequest.ImRequestCallBack() {
                        @Override
                        public void onSucceed(Object object) {
                            List<UserInfoListBean.UserinfoBean> ub = ImParseResponseDatas.getInstance().parseUserInfoListBean(object);
                            if(ub != null) {
                                // Only the first returned entry supplies the nickname and head of
                                // the new row.
                                UserInfoListBean.UserinfoBean ulub = ub.get(0);
                                cb.setLastmsgtime(lastmsgtime);
                                cb.setUserid(Integer.parseInt(tid));
                                cb.setNickname(ulub.getNickname());
                                cb.setHeadurl(ulub.getHeadurl());
                                // The new row is shown first and then saved to the per-user
                                // database; a failed lookup adds nothing.
                                cb.setType(AltairIMConversation.ConversationType.PRIVATE);
                                mDatas.add(0, cb);
                                setConversationlistShow();
                                ConversationlistDBManager m = new ConversationlistDBManager(getActivity(),uid);
                                m.addConversationlist(cb);
                                m.closeDb();
                            }
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
                } else if(3 == type){
                    Map<String,Object> params = new HashMap<>();
                    params.put("number",tid);
                    // The group lookup sends tid as the number parameter. A null parse counts as
                    // code 0, and then no row is added.
                    AltairIMRequest.getInstance().doPostIm(ConversationlistFragment.class, "http://203.0.113.10:8080/altair_chat/groupapi/selgroupinfo.do", params, new AltairIMClient.ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            GroupDatasResponseBean gdrb = ImParseResponseDatas.getInstance().parseObject(result, GroupDatasResponseBean.class);
                            int code = gdrb == null ? 0 : gdrb.getCode();
                            if(1 == code){
                                // This row takes its id from the response rather than from tid,
                                // and it is not written to the per-user database.
                                GroupResponseBean grb = gdrb.getGroup();
                                AltairIMConversation cb = new AltairIMConversation();
                                cb.setNickname(grb.getGroup_name());
                                cb.setHeadurl(grb.getGroup_head());
                                cb.setUserid(grb.getId());
                                cb.setType(AltairIMConversation.ConversationType.GROUP);
                                cb.setLastmsgtime(lastmsgtime);
                                mDatas.add(0,cb);
                                setConversationlistShow();
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } else if(type == 10){
                    List<String> idl = new ArrayList<String>();
                    idl.add(tid);
                    final AltairIMConversation cb = new AltairIMConversation();
                    AltairIMRequest.getInstance().requestUserInfo(idl, new AltairIMRequest.ImRequestCallBack() {
                        @Override
                        public void onSucceed(Object object) {
                            List<UserInfoListBean.UserinfoBean> ub = ImParseResponseDatas.getInstance().parseUserInfoListBean(object);
                            if(ub != null) {
                                UserInfoListBean.UserinfoBean ulub = ub.get(0);
                                cb.setLastmsgtime(lastmsgtime);
                                cb.setUserid(Integer.parseInt(tid));
                                cb.setNickname(ulub.getNickname());
                                cb.setHeadurl(ulub.getHeadurl());
                                cb.setType(AltairIMConversation.ConversationType.GROUPNOTIFY);
                                mDatas.add(0, cb);
                                setConversationlistShow();
                                ConversationlistDBManager m = new ConversationlistDBManager(getActivity(),uid);
                                m.addConversationlist(cb);
                                m.closeDb();
                            }
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
                }
            }
        }
    }
}
