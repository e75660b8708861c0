/*
 * Holds one group-detail reply: a result code, the group record, and separate manager and member
 * lists. GroupUtil goes on only on code 1 and reads managelist before memberlist, so managers come
 * first in the member list it builds.
 */
package im.server.response;

import java.util.List;

public class GroupDatasResponseBean {
    private int code;

    /* 群聊 */
    private GroupResponseBean group;

    private List<MemberResponseBean> managelist;

    private List<MemberResponseBean> memberlist;

    public List<MemberResponseBean> getMemberlist() {
        return memberlist;
    }

    public void setMemberlist(List<MemberResponseBean> memberlist) {
        this.memberlist = memberlist;
    }

    public GroupResponseBean getGroup() {
        return group;
    }

    public void setGroup(GroupResponseBean group) {
        this.group = group;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<MemberResponseBean> getManagelist() {
        return managelist;
    }

    public void setManagelist(List<MemberResponseBean> managelist) {
        this.managelist = managelist;
    }

}
