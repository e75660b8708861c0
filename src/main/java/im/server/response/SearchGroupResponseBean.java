/*
 * Reply to a group search: a result code and a list of GroupResponseBean entries, read through
 * getters.
 */
package im.server.response;

import java.util.List;

public class SearchGroupResponseBean {
    private int code;
    private List<GroupResponseBean> list;

    public int getCode() {
        return code;
    }

    public List<GroupResponseBean> getList() {
        return list;
    }
}
