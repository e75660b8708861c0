/*
 * Turns a server group-info reply into a GroupBean with its member list, and answers role
 * questions on such a GroupBean. The request path runs requestIMServerGroupMemberList, then
 * analyzeDatas, which copies group fields, converts managers then members and collects their ids;
 * when ids exist, requestUserInfoServerUserinfo fills in names and head urls before calling
 * callback.onSuccess. Every failure along the way ends in callback.onError(null). The other
 * methods read member identities, where 0 is the value the owner check uses, 1 the manager value
 * and 2 an ordinary member, as set by analyzeMemberIdentity from server types 3, 2 and 1.
 */
package im.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.administrator.text.R;

import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.bean.GroupMemberListBean;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.GroupDatasResponseBean;
import im.server.response.MemberResponseBean;
import im.server.response.UserInfoListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : 群组业务的相关方法
 * 包括解析服务器返回的json，群组信息的相关操作
 */
public class GroupUtil {
    /**
     * Shared by getInstance; analyzeMemberDatas also reaches through it, creating it if needed.
     */
    private static GroupUtil mGroupUtil;

    private GroupUtil() {
    }

    public static synchronized GroupUtil getInstance() {
        if (mGroupUtil == null) {
            mGroupUtil = new GroupUtil();
            return mGroupUtil;
        }
        return mGroupUtil;
    }

    /**
     * @param context 上下文
     * @return 返回群成员身份
     */
    public String analyzeIdentity(Context context, int type) {
        // Maps identity 0, 1 and 2 to three string resources; any other value returns null, so
        // callers that display it must handle null.
        if (type == 0) {
            return context.getResources().getString(R.string.im_group_owne);
        } else if (1 == type) {
            return context.getResources().getString(R.string.im_manager);
        } else if (2 == type) {
            return context.getResources().getString(R.string.im_ordinary_member);
        }
        return null;
    }

    /**
     * @param context 上下文
     * @return 返回群类型
     */
    public String analyzeGroupType(Context context, int type) {
        // Same pattern for the group-type codes 0 to 2; other values give null.
        if (type == 0) {
            return context.getString(R.string.im_me_create_group);
        } else if (1 == type) {
            return context.getString(R.string.im_me_manager_group);
        } else if (2 == type) {
            return context.getString(R.string.im_me_join_group);
        }
        return null;
    }

