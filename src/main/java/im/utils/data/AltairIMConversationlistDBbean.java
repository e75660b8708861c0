/*
 * Holds column-name constants for a conversation-list table: the row key plus the login user's and
 * the chat partner's id, nickname and avatar columns, with no methods or state.
 */
package im.utils.data;

public class AltairIMConversationlistDBbean {
    public static final String KEY_ROWID = "_id";
    public static final String KEY_LOGINID = "loginid";             //登录ID
    public static final String KEY_LOGINNICKNAME = "loginnickname";  //登录昵称
    public static final String KEY_LOGINHEAD = "loginhead";         //登录头像
    public static final String KEY_CHATID = "chatid";               //聊天对象ID
    public static final String KEY_CHATNICKNAME = "chatnickname";   //聊天对象昵称
    public static final String KEY_CHATHEAD = "chathead";           //聊天对象头像


}
