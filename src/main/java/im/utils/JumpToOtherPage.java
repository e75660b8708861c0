/*
 * Starts the IM screens of the app by building an explicit Intent for one target Activity,
 * attaching the data that screen reads as extras, and launching it. The first six helpers are
 * static, while the group-related ones are instance methods reached through getInstance, which
 * lazily creates one shared object under the class lock. Most helpers use plain startActivity. The
 * group member, member profile and my-group-data helpers instead use startActivityForResult with
 * request codes from FinalFiled, so the passed Activity receives the answer in its
 * onActivityResult and must match on those codes.
 */
package im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import im.bean.AltairIMConversation;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.control.activity.AddFriendsActivity;
import im.control.activity.FriendDatasActivity;
import im.control.activity.GroupDatasEditActivity;
import im.control.activity.GroupInviteNewMemberActivity;
import im.control.activity.GroupListActivity;
import im.control.activity.GroupMemberActivity;
import im.control.activity.GroupMemberPersonalInfoActivity;
import im.control.activity.MeGroupDatasActivity;
import im.control.activity.NewFriendsActivity;
import im.control.activity.SearchAddFriendsActivity;
import im.control.activity.SearchGroupActivity;
import im.control.activity.SearchGroupResultActivity;
import im.control.activity.StrangerDatasActivity;
import im.events.FinalFiled;

import java.util.ArrayList;

public class JumpToOtherPage {
    public static JumpToOtherPage mJumpToOtherPage;

    private JumpToOtherPage() {
    }

    /**
     * Synchronized so two threads cannot both see null and create separate objects; the class has
     * no state besides this field, so one shared object serves every caller.
     */
    public synchronized static JumpToOtherPage getInstance() {
        if (mJumpToOtherPage == null) {
            mJumpToOtherPage = new JumpToOtherPage();
        }

        return mJumpToOtherPage;
    }

    /**
     * 跳转到好友详情界面
     *
     * @param c
     */
    public static void jumpToFriendDatasActivity(Context c, AltairIMConversation conversation) {
        Intent i = new Intent(c, FriendDatasActivity.class);
        // The extra key "conversation" must match the key the target screen reads, and the
        // conversation type must fit a putExtra overload (Serializable or Parcelable) for this to
        // compile.
        i.putExtra("conversation",conversation);
        c.startActivity(i);
    }

    /**
     * 跳转到陌生人详情界面
     *
     * @param c
     */
    public static void jumpToStrangerActivity(Context c, AltairIMConversation conversation) {
        Intent i = new Intent(c, StrangerDatasActivity.class);
        i.putExtra("conversation",conversation);
        c.startActivity(i);
    }

    /**
     * 进入新的好友界面
     *
     * @param c
     */
    public static void jumpToNewFriendsActivity(Context c) {
        Intent i = new Intent(c, NewFriendsActivity.class);
        c.startActivity(i);
    }

    /**
     * 点击添加好友按钮跳转
     *
     * @param c
     */
    public static void jumpToAddFriendsActivity(Context c) {
        Intent i = new Intent(c, AddFriendsActivity.class);
        c.startActivity(i);
    }

    /**
     * 跳转到添加好友界面
     *
     * @param c
     */
    public static void jumpToSearchAddFriendsActivity(Context c) {
        Intent i = new Intent(c, SearchAddFriendsActivity.class);
        c.startActivity(i);
    }

    /**
     * 跳转到群组列表
     */
    public static void jumpToGroupListActivity(Context c) {
        Intent intent = new Intent(c, GroupListActivity.class);
        c.startActivity(intent);
    }

    /**
     * 搜索群页面
     *
     * @param c
     */
    public void jumpToSearchGroupActivity(Context c) {
        Intent i = new Intent(c, SearchGroupActivity.class);
        c.startActivity(i);
    }

    /**
     * 跳转创建群或者群信息界面
     *
     * @param groupBean
     */
    public void jumpToGroupDatasEditActivity(Activity c, GroupBean groupBean) {
        Intent intent = new Intent(c, GroupDatasEditActivity.class);
        // The key here is "groupinfo", while the invite and member-info helpers put the same
        // GroupBean type under "GroupBean"; each target reads its own key, so renaming one yields
        // a null extra on the receiving side.
        intent.putExtra("groupinfo", groupBean);
        c.startActivity(intent);
    }

    /**
     * 邀请新成员
     *
     * @param mGb
     */
    public void jumpToGroupInviteNewMemberActivity(Context c, GroupBean mGb) {
        Intent intent = new Intent(c, GroupInviteNewMemberActivity.class);
        intent.putExtra("GroupBean", mGb);
        c.startActivity(intent);
    }

    /**
     * 群成员信息
     *
     * @param groupBean
     * @param memberBean
     */
    public void jumpToGroupMemberPersonalInfoActivity(Activity c, GroupBean groupBean, GroupMemberBean memberBean) {
        Intent intent = new Intent(c, GroupMemberPersonalInfoActivity.class);
        intent.putExtra("GroupBean", groupBean);
        intent.putExtra("GroupMemberBean", memberBean);
        // Two beans travel under separate keys; the result returns to c with
        // CODE_GROUP_MEMBER_PERSONALINFO, which is why the parameter is an Activity rather than a
        // Context.
        c.startActivityForResult(intent, FinalFiled.CODE_GROUP_MEMBER_PERSONALINFO);
    }

    /**
     * 跳转到群成员
     *
     * @param groupId
     */
    public void jumpToGroupMemberActivity(Activity c, String groupId) {
        Intent i = new Intent(c, GroupMemberActivity.class);
        i.putExtra("groupId", groupId);
        c.startActivityForResult(i, FinalFiled.CODE_GROUP_MEMBER);
    }

    /**
     * 跳转到搜索群结果界面
     *
     * @param c
     */
    public void jumpToSearchGroupResultActivity(Context c, ArrayList<GroupBean> gbL) {
        Intent i = new Intent(c, SearchGroupResultActivity.class);
        // The key is the literal text "ArrayList<GroupBean>", not a type token; the receiver must
        // read the list with exactly this string, and GroupBean must be Parcelable for this call
        // to compile.
        i.putParcelableArrayListExtra("ArrayList<GroupBean>", gbL);
        c.startActivity(i);
    }

    /**
     * 群信息界面
     *
     * @param c
     * @param groupId
     * @param type
     */
    public void jumpToMeGroupDatasActivity(Activity c, int type, String groupId) {
        Intent intent = new Intent(c, MeGroupDatasActivity.class);
        // type is passed through unchanged as an int extra; its meaning is decided by
        // MeGroupDatasActivity, and any result comes back under CODE_ME_GROUP_DATAS.
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        c.startActivityForResult(intent, FinalFiled.CODE_ME_GROUP_DATAS);
    }
}
