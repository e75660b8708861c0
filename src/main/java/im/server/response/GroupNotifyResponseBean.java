/*
 * Read-only holder for a group-notification reply: a result code, a message and a list of entries.
 * Each entry carries a group, its name and picture, a status value and the sender's user id. Only
 * getters are declared, so each field keeps its default (0 or null) unless it is set by
 * reflection.
 */
package im.server.response;

import java.util.List;

/**
 * 群通知：group_member为群id，status 1被邀请 2已加入 3已拒绝 4有人申请
 */
public class GroupNotifyResponseBean {
    private int code;
    private String msg;
    /**
     * Stays null when a reply carries no list, because nothing here initialises it.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int group_member;
        private String groupname;
        private String grouphead;
        private int status;
        private int send_userid;

        public int getGroup_member() {
            return group_member;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getGrouphead() {
            return grouphead;
        }

        public int getStatus() {
            return status;
        }

        public int getSend_userid() {
            return send_userid;
        }
    }
}
