/*
 * Shows a friend's details screen with two actions, sending a message and deleting the friend,
 * both using the inherited fields mId and mName. Each action first asks the server whether the
 * logged-in user and mId are still friends, showing a loading dialog that is dismissed on either
 * reply. If they are friends, sending opens a private chat and deleting posts a delete request; if
 * not, a not-friend tip is shown instead. A successful delete notifies the friend list and
 * new-friend screens, clears the private chat history, and closes this screen.
 */
package im.control.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.model.AltairIM;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.utils.AltairIMLogUtil;
import im.utils.ImUseOtherAPI;
import im.utils.JudgeFriend;
import im.utils.data.ImSPDatasUtil;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import view.diaLogView.UploadDialog;

/**
 * 功    能:好友详情界面
 * 1.只有好友才能进入会话
 * 2.删除好友后好友不在自己的好友列表
 */
public class FriendDatasActivity extends ImBaseDetailsActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_friend_datas);
        //页面初始化
        super.initDatas();
        initView();
    }
    private void initView() {
        HeaderView headerView = new HeaderView(this);
        headerView.initPageName(getString(R.string.im_details));

        /**发消息模块*/
        LinearLayout sendMsg = (LinearLayout) findViewById(R.id.im_friends_datas_ll_send_msg_click);
        sendMsg.setOnClickListener(this);
        /**删除好友模块*/
        LinearLayout deleteFriend = (LinearLayout) findViewById(R.id.im_friends_datas_ll_delete_friend_click);
        deleteFriend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_friends_datas_ll_send_msg_click:{
                /**判断是不是好友*/
                confirmIsFriend();

            break;
            }
            case R.id.im_friends_datas_ll_delete_friend_click:{
             /**删除好友*/
               final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(FriendDatasActivity.this,getResources().getString(R.string.im_loading));
                // The check and the delete both use the logged-in user's id, read at click time,
                // paired with mId as the other party.
                final String id = ImSPDatasUtil.getInstance().getLocalUserid(this);
                AltairIMRequest.getInstance().requestConfirmIsFriend(id, mId, new AltairIMRequest.ImRequestCallBack() {
                    @Override
                    public void onSucceed(Object o) {
                        dialog.dismiss();
                        // The raw success object is handed to JudgeFriend to decide friendship.
                        // Only a friend can be deleted; otherwise the user gets the not-friend tip
                        // and no delete request is sent.
                        if(JudgeFriend.getInstance().isFriend(o)){
                            deleteRequest(mId);
                        }else {
                            JudgeFriend.getInstance().tipIsNotFriends(FriendDatasActivity.this,id,mId);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // The dialog is dismissed on both the success and failure paths, so a
                        // failed check does not leave the loading dialog up.
                        dialog.dismiss();
                        Toast.makeText(FriendDatasActivity.this,"请求失败",Toast.LENGTH_SHORT).show();

                    }
                });
                break;
            }
        }
    }

    /**
     * 功    能:判断是否为我的好友
     * 1.判断是不没好友，非好友不能发消息
     * */
    private void confirmIsFriend() {

        final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(FriendDatasActivity.this,getResources().getString(R.string.im_loading));
        final String id = ImSPDatasUtil.getInstance().getLocalUserid(this);
        AltairIMRequest.getInstance().requestConfirmIsFriend(id, mId, new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object o) {
                dialog.dismiss();
                // This is the same friendship check as the delete path; the private chat is opened
                // with mId and mName only when the result says the two are friends.
                if(JudgeFriend.getInstance().isFriend(o)){
                    /**是好友界面跳转,私聊*/
                    AltairIM.getInstance().startPrivateChat(FriendDatasActivity.this,mId,mName);
                }else {
                    JudgeFriend.getInstance().tipIsNotFriends(FriendDatasActivity.this,id,mId);
                }
            }

            @Override
            public void onFailure(String error) {
                dialog.dismiss();
                Toast.makeText(FriendDatasActivity.this,"请求失败",Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 功    能:删除好友
     * 1.删除服务器好友关系
     * 2.删除列表好友
     * */
    private void deleteRequest(String mId) {
        final Dialog dialog =new UploadDialog(this,getResources().getString(R.string.im_loading));
        final String id = ImSPDatasUtil.getInstance().getLocalUserid(this);
        // userid is the logged-in user and friendid is the one to remove, so the request names
        // both sides of the relationship.
        Map<String,Object> p = new HashMap<>();
        p.put("userid",id);
        p.put("friendid",mId);

        AltairIMRequest.getInstance().doPostIm(FriendDatasActivity.class, "http://203.0.113.10:8080/altair_chat/chat/todelete.do", p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                 boolean deleteResult = ImParseResponseDatas.getInstance().parseMsgBean(result);
                // When parseMsgBean returns false, the dialog is closed but the screen stays open
                // with no message. Only a true result triggers the notifications and finish.
                if(deleteResult){
                    /**通知好友管理删除*/
                    AltairIM.getInstance().notifyFriendlistDelete(FriendDatasActivity.this);
                    /**通知好友申请列表界面刷新数据*/
                    AltairIM.getInstance().notifyNewFriendRefresh(FriendDatasActivity.this);
                    /**清楚聊天记录*/
                    AltairIM.getInstance().clearMessages(FriendDatasActivity.this, Conversation.ConversationType.PRIVATE, mId, new AltairIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {

                        }

                        @Override
                        public void onError(Boolean error) {
                        }
                    });
                    // finish is called right after clearMessages is started, without waiting for
                    // its callback, whose results are ignored.
                    FriendDatasActivity.this.finish();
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
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
