/*
 * Plain mutable holder for one user's id, nickname and head URL plus an int choose value, with no
 * validation in any setter.
 */
package im.bean;

public class BaseUserBean {
    /**
     * Until a setter runs, the int fields read as 0 and the String fields as null.
     */
    private int choose;
    private String userHeadurl;
    private String userNickName;
    private int userid;

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUserHeadurl() {
        return userHeadurl;
    }

    public void setUserHeadurl(String userHeadurl) {
        this.userHeadurl = userHeadurl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
