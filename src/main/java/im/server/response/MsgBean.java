/*
 * Generic server reply that carries a code and a message, plus optional fields that only some
 * calls fill. Any field a reply omits stays null, or 0 for code.
 */
package im.server.response;

/**
 * 通用返回：code、msg，上传图片的path，群名片groupname，好友备注friend_name
 */
public class MsgBean {
    private int code;
    private String msg;
    private String path;
    private String groupname;
    private String friend_name;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getFriend_name() {
        return friend_name;
    }
}
