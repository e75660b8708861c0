/*
 * Reads a server reply to decide whether two users are still friends, and when they are not, shows
 * a dialog whose confirm button deletes the stored conversation with that contact and then tells
 * the friend list to drop them.
 */
package im.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.example.administrator.text.R;

import im.model.AltairIM;
import im.model.AltairIMClient;
import im.server.parse.ImParseResponseDatas;

/**
 * @Description : 接收删除好友的消息
 * 删除对话界面、所有对话列表
 */
public class JudgeFriend {
    private static JudgeFriend mJudgeFriend;

    public JudgeFriend(){
    }

    public static synchronized JudgeFriend getInstance(){
        if (mJudgeFriend == null){
            mJudgeFriend = new JudgeFriend();
            return mJudgeFriend;
        }
        return mJudgeFriend;
    }

    /**
     *
     * @param object 解析服务器返回
     * @return
     */
    public boolean isFriend(Object object){
        // The parser's boolean is inverted: true from parseMsgBean means not a friend.
        boolean result = ImParseResponseDatas.getInstance().parseMsgBean(object);
        return !result;
    }

    /**
     * @description 在非好友状态下，提示非好友，且点击确定之后删除与该联系人的对话，并通知好友列表删除
     * @param context 当前单聊界面
     * @param userid 当前登陆的用户
     * @param tId  当前的联系人 用来删除某一联系人对话
     */
    public void tipIsNotFriends(final Context context,final String userid, final String tId){
        // The dialog has only a confirm button; the message is fixed text, not a string resource.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("你们已经不是好友");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // notifyFriendlistDelete runs whether or not the deletion succeeds, because it sits
            // outside the deleteMessages callback.
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                /* 删除对话 */
                AltairIM.getInstance().deleteMessages(context, tId, new AltairIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Boolean aBoolean) {
                        // A failed deletion only shows a short toast.
                        Toast.makeText(context,context.getResources().getString(R.string.im_delete_failure),Toast.LENGTH_SHORT).show();
                    }
                });

                /* 通知好友列表删除 */
                AltairIM.getInstance().notifyFriendlistDelete(context);
            }
        });
        builder.show();
    }
}
