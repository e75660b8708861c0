/*
 * Models the group creation reply as a code and the created group.
 */
package im.server.response;

public class GroupCreateBean {
    private int code;
    private GroupResponseBean group;

    public int getCode() {
        return code;
    }

    public GroupResponseBean getGroup() {
        return group;
    }
}
