/*
 * Groups members under one identity heading for the member list, with a mode flag for browse or
 * delete selection.
 */
package im.bean;

import java.util.ArrayList;

/**
 * 群成员列表的一组：身份标题和成员，statue 0浏览 1选择删除
 */
public class GroupMemberListBean {
    private String identity;
    /**
     * Returned and stored as given, not copied; stays null until set.
     */
    private ArrayList<GroupMemberBean> groupMemberBeanList;
    /**
     * A new instance starts at 0.
     */
    private int statue;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public ArrayList<GroupMemberBean> getGroupMemberBeanList() {
        return groupMemberBeanList;
    }

    public void setGroupMemberBeanList(ArrayList<GroupMemberBean> groupMemberBeanList) {
        this.groupMemberBeanList = groupMemberBeanList;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }
}
