/*
 * Models the conversation list reply: a code, a message and one entry per conversation, each with
 * its type, chat id, creation time and group name and avatar.
 */
package im.server.response;

import java.util.List;

/**
 * 会话列表：type 1单聊 2群组 3群通知
 */
public class ConversationlistResponseBean {
    private int code;
    private String msg;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int type;
        private int chatid;
        /**
         * A long, so that larger numeric timestamps fit.
         */
        private long create_time;
        private String group_name;
        private String group_head;

        public int getType() {
            return type;
        }

        public int getChatid() {
            return chatid;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_head() {
            return group_head;
        }
    }
}
