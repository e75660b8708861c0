/*
 * Reply listing friend requests: a code and a list of entries, each holding the other user's id
 * and a status value. Only getters exist, so list stays null unless it is filled by reflection.
 */
package im.server.response;

import java.util.List;

/**
 * 新朋友：status 1未处理的请求
 */
public class NewFriendsResponseBean {
    private int code;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int friendid;
        private int status;

        public int getFriendid() {
            return friendid;
        }

        public int getStatus() {
            return status;
        }
    }
}
