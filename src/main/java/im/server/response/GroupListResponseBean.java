/*
 * Carries a reply that lists groups: a numeric code and a message beside three separate lists of
 * GroupResponseBean, all plain fields set and read through getters and setters.
 */
package im.server.response;

import java.util.List;

public class GroupListResponseBean {
    /**
     * code stays 0 and msg and each list stay null until their setters run, so a reader must check
     * the lists for null.
     */
    private int code;

    private String msg;

    private List<GroupResponseBean> createlist;

    private List<GroupResponseBean> managelist;

    private List<GroupResponseBean> memberlist;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GroupResponseBean> getCreatelist() {
        return createlist;
    }

    public void setCreatelist(List<GroupResponseBean> createlist) {
        this.createlist = createlist;
    }

    public List<GroupResponseBean> getManagelist() {
        return managelist;
    }

    public void setManagelist(List<GroupResponseBean> managelist) {
        this.managelist = managelist;
    }

    public List<GroupResponseBean> getMemberlist() {
        return memberlist;
    }

    public void setMemberlist(List<GroupResponseBean> memberlist) {
        this.memberlist = memberlist;
    }
}
