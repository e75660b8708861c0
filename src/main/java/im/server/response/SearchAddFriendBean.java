/*
 * Reply to a user search: a result code plus the found user's id, nickname and avatar URL,
 * flattened into one object.
 */
package im.server.response;

public class SearchAddFriendBean {
    private int code;
    private int userid;
    private String nickname;
    private String headurl;

    public int getCode() {
        return code;
    }

    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadurl() {
        return headurl;
    }
}
