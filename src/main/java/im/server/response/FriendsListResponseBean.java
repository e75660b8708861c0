/*
 * Models the friend list reply as a code and a list of entries that each carry only the friend's
 * numeric id.
 */
package im.server.response;

import java.util.List;

public class FriendsListResponseBean {
    private int code;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int friendlyid;

        public int getFriendlyid() {
            return friendlyid;
        }
    }
}
