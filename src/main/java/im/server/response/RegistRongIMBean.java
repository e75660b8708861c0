/*
 * Reply to a chat registration call, holding the result code and the chat token that comes back.
 */
package im.server.response;

public class RegistRongIMBean {
    private int code;
    private String chatToken;

    public int getCode() {
        return code;
    }

    public String getChatToken() {
        return chatToken;
    }
}
