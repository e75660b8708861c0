/*
 * Opens a chat screen whose target id, conversation type and title are read from the launching
 * intent's data URI. It then shows the title and a header button that opens group details for
 * group chats. The order in onCreate matters: initDatas fills the fields, initView creates the
 * header, and show uses both. On destroy, if the locally stored chat flag is set, the server is
 * told to record this conversation for the user, and the flag is then reset.
 */
package im.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.utils.AltairIMLogUtil;
import im.utils.JumpToOtherPage;
import im.utils.data.ImSPDatasUtil;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/*
 * 功    能:聊天界面
 * 1.传递对方ID
 * 2.显示对方名称或者群组名称
 */
public class ConversationActivity extends ImBaseActivity{
    private String mTitle;
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    private HeaderView mHeaderView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_conversation);
        initDatas();
        initView();
        show();
    }

    /**初添界面显示*/
    private void show() {
        mHeaderView.initPageName(mTitle);
        mHeaderView.initRightImageViewClick(R.mipmap.ic_launcher, new HeaderView.HeadViewOnClickListener() {
            @Override
            public void onClick() {
                /** 如果群组单聊做不同伴处理*/
                if(mConversationType.equals(Conversation.ConversationType.GROUP)){
                    JumpToOtherPage.getInstance().jumpToMeGroupDatasActivity(ConversationActivity.this,1,mTargetId);
                }else if(mConversationType.equals(Conversation.ConversationType.PRIVATE)){

                }

            }
        });
    }

    /**初始化控件*/
    private void initView() {
        mHeaderView = new HeaderView(this);

    }

    /**初始化数据*/
    private void initDatas() {
        Intent intent = getIntent();
        // For a URI ending in /group?targetId=42&title=Team, targetId is "42", the last path
        // segment "group" becomes GROUP, and title is "Team". A segment matching no
        // ConversationType name makes valueOf throw IllegalArgumentException. With no data URI,
        // all three fields stay null.
        if(intent != null && intent.getData() != null){
            /** 获取目标ID*/
            mTargetId = getIntent().getData().getQueryParameter("targetId");
            /** 获取目标类型*/
            mConversationType =Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ENGLISH));
            /** 目标名称*/
            mTitle = intent.getData().getQueryParameter("title");


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String uid = ImSPDatasUtil.getInstance().getLocalUserid(this);
        /**判断是否存在聊天行为*/
        boolean chatted = ImSPDatasUtil.getInstance().getLocalChattedStatue(this);
        // With no target id, the method returns before the chat flag is reset and before the exit
        // is logged.
        if (mTargetId == null || "".equals(mTargetId)) {
            return ;
        }
        /**如果发生了聊天行为*/
        if (chatted) {
            /**通知服务器记录该会话*/
            Map<String,Object> p = new HashMap<>();
            p.put("userid",uid);
            // Exactly one of groupid or chatid is added beside userid, chosen by conversation
            // type, so the server can tell a group conversation from a one-to-one one.
            if(mConversationType.equals(Conversation.ConversationType.GROUP)){
                /**群组会话*/
                p.put("groupid",mTargetId);
            }else if(mConversationType.equals(Conversation.ConversationType.PRIVATE)){
                /**单聊会话*/
                p.put("chatid",mTargetId);
            }
            // Both callbacks ignore the reply. The request is posted while the activity is being
            // destroyed, so nothing on screen depends on it.
            AltairIMRequest.getInstance().doPostIm(ConversationActivity.class, "http://203.0.113.10:8080/altair_chat/chatlist/toinschatlist.do", p, new AltairIMClient.ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(String error) {
                }
            });
        }
        /**将会话标示为无聊天行为*/
        ImSPDatasUtil.getInstance().setLocalChattedStatue(this,false);
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }

    /**
     * 功    能:获取群组详情返回值
     * 1.退群直接关闭会话界面
     *
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only request code 10 is handled. A null data intent, or a missing or false exit
            // extra, leaves the chat open.
            case 10:{
                if(data != null){
                    boolean isExit = data.getBooleanExtra("exit" ,false);
                    if(isExit){
                        finish();
                    }
                }
                break;
            }
        }
    }
}
