/*
 * Singleton that plugs the app into the RongIM SDK as its message, user-info,
 * conversation-behavior, send and connection-status listener. initListener registers most hooks
 * plus two message templates, while the send listener is attached separately by
 * initConnectedListener. Received and sent messages flow into updateDBAndConversationList, which
 * writes a conversation row to the local database and asks AltairIM to refresh the conversation
 * list. Contact notifications instead drive friend-list and new-friend updates. User info is
 * fetched asynchronously and pushed into the SDK cache rather than returned, and all work uses the
 * context captured by the first getInstance call.
 */
package im.events.listerner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.example.administrator.text.R;

import im.bean.AltairIMConversation;
import im.model.AltairIM;
import im.model.AltairIMClient;
import im.provider.ContactNotificationMessageProvider;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.UserInfoListBean;
import im.utils.AltairIMLogUtil;
import im.utils.data.ConversationlistDBManager;
import im.utils.data.ImSPDatasUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.RealTimeLocationMessageProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*通过AltairIM设置相关的监听*/
public class RongImListener implements RongIMClient.OnReceiveMessageListener, RongIM.UserInfoProvider, RongIM.ConversationBehaviorListener, RongIM.OnSendMessageListener, RongIMClient.ConnectionStatusListener {
    /**
     * Context from the first getInstance call; later calls with another context keep using this
     * one.
     */
    private Context mContext;
    private static RongImListener mRongImListener;
    private AltairIMLogUtil mAltairIMLogUtil;

    private RongImListener(Context context) {
        mAltairIMLogUtil = new AltairIMLogUtil(RongImListener.class);
        mContext = context;
    }

    public static RongImListener getInstance(Context context) {
        // Created lazily on the first call; after that the context argument is ignored.
        if (mRongImListener == null) {
            mRongImListener = new RongImListener(context);
        }
        return mRongImListener;
    }

    public void initListener() {
        AltairIM.setConversationBehaviorListener(this);
        AltairIM.setUserInfoProvider(this, true);
        AltairIM.setOnReceiveMessageListener(this);
        AltairIM.setConnectionStatusListener(this);
        // Template registration comes last and its exceptions are caught, so the four listeners
        // above stay set even if it throws.
        registerMessageTemplates();
    }

