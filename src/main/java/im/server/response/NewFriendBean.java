/*
 * Mutable record of a user shown in a new-friends list, holding the id, nickname, avatar URL and
 * whether the user is already a friend. Unlike the reply beans, it has setters, so callers can
 * build and change it directly.
 */
package im.server.response;

public class NewFriendBean {
    private int userid;
    private String nickname;
    private String headurl;
    private boolean isfriend;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    /**
     * The getter's name is the field name isfriend with the boolean "is" prefix added in front of
     * it.
     */
    public boolean isIsfriend() {
        return isfriend;
    }

    public void setIsfriend(boolean isfriend) {
        this.isfriend = isfriend;
    }
}
