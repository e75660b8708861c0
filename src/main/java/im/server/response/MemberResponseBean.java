/*
 * Read-only description of one group member: its id, display name and role type, exposed through
 * getters only.
 */
package im.server.response;

/**
 * 群成员：type 3群主 2管理员 1普通成员
 */
public class MemberResponseBean {
    private int group_member_id;
    private String group_userid_name;
    private int type;

    public int getGroup_member_id() {
        return group_member_id;
    }

    public String getGroup_userid_name() {
        return group_userid_name;
    }

    public int getType() {
        return type;
    }
}
