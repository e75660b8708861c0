/*
 * Reply carrying a code and a list of basic user profiles (id, nickname, avatar URL), so several
 * users' details come back in one reply.
 */
package im.server.response;

import java.util.List;

public class UserInfoListBean {
    private int code;
    private List<UserinfoBean> userinfo;

    public int getCode() {
        return code;
    }

    public List<UserinfoBean> getUserinfo() {
        return userinfo;
    }

    /**
     * Static nested class, so its instances need no enclosing UserInfoListBean.
     */
    public static class UserinfoBean {
        private int userid;
        private String nickname;
        private String headurl;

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
}
