/*
 * Builds a GroupMemberBean for one member of a group, as seen by the logged-in user, through a
 * chain of asynchronous requests. getGroupMemberInfo fetches the basic profile, confirmIsFriend
 * chooses between getFriendRemark and getGroupCallCard, and getGroupCallCard fills the group
 * identity and name card before ending the chain. The same bean is passed down and changed at each
 * step, so later steps can overwrite a nickname set earlier. Only a failure of the first request
 * reports onError; later failures report onSuccess with whatever the bean holds by then.
 */
package im.utils;

import android.content.Context;
import android.text.TextUtils;

import im.bean.GroupMemberBean;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.GroupCallCardResponseBean;
import im.server.response.MemberResponseBean;
import im.server.response.MsgBean;
import im.server.response.UserInfoListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息util
 */

public class UserInfoUtil {

    private static UserInfoUtil userInfoUtil;
    private static Context mContext;

    private UserInfoUtil() {
    }


    public synchronized static UserInfoUtil getInstance(Context context) {
        mContext = context;
        if (userInfoUtil == null) {
            userInfoUtil = new UserInfoUtil();
        }

        return userInfoUtil;
    }


    /**
     * id对应的用户资料
     */
    public void getGroupMemberInfo(final String memberId,final String loginid,final String groupid,
                                   final AltairIMClient.ResultCallback<GroupMemberBean> callback) {
        // Created per call and captured by every callback in the chain, so separate lookups never
        // share a bean.
        final GroupMemberBean gmb = new GroupMemberBean();

        ArrayList<String> idL = new ArrayList<>();
        idL.add(memberId);
        AltairIMRequest.getInstance().requestUserInfo(idL, new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object response) {
                UserInfoListBean ulb = ImParseResponseDatas.getInstance().parseObject((String) response, UserInfoListBean.class);
                if (ulb != null) {
                    List<UserInfoListBean.UserinfoBean> ubL = ulb.getUserinfo();
                    if (ubL != null) {
                        // Only one id was requested, so the loop normally sees one entry; if
                        // several come back, the last one's fields win.
                        for (UserInfoListBean.UserinfoBean uub : ubL) {
                            gmb.setUserid(uub.getUserid());
                            gmb.setHeadurl(uub.getHeadurl());
                            gmb.setNickname(uub.getNickname());
                        }
                        //判断是否是好友
                        confirmIsFriend(gmb, loginid,memberId,groupid,callback);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Passes null rather than the error text, so callers get no failure message.
                callback.onError(null);
            }
        });

    }

    /**
     * 判断是否是好友
     */
    private void confirmIsFriend(final GroupMemberBean gmb, final String loginid, final String memberId, final String groupid, final AltairIMClient.ResultCallback<GroupMemberBean> callback) {
        AltairIMRequest.getInstance().requestConfirmIsFriend(loginid, memberId, new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object response) {
                MsgBean b = ImParseResponseDatas.getInstance().parseObject((String) response, MsgBean.class);
                // Code 0 leads to the remark lookup; any other code skips it and goes straight to
                // the group card step.
                int code = b.getCode();
                if (code == 0){
                    getFriendRemark(gmb,loginid,memberId,groupid,callback);
                }else {
                    getGroupCallCard(gmb,memberId,groupid,callback);
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed check still completes the lookup, delivering the profile-only bean.
                callback.onSuccess(gmb);
            }
        });
    }

    /**
     * 获取好友备注或群名片
     */
    private void getFriendRemark(final GroupMemberBean gmb, final String loginid, final String memberId, final String groupid, final AltairIMClient.ResultCallback<GroupMemberBean> callback) {
        Map<String, Object> p = new HashMap<>();
        p.put("userid", loginid);
        p.put("searchid",memberId);
        p.put("groupid",groupid);
        AltairIMRequest.getInstance().doPostIm(UserInfoUtil.class, "http://203.0.113.2:8080/chat/groupapi/selOneinfo.do", p,
                new AltairIMClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        MsgBean bean = ImParseResponseDatas.getInstance().parseObject(response, MsgBean.class);
                        int code = bean.getCode();
                        // Code 1 with a non-empty remark ends the chain at once, so the remark is
                        // never replaced by a group card. Codes -1 and 2 first take the name from
                        // groupname and then call getGroupCallCard, which may override it again.
                        // Code 0 reaches getGroupCallCard with the bean unchanged.
                        if (code != 0){
                            if (-1 == code){//自己，显示群名片
                                String callcard = bean.getGroupname();
                                if (!TextUtils.isEmpty(callcard)){
                                    gmb.setNickname(callcard);
                                }
                                getGroupCallCard(gmb,memberId,groupid,callback);
                            }else if (1 == code){//好友
                                //显示备注
                                String remark = bean.getFriend_name();
                                if (TextUtils.isEmpty(remark)){//没有备注，获取群名片
                                    getGroupCallCard(gmb,memberId,groupid,callback);
                                }else {
                                    gmb.setNickname(remark);
                                    callback.onSuccess(gmb);
                                }
                            }else if (2 == code){//不是好友
                               //显示群名片
                                String callcard = bean.getGroupname();
                                if (!TextUtils.isEmpty(callcard)){
                                    gmb.setNickname(callcard);
                                }
                                getGroupCallCard(gmb,memberId,groupid,callback);
                            }
                        }else {//查询失败，获取群名片
                            getGroupCallCard(gmb,memberId,groupid,callback);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        callback.onSuccess(gmb);
                    }
                });
    }

    /**
     * 获取群名片及群身份
     */
    private void getGroupCallCard(final GroupMemberBean gmb, final String memberId, final String groupid, final AltairIMClient.ResultCallback<GroupMemberBean> callback) {
        Map<String, Object> p = new HashMap<>();
        p.put("userid", memberId);
        p.put("number",groupid);
        AltairIMRequest.getInstance().doPostIm(UserInfoUtil.class, "http://203.0.113.2:8080/chat/groupapi/usergroupinfo.do", p,
                new AltairIMClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        GroupCallCardResponseBean b = ImParseResponseDatas.getInstance().parseObject(response, GroupCallCardResponseBean.class);
                        // Only code 1 reads the member list; any other code returns the bean
                        // without identity or card changes.
                        int code = b.getCode();
                        if (1 == code){
                            List<MemberResponseBean> l = b.getList();
                            if (l != null){
                                for (MemberResponseBean mrb : l){
                                    // Maps the server's type 1, 2 and 3 to identity 2, 1 and 0
                                    // respectively; other types leave the identity as it was.
                                    if (1 == mrb.getType()){
                                        gmb.setIdentity(2);
                                    }else if (2 == mrb.getType()){
                                        gmb.setIdentity(1);
                                    }else if (3 == mrb.getType()){
                                        gmb.setIdentity(0);
                                    }
                                   // A non-empty group name card replaces the nickname, including
                                   // one taken from groupname in the previous step.
                                   if (!TextUtils.isEmpty(mrb.getGroup_userid_name())){
                                       gmb.setNickname(mrb.getGroup_userid_name());
                                   }
                                }
                            }
                            callback.onSuccess(gmb);
                        }else {
                            //非群成员，直接返回
                            callback.onSuccess(gmb);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Network errors here still report success, with the bean as built so far.
                        callback.onSuccess(gmb);
                    }
                });
    }


}