    /**
     * Linear scan by user id; a null group or member list gives false. A list made by
     * furtherAnalyzeDatas(GroupBean) also holds the placeholder with userid -1, which matches uid
     * -1.
     */
    public boolean confirmIsInThisGroup(int uid, GroupBean groupBean) {
        if (groupBean == null){
            return false;
        }

        ArrayList<GroupMemberBean> gmbL = groupBean.getMemberList();
        if (gmbL == null) {
            return false;
        } else {
            for (GroupMemberBean gmb : gmbL) {
                if (uid == gmb.getUserid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param userid 用户Id
     * @param groupBean 当前群聊实体
     * @return 判断当前用户是否是群主
     */
    public boolean confirmIsGroupOwner(int userid, GroupBean groupBean) {
        if (groupBean == null){
            return false;
        }

        ArrayList<GroupMemberBean> gmbL = groupBean.getMemberList();

        if (gmbL == null) {
            return false;
        } else {
            for (GroupMemberBean gmb : gmbL) {
                // Both the id and identity 0 must match on the same entry.
                if (userid == gmb.getUserid() && gmb.getIdentity() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param userid 用户Id
     * @param groupBean 当前群聊实体
     * @return 判断当前用户是否是群主或者管理员
     */
    public boolean confirmIsGroupOwnerOrManager(int userid, GroupBean groupBean) {
        if (groupBean == null){
            return false;
        }

        ArrayList<GroupMemberBean> gmbL = groupBean.getMemberList();

        if (gmbL == null) {
            return false;
        } else {
            for (GroupMemberBean gmb : gmbL) {
                // Either identity 0 or 1 on the matching entry passes.
                if (userid == gmb.getUserid() && (gmb.getIdentity() == 0 || 1 == gmb.getIdentity())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前群的管理员数量
     *
     * @param groupBean
     * @return
     */
    public int getGroupManagerNum(GroupBean groupBean) {

        if (groupBean == null){
            return 0;
        }

        ArrayList<GroupMemberBean> gmbL = groupBean.getMemberList();

        int num = 0;
        if (gmbL != null) {
            // Counts only identity 1, so the owner is left out: identities [0, 1, 1, 2] give 2.
            for (GroupMemberBean gmb : gmbL) {
                if (1 == gmb.getIdentity()) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * @param gmb 群成员实体
     * @param mrb  群成员响应实体
     *             解析群聊中人的身份
     */
    public void analyzeMemberIdentity(GroupMemberBean gmb, MemberResponseBean mrb) {
        // Server types 3, 2, 1 become identities 0, 1, 2; any other type leaves the identity the
        // bean already had.
        if (3 == mrb.getType()) {
            gmb.setIdentity(0);
        } else if (2 == mrb.getType()) {
            gmb.setIdentity(1);
        } else if (1 == mrb.getType()) {
            gmb.setIdentity(2);
        }
    }


    /**
     * @param activity    上下文
     * @param groupId     群号
     * @param callback    请求收到在该用户回调中进行操作
     *                             请求服务器获取讨论组成员
     */
    public void requestIMServerGroupMemberList(final Activity activity, String groupId, final AltairIMClient.ResultCallback<GroupBean> callback) {
        Map<String, Object> p = new HashMap<String, Object>();
        // The group number is sent under the key "number".
        p.put("number", groupId);

        AltairIMRequest.getInstance().doPostIm(GroupUtil.class, "http://203.0.113.10:8080/altair_chat/groupapi/selgroupinfo.do", p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // A response that parses to null counts as code 0, a failure.
                GroupDatasResponseBean bean = ImParseResponseDatas.getInstance().parseObject(response, GroupDatasResponseBean.class);

                    int code = bean == null ? 0 : bean.getCode();
                    // Only code 1 goes on; any other code reaches onError with null, as does a
                    // transport failure below.
                    if (1 == code) {
                        analyzeDatas(activity, bean, callback);
                    } else {
                        callback.onError(null);
                    }
            }

            @Override
            public void onError(String error) {
                callback.onError(null);
            }
        });
    }

    /**
     *
     * @param activity    上下文
     *
     * @param bean 群组数据响应实体
     */
    private void analyzeDatas(final Activity activity, GroupDatasResponseBean bean, final AltairIMClient.ResultCallback<GroupBean> callback) {
        GroupBean mGb = new GroupBean();
        // bean.getGroup() must be non-null here, since setGroupInfo dereferences it for each
        // field.
        setGroupInfo(mGb, bean);

        /* 通过接口 获取单个用户信息 */
        ArrayList<String> idsL = new ArrayList<>();
        ArrayList<GroupMemberBean> gmbL = new ArrayList<>();
        // Managers are converted before ordinary members, so the member list and the id list keep
        // that order; either response list may be null and is then skipped.
        if (bean.getManagelist() != null) {
            idsL.addAll(analyzeMemberDatas(bean.getManagelist(), gmbL));
        }

        if (bean.getMemberlist() != null) {
            idsL.addAll(analyzeMemberDatas(bean.getMemberlist(), gmbL));
        }

        // With no ids the user-info request is skipped and the members go straight to onSuccess,
        // possibly as an empty list.
        if (idsL.size() > 0) {
            requestUserInfoServerUserinfo(activity, gmbL, idsL, mGb, callback);
        } else {
            mGb.setMemberList(gmbL);
            callback.onSuccess(mGb);
        }
    }

    /**
     *
     * @param gb 群实体用来存储数据
     * @param bean 群实体（服务器传递的原始参数实体）
     * 给群实体赋值
     */
    private void setGroupInfo(GroupBean gb,GroupDatasResponseBean bean){
        gb.setGroupid(bean.getGroup().getId());
        gb.setGroupname(bean.getGroup().getGroup_name());
        gb.setGroupHeadurl(bean.getGroup().getGroup_head());
        // The group type is always set to 0, whatever the reply's group_type holds.
        gb.setGroupType(0);
        gb.setGroupAccount(bean.getGroup().getGroup_number());
        gb.setGroupGroupCreateTime(bean.getGroup().getCreate_time());
        gb.setGroupIntroduce(bean.getGroup().getGroup_description());
    }

    /**
     *
     * @param memberResponses 群成员响应列表
     * @param gmbL 群成员实体列表
     * 提取群成员Id
     * 群成员Id
     */
    private ArrayList<String> analyzeMemberDatas(List<MemberResponseBean> memberResponses,ArrayList<GroupMemberBean> gmbL){
        ArrayList<String> idsL = new ArrayList<>();
        // Adds one GroupMemberBean per response entry to the shared gmbL and returns the matching
        // ids as strings in the same order. A nickname is set only when the group name is
        // non-empty, which lets the user-info step fill the rest.
        for (MemberResponseBean mrb : memberResponses) {
            GroupMemberBean gmb = new GroupMemberBean();
            gmb.setUserid(mrb.getGroup_member_id());
            if (!TextUtils.isEmpty(mrb.getGroup_userid_name())) {
                gmb.setNickname(mrb.getGroup_userid_name());
            }

            idsL.add(String.valueOf(mrb.getGroup_member_id()));
            GroupUtil.getInstance().analyzeMemberIdentity(gmb, mrb);
            gmbL.add(gmb);
        }
        return idsL;
    }

    /**
     *
     * @param activity 上下文
     * @param members 群成员实体
     * @param idsL 群成员Id集合
     * @param mGb 群聊实体
     * @param callback 请求收到后的回调
     */
    private void requestUserInfoServerUserinfo(final Activity activity, final ArrayList<GroupMemberBean> members, final ArrayList<String> idsL, final GroupBean mGb, final AltairIMClient.ResultCallback<GroupBean> callback){
        // Passes all collected ids to requestUserInfo; the members list is updated in place and
        // then handed to mGb.
        AltairIMRequest.getInstance().requestUserInfo(idsL, new AltairIMRequest.ImRequestCallBack() {
            @Override
            public void onSucceed(Object jsonObject) {
                List<UserInfoListBean.UserinfoBean> data = ImParseResponseDatas.getInstance().parseUserInfoListBean(jsonObject);
                if (data != null) {
                    // For each returned profile, the first member with the same user id takes its
                    // head url, and takes its nickname only if the group nickname is empty.
                    // Members without a matching profile keep what they had. Cost is profiles
                    // times members.
                    for (int i = 0; i < data.size(); i++) {
                        UserInfoListBean.UserinfoBean ub = data.get(i);
                        for (int j = 0; j < members.size(); j++) {
                            GroupMemberBean mb = members.get(j);
                            if (ub.getUserid() == mb.getUserid()) {
                                if (TextUtils.isEmpty(mb.getNickname())) {
                                    mb.setNickname(ub.getNickname());
                                }
                                mb.setHeadurl(ub.getHeadurl());
                                break;
                            }
                        }
                    }
                    mGb.setMemberList(members);
                    callback.onSuccess(mGb);
                } else {
                    // A reply that parses to null fails the whole load, even though the member
                    // list was already built.
                    callback.onError(null);
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onError(null);
            }
        });
    }

    /**
     * @param gb 过传的群实体
     *           对数据进一步解析成目标实体，并在成员列表末尾追加一个userid为-1的占位成员
     */
    public GroupBean furtherAnalyzeDatas(GroupBean gb) {
        // Copies the group fields except the type into a new GroupBean, with a new member list
        // holding the same member objects plus one trailing entry with userid -1; three members
        // yield four entries. gb.getMemberList() must be non-null, as it is iterated directly.
        GroupBean datas = new GroupBean();
        datas.setGroupid(gb.getGroupid());
        datas.setGroupname(gb.getGroupname());
        datas.setGroupHeadurl(gb.getGroupHeadurl());
        datas.setGroupAccount(gb.getGroupAccount());
        datas.setGroupGroupCreateTime(gb.getGroupGroupCreateTime());
        datas.setGroupIntroduce(gb.getGroupIntroduce());
        ArrayList<GroupMemberBean> gmbL = new ArrayList<GroupMemberBean>();
        for (GroupMemberBean gmb : gb.getMemberList()) {
            gmbL.add(gmb);
        }

        GroupMemberBean gmb = new GroupMemberBean();
        gmb.setUserid(-1);
        gmbL.add(gmb);

        datas.setMemberList(gmbL);

        return datas;
    }

    /**
     * @param activity
     * @param mGb      解析群组数据 第二步：解析群成员信息界面用到的数据结构
     */
    public ArrayList<GroupMemberListBean> furtherAnalyzeDatas(Activity activity, GroupBean mGb) {
        // Splits members into two sections: identities 0 and 1 in the first, everything else in
        // the second. Empty sections are left out, so identities [0, 2, 2] give two sections of
        // sizes 1 and 2, and a group with only an owner gives one.
        ArrayList<GroupMemberListBean> mDatas = new ArrayList<>();

        GroupMemberListBean gmlb = new GroupMemberListBean();
        gmlb.setIdentity(activity.getString(R.string.im_group_owner_and_manager));
        ArrayList<GroupMemberBean> gmbL = new ArrayList<GroupMemberBean>();

        GroupMemberListBean gmlb2 = new GroupMemberListBean();
        gmlb2.setIdentity(activity.getString(R.string.im_group_ordinary_member));
        ArrayList<GroupMemberBean> gmbL2 = new ArrayList<GroupMemberBean>();

        for (GroupMemberBean gmb : mGb.getMemberList()) {
            if (gmb.getIdentity() == 0 || 1 == gmb.getIdentity()) {
                gmbL.add(gmb);
            } else {
                gmbL2.add(gmb);
            }
        }
        gmlb.setGroupMemberBeanList(gmbL);
        gmlb2.setGroupMemberBeanList(gmbL2);

        if (gmlb.getGroupMemberBeanList().size() > 0) {
            mDatas.add(gmlb);
        }
        if (gmlb2.getGroupMemberBeanList().size() > 0) {
            mDatas.add(gmlb2);
        }

        return mDatas;
    }

    /**
     * @param mGb 群组数据，筛选出其中的普通成员
     */
    public ArrayList<GroupMemberBean> furtherAnalyzeDatas2(GroupBean mGb) {
        // Returns null, not an empty list, when the member list is null; otherwise only identity-2
        // members in their original order.
        ArrayList<GroupMemberBean> gmbList = new ArrayList<GroupMemberBean>();

        if (mGb.getMemberList() == null) {
            gmbList = null;
        } else {
            for (GroupMemberBean gmb : mGb.getMemberList()) {
                if (gmb.getIdentity() == 2) {
                    gmbList.add(gmb);
                }
            }
        }

        return gmbList;
    }

    /**
     * 获取当前当前用户的群名片
     *
     * @param loginid
     * @param mGb
     * @return
     */
    public String getGroupCallCard(String loginid, GroupBean mGb) {
        // loginid must be non-null; each userid is turned into its decimal string for comparison,
        // so loginid "42" matches userid 42. The first match's nickname is returned, which may
        // itself be null; no match also gives null.
        String result = null;
        if (mGb.getMemberList() != null) {
            for (GroupMemberBean memBean : mGb.getMemberList()) {
                if (loginid.equals("" + memBean.getUserid())) {
                    result = memBean.getNickname();
                    break;
                }
            }
        } else {
            return null;
        }
        return result;
    }
}