    private void registerMessageTemplates() {
        try {
            AltairIM.registerMessageTemplate(new ContactNotificationMessageProvider());
            AltairIM.registerMessageTemplate(new RealTimeLocationMessageProvider());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initConnectedListener() {
        // Kept apart from initListener, so onSend and onSent are only called after this has run.
        AltairIM.setSendMessageListener(this);
    }

    /**
     * 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
     *
     * @param userId 用户 Id。
     * @return 用户信息，（注意：由开发者提供用户信息。）
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // The single id is wrapped in a list because requestUserInfo takes a batch of ids.
        List<String> idL = new ArrayList<>();
        idL.add(userId);

        AltairIMRequest.getInstance().requestUserInfo(idL, new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object o) {
                List<UserInfoListBean.UserinfoBean> result = ImParseResponseDatas.getInstance().parseUserInfoListBean(o);
                if (result != null) {

                    // Only the first entry is read, since exactly one id was requested.
                    UserInfoListBean.UserinfoBean b = result.get(0);

                    // The numeric user id is turned into a string for the SDK cache; a failed
                    // request leaves the cache as it was.
                    AltairIM.getInstance().refreshUserInfoCache(b.getUserid() + "", b.getNickname(), b.getHeadurl());

                }

            }

            @Override
            public void onFailure(String error) {

            }
        });


        // Returns at once with no info; the SDK receives the name and portrait later through
        // refreshUserInfoCache.
        return null;
    }

    /**
     * 接收消息的监听器，供 RongIM 调用，引导用户更新 Ui。
     *
     * @param message 接收到的消息的实体信息。
     * @param i       剩余未拉取消息条数
     * @return true 表示使用 App 自定义 Notification，返回 false 或不重写该方法表示使用融云默认的 Notification
     */
    @Override
    public boolean onReceived(Message message, int i) {
        String tid = message.getTargetId();
        MessageContent messagecontent = message.getContent();
        mAltairIMLogUtil.logInfo("onReceived", AltairIMLogUtil.PassagewayType.IN, new String[]{"message", "messagecontent", "tid"}, new Object[]{message, messagecontent, tid});
        // Group notifications are logged field by field and then recorded like ordinary messages.
        if (messagecontent instanceof GroupNotificationMessage) {
            GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) messagecontent;
            String msg = groupNotificationMessage.getMessage();
            String op = groupNotificationMessage.getOperation();
            String data = groupNotificationMessage.getData();
            String ex = groupNotificationMessage.getExtra();
            mAltairIMLogUtil.logInfo("onReceived", AltairIMLogUtil.PassagewayType.IN, new String[]{"msg", "op", "data", "ex"}, new Object[]{msg, op, data, ex});
            updateDBAndConversationList(message);
        } else if (messagecontent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messagecontent;
            String op = contactNotificationMessage.getOperation();
            // An accepted request updates both the friend list and the conversation list, and
            // returning true replaces the SDK's default notification.
            if ("Agree".equals(op)) {
                AltairIM.getInstance().notifyFriendlistAdd(mContext);
                updateDBAndConversationList(message);
                return true;
            } else if ("Request".equals(op)) {
                // The flag is saved before notifying, so anything that rereads the preference when
                // notified sees true.
                ImSPDatasUtil.getInstance().setLocalNewFriendStatue(mContext, true);
                AltairIM.getInstance().notifyNewFriendStatue(mContext);
            }
        } else {
            // Every message that is neither kind of notification is recorded, whatever its
            // conversation type.
            updateDBAndConversationList(message);
        }

        // false keeps the SDK's default notification in every case except an accepted friend
        // request; contact operations other than Agree and Request reach here without being
        // recorded.
        return false;
    }

    /*更新数据库和会话列表Ui*/
    private void updateDBAndConversationList(Message message) {
        mAltairIMLogUtil.logInfo("updateDBAndConversationList", AltairIMLogUtil.PassagewayType.IN, new String[]{"message"}, new Object[]{message});
        String tid = message.getTargetId();
        long receivedTime = message.getReceivedTime();
        long sentTime = message.getSentTime();
        String uid = ImSPDatasUtil.getInstance().getLocalUserid(mContext);
        // Opened per message and closed before notifying, so no database handle is held between
        // messages.
        ConversationlistDBManager manager = new ConversationlistDBManager(mContext, uid);
        AltairIMConversation altairIMConversation = new AltairIMConversation();
        // The target id must be a decimal integer, otherwise parseInt throws NumberFormatException
        // and nothing is saved.
        altairIMConversation.setUserid(Integer.parseInt(tid));
        // Keeps the later timestamp, e.g. received 1500 and sent 1200 give 1500.
        long lastmsgtime = receivedTime > sentTime ? receivedTime : sentTime;
        altairIMConversation.setLastmsgtime(lastmsgtime);
        // Every message that passes through here marks its conversation as chatted.
        altairIMConversation.setChatted(1);
        // Raw SDK value of the conversation type; the refresh notice receives it too unless it is
        // overwritten below.
        int type = message.getConversationType().getValue();
        // Only values 1 and 3 call setType; for any other value the conversation's type is never
        // set.
        if (type == 1) {
            altairIMConversation.setType(AltairIMConversation.ConversationType.PRIVATE);
        } else if (type == 3) {
            altairIMConversation.setType(AltairIMConversation.ConversationType.GROUP);
        } else {
            if (message.getContent() instanceof GroupNotificationMessage) {
                // For a group notification with any other type value, the refresh notice gets 10
                // instead of the raw value.
                type = 10;
                Map<String, Object> p = new HashMap<String, Object>();
                p.put("userid", uid);
                p.put("chatid", tid);
                // Posts the user and chat ids to the server; both callbacks are empty, so the
                // reply has no effect on the local save below.
                AltairIMRequest.getInstance().doPostIm(RongImListener.class, "http://203.0.113.10:8080/altair_chat/chatlist/toinschatlist.do", p, new AltairIMClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }
        }

        // Saved with the time and type set above; the refresh that follows uses the same tid, time
        // and type.
        manager.addConversationlist(altairIMConversation);
        manager.closeDb();
        AltairIM.getInstance().notifyConversationlistRefresh(mContext, tid, lastmsgtime, type);
    }

    /**
     * 用户(头像)点击监听。用于获取用户信息。
     *
     * @param context          上下文。
     * @param conversationType 会话类型。
     * @param user             被点击的用户的信息。 info
     * @return true 拦截事件, false 未拦截事件给融云处理。
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

    /**
     * 用户(头像)长按监听。
     *
     * @param context          上下文。
     * @param conversationType 会话类型。
     * @param user             被点击的用户的信息。info
     * @return true 拦截事件, false 未拦截事件给融云处理。
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

    /**
     * 消息点击监听。用于获取消息信息。
     *
     * @param context 上下文。
     * @param view    触发点击的 View。
     * @param message 被点击的消息的实体信息。
     * @return true 拦截事件, false 未拦截事件给融云处理。
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {


        return false;
    }

    /**
     * 消息中链接点击监听。
     *
     * @param link      被点击的链接。
     * @param context   上下文。
     * @return true 拦截事件, false 未拦截事件给融云处理。
     */
    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    /**
     * 消息长按监听。
     *
     * @param context 上下文。
     * @param view    触发点击的 View。
     * @param message 被长按的消息的实体信息。
     * @return true 拦截事件, false 未拦截事件给融云处理。
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * 消息在显示前的监听。
     *
     * @param message 被发送的消息的实体信息。
     */
    @Override
    public Message onSend(Message message) {
        // Messages pass through unchanged before sending.
        return message;
    }

    /**
     * 消息被成功发出监听。
     *
     * @param message 被发送的消息的实体信息。
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // Each sent callback sets the chatted flag in preferences, then records the message the
        // same way as a received one.
        ImSPDatasUtil.getInstance().setLocalChattedStatue(mContext, true);
        updateDBAndConversationList(message);
        return false;
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Only being kicked offline by another client's login is handled, with a dialog built on
        // mContext whose button just dismisses it; all other statuses are ignored.
        switch (connectionStatus) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getResources().getString(R.string.im_other_place_login));
                builder.setPositiveButton(mContext.getResources().getString(R.string.im_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
    }
}
