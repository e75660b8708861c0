/*
 * Models the group member card reply as a code and a list of member entries.
 */
package im.server.response;

import java.util.List;

public class GroupCallCardResponseBean {
    private int code;
    private List<MemberResponseBean> list;

    public int getCode() {
        return code;
    }

    public List<MemberResponseBean> getList() {
        return list;
    }
}
